import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 11: cheat codes typed on the digit keys in play; any other key clears what was typed.
 */
public class CheatTest extends GameDriver {

    @Test
    public void cheatCodes() throws Exception {
        start();
        play();
        GameScreen.power = 10;
        type("6735");
        tap(LEFT);
        type("4337");
        assertTrue("cleared by another key", GameScreen.power <= 10);
        type("67354337");
        assertEquals("power filled", 120, GameScreen.power);
        type("25363463");
        assertEquals(10000, GameScreen.coins);
        assertEquals(Boolean.TRUE, get("godMode"));
        type("39853835");
        waitState(7);
        waitState(8);
        final String text = screenText();
        assertTrue(text, text.matches("(?s)Level won!\nKills: 0\nSeconds: [0-9]\n.*"));
    }
}
