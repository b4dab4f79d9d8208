import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 10: with a game running or progress saved, the menu offers Continue, Load game and New
 * game; Load game brings back the saved level, kills, seconds and score; New game starts over at
 * level 1; the menu's left soft key ends the game.
 */
public class MenuTest extends GameDriver {

    @Test
    public void theMenuContinuesLoadsStartsOverAndQuits() throws Exception {
        start();
        play();
        saveProgress(4, 33, 600L, 1234);
        tap(RIGHT_SOFT);
        waitState(10);
        tap(LEFT_SOFT);
        waitState(0);
        assertEquals("Continue\nLoad game\nNew game\nExit\n", screenText());
        tap(FIRE);
        waitState(5);
        assertEquals(1, getInt("level"));

        menuItem(1);
        waitState(3);
        assertEquals(4, getInt("level"));
        assertEquals(33, getInt("totalKills"));
        assertEquals(600, getInt("playSeconds"));
        assertEquals(1234, getInt("score"));

        play();
        menuItem(2);
        waitState(3);
        assertEquals(1, getInt("level"));
        assertEquals(0, getInt("totalKills"));
        assertEquals(0, getInt("score"));

        play();
        tap(RIGHT_SOFT);
        waitState(10);
        tap(LEFT_SOFT);
        waitState(0);
        tap(LEFT_SOFT);
        assertFalse(((Boolean) field(BaseCanvas.class, "looping").get(null)).booleanValue());
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
