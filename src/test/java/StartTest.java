import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 1: with no saved progress the game opens on level 1, the hero walks in from the left,
 * stops at mid-screen and the level message shows.
 */
public class StartTest extends GameDriver {

    @Test
    public void newGameWalksTheHeroInAndShowsTheLevelMessage() throws Exception {
        start();
        int firstX = Integer.MAX_VALUE;
        while (state() != 3) {
            assertEquals(2, state());
            firstX = Math.min(firstX, entities()[1]);
            Thread.sleep(10);
        }
        assertTrue("enters from off the left edge: " + firstX, firstX < 0);
        final short[] e = entities();
        assertEquals(-1, e[6]);
        assertEquals("stopped", 0, e[3]);
        assertTrue("at mid-screen: " + e[1], e[1] >= 120 && e[1] < 140);
        assertEquals(1, getInt("level"));
        assertEquals(31, ((Integer) field(BaseCanvas.class, "message").get(null)).intValue());
        assertEquals("Level 1\nBounce their shots back and\ndestroy them all!\nOK\n", screenText());
    }
}
