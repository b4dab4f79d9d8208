import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Job 7: a kill level ends once its quota is spent and the screen is clear, a timed level once
 * its minutes have run; the message shows the kills and seconds; next level saves progress and
 * goes on, exit saves and returns to the menu.
 */
public class LevelWonTest extends GameDriver {

    static int savedLevel() throws Exception {
        final RecordStore store = RecordStore.openRecordStore("ATRG", false);
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return in.readByte();
    }

    /** All of the level's units sent and destroyed. */
    static void spendQuota() throws Exception {
        synchronized (BaseCanvas.keys) {
            clearEnemies();
            set("typeCounts", new int[] { 20, 20, 20, 0, 0, 0, 0, 0 });
            set("levelKills", n(17));
        }
    }

    @Test
    public void levelsEndAndProgressIsSaved() throws Exception {
        start();
        play();
        spendQuota();
        waitState(7);
        waitState(8);
        final long[] timers = (long[]) get("timers");
        assertEquals("Level won!\nKills: 17\nSeconds: " + (timers[14] - timers[0]) / 1000 + "\nExit\nOK\n", screenText());
        tap(RIGHT_SOFT);
        waitState(3);
        assertEquals(2, getInt("level"));
        assertEquals(2, savedLevel());
        assertEquals(17, getInt("totalKills"));

        play();
        spendQuota();
        waitState(8);
        tap(LEFT_SOFT);
        waitState(0);
        assertEquals(3, savedLevel());
        assertEquals("Load game\nNew game\nExit\n", screenText());

        // level 3 is timed: two minutes, with the screen not cleared
        tap(FIRE);
        play();
        final String text = screenText();
        assertTrue("time left: " + text, text.indexOf("0:01:5") >= 0);
        synchronized (BaseCanvas.keys) {
            ((long[]) get("timers"))[0] -= 120000;
        }
        waitState(7);
    }
}
