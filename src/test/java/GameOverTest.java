import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 6: shots reaching the ground drain power; at 0 the game-over message shows, the level's
 * score and coins are taken back, and retry rebuilds the same level.
 */
public class GameOverTest extends GameDriver {

    @Test
    public void powerRunsOutAndRetryRebuildsTheLevel() throws Exception {
        start();
        play();
        synchronized (BaseCanvas.keys) {
            quiet();
            GameScreen.power = 15;
            set("score", n(50));
            set("levelScore", n(20));
            GameScreen.coins = 30;
            GameScreen.coinsThisRun = 10;
            // shot 1 does 10 damage
            call("spawnShot", new Object[] { n(1), n(20), n(280), n(90), Boolean.FALSE });
        }
        Thread.sleep(500);
        assertEquals(5, GameScreen.power);
        assertEquals(5, state());
        synchronized (BaseCanvas.keys) {
            // two shots that land in the same tick: the level's score and coins go back once
            call("spawnShot", new Object[] { n(1), n(20), n(280), n(90), Boolean.FALSE });
            call("spawnShot", new Object[] { n(1), n(20), n(280), n(90), Boolean.FALSE });
        }
        waitState(6);
        assertEquals(30, getInt("score"));
        assertEquals(20, GameScreen.coins);
        assertTrue(screenText().indexOf("Game over\n") >= 0);

        tap(RIGHT_SOFT);
        waitState(3);
        assertEquals(1, getInt("level"));
        assertEquals(120, GameScreen.power);
        assertEquals(0, getInt("levelKills"));
        assertEquals("the hero and the aim", 2, entities().length / 13);
    }
}
