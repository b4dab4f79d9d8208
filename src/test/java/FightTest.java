import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3: enemies enter by the level's lanes and quotas and fire; a shot that falls on the hero
 * bounces up toward the side it struck, hits an enemy, pays coins, and a kill scores, counts
 * toward the level and sends a collectible to the hero.
 */
public class FightTest extends GameDriver {

    @BeforeClass
    public static void startPlaying() throws Exception {
        start();
        play();
    }

    @Test
    public void bouncedShotKillsAnEnemyAndItsCollectibleReachesTheHero() throws Exception {
        synchronized (BaseCanvas.keys) {
            // the level's wave from its start
            set("typeCounts", new int[8]);
            set("levelCanEnd", Boolean.TRUE);
        }
        int enemy = -1;
        short[] e = null;
        for (int i = 0; i < 400 && enemy == -1; ++i) {
            Thread.sleep(25);
            synchronized (BaseCanvas.keys) {
                e = entities();
                enemy = Math.max(find(2), find(3));
            }
        }
        assertTrue("an enemy enters", enemy != -1);
        final int lane = e[enemy * 13 + 10];
        if (lane < 4) {
            assertEquals(80 + 80 * (lane / 2), e[enemy * 13 + 2]);
            assertTrue("enters at its side", lane % 2 == 0 ? e[enemy * 13 + 1] < 40 : e[enemy * 13 + 1] > 200);
        }
        else {
            assertEquals(80 * (lane - 3), e[enemy * 13 + 1]);
        }
        // level 1 sends units 0 and 1 only, five of each
        final int[] counts = (int[]) get("typeCounts");
        assertTrue(counts[0] <= 5 && counts[1] <= 5 && counts[2] + counts[3] + counts[4] + counts[5] + counts[6] + counts[7] == 0);
        assertTrue("an enemy's shot", slotOf(0, 10) <= 1);

        final int coins = GameScreen.coins;
        final int score = getInt("score");
        synchronized (BaseCanvas.keys) {
            quiet();
            final int heroX = entities()[1];
            // a unit 0 with 4 life, held in its attack's first phase, up and right of the hero
            // where a shot bounced off zone 1 passes, and a shot falling on zone 1
            call("addEntity", new Object[] { n(1), n(Sprites.animSprite(8)), n(heroX + 47), n(200), n(0), n(0), n(2), n(4), n(0), n(1), n(1) });
            ((long[]) get("entityTimers"))[2 * 4 + 2] = Long.MAX_VALUE;
            call("spawnShot", new Object[] { n(0), n(heroX + 5), n(263), n(90), Boolean.FALSE });
        }
        final int heading = slotOf(-3, 3) >> 4;
        assertEquals(1, getInt("levelKills"));
        assertEquals("bounce and kill", score + 1 + 10, getInt("score"));
        assertEquals("the hit", coins + 1, GameScreen.coins);
        assertTrue("heads down and left for the hero: " + heading, heading > 90 && heading < 180);
        for (int i = 0; i < 100 && find(-3) != -1; ++i) {
            Thread.sleep(25);
        }
        assertEquals("collected", coins + 1 + 5, GameScreen.coins);
        assertEquals(score + 1 + 10 + 10, getInt("score"));
    }

    @Test
    public void aShotLostOnTheGroundLeavesTheShotBeforeItAlone() throws Exception {
        final int coins;
        synchronized (BaseCanvas.keys) {
            quiet();
            coins = GameScreen.coins;
            // a unit 0 held still by the ground at the right, a bounced shot rising at the left,
            // and a shot that lands beside the unit
            call("addEntity", new Object[] { n(1), n(Sprites.animSprite(8)), n(200), n(300), n(0), n(0), n(2), n(4), n(0), n(1), n(1) });
            ((long[]) get("entityTimers"))[2 * 4 + 2] = Long.MAX_VALUE;
            call("spawnShot", new Object[] { n(0), n(30), n(150), n(270), Boolean.TRUE });
            call("spawnShot", new Object[] { n(0), n(200), n(296), n(90), Boolean.TRUE });
        }
        Thread.sleep(300);
        assertEquals("nothing is hit", coins, GameScreen.coins);
        assertEquals(4, slotOf(2, 7));
        assertEquals("the rising shot flies on", 1, slotOf(1, 6));
    }

    @Test
    public void aFallingShotBouncesUpTowardTheSideItStruck() throws Exception {
        final int[] offsets = { -15, -5, 5, 15 };
        for (int i = 0; i < offsets.length; ++i) {
            synchronized (BaseCanvas.keys) {
                quiet();
                call("spawnShot", new Object[] { n(0), n(entities()[1] + offsets[i]), n(263), n(90), Boolean.FALSE });
            }
            final int angle = slotOf(1, 3) >> 4;
            assertTrue(offsets[i] + " goes up: " + angle, angle > 180 && angle < 360);
            assertEquals(offsets[i] + " toward its side: " + angle, offsets[i] > 0, angle > 270);
        }
    }
}
