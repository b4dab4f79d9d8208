import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 9: winning level 20 shows the final message with the totals; exit goes back to the menu
 * with progress back at level 1.
 */
public class EndTest extends GameDriver {

    @Test
    public void winningLevelTwentyEndsTheGame() throws Exception {
        start();
        play();
        type("74692677");
        waitState(8);
        tap(RIGHT_SOFT);
        waitState(3);
        assertEquals("Level 20\nThe final battle!\nOK\n", screenText());
        play();
        synchronized (BaseCanvas.keys) {
            clearEnemies();
            set("typeCounts", new int[] { 0, 0, 0, 0, 0, 1, 0, 0 });
        }
        waitState(9);
        assertEquals("You won the game!\nTotal kills: " + getInt("totalKills") + "\nTotal seconds: " + get("playSeconds") + "\nExit\n", screenText());
        tap(LEFT_SOFT);
        waitState(0);
        assertEquals(1, getInt("level"));
        assertEquals("Load game\nNew game\nExit\n", screenText());
    }
}
