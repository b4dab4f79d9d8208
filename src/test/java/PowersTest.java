import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 4: in play the left soft key opens the powers dialog; a power bought with coins runs, its
 * price comes off the coins and play goes on with the level's timers moved on by the time spent
 * in the dialog; a power the coins do not cover is refused.
 */
public class PowersTest extends GameDriver {

    @Test
    public void powersAreBoughtWithCoinsAndRun() throws Exception {
        start();
        play();
        synchronized (BaseCanvas.keys) {
            quiet();
            GameScreen.coins = 100;
            GameScreen.power = 10;
        }
        final long[] timers = (long[]) get("timers");
        final long levelStart = timers[0];
        // a boss's next attack
        final long bossAttack = timers[12] = System.currentTimeMillis() + 60000;
        tap(LEFT_SOFT);
        waitState(11);
        final String text = screenText();
        assertTrue(text, text.startsWith("Beam\n15\nBig form 20 s\n30\nAir strike\n45\nPower refill\n60\nSlow shots 15 s\n75\nQuake\n90\n100\n"));
        Thread.sleep(500);
        tap(FIRE);
        waitState(5);
        assertEquals(2, Dialog.state);
        assertEquals(85, GameScreen.coins);
        assertTrue("moved on by the dialog", timers[0] >= levelStart + 500 && timers[12] >= bossAttack + 500);
        // the aim fires the beam straight up
        assertEquals(10, slotOf(1, 10));
        assertEquals(270, slotOf(1, 3) >> 4);

        tap(LEFT_SOFT);
        waitState(11);
        tap(DOWN);
        tap(DOWN);
        tap(DOWN);
        tap(LEFT_SOFT);
        waitState(5);
        assertEquals("refilled", 70, GameScreen.power);
        assertEquals(25, GameScreen.coins);

        tap(LEFT_SOFT);
        waitState(11);
        tap(UP);
        tap(UP);
        tap(UP);
        tap(FIRE);
        assertEquals("the air strike costs 45", 11, state());
        assertEquals(0, Dialog.state);
        assertEquals(25, GameScreen.coins);
        assertEquals(0, getInt("airStrikeTicks"));
        tap(RIGHT_SOFT);
        waitState(5);
        assertEquals(25, GameScreen.coins);

        GameScreen.coins = 1000;
        buy(1);
        assertEquals("changes into the big form", 47, Sprites.getAnimation(entities()[0]));
        Thread.sleep(300);
        assertTrue(((long[]) get("timers"))[6] > System.currentTimeMillis() + 19000);
        synchronized (BaseCanvas.keys) {
            quiet();
        }
        buy(2);
        assertEquals("an air strike", 7, slotOf(1, 10));
        buy(4);
        Thread.sleep(300);
        assertTrue("slow shots", ((long[]) get("timers"))[3] > System.currentTimeMillis() + 14000);
        buy(5);
        assertEquals("a quake", Boolean.TRUE, get("shaking"));
        assertEquals(1000 - 30 - 45 - 75 - 90, GameScreen.coins);
    }

    static void buy(int power) throws Exception {
        tap(LEFT_SOFT);
        waitState(11);
        for (int i = 0; i < power; ++i) {
            tap(DOWN);
        }
        tap(FIRE);
        waitState(5);
    }
}
