import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 5: the right soft key pauses and resumes, and the level's timers move on by the pause;
 * hiding the canvas in play pauses too. A change of state takes effect on the next tick.
 */
public class PauseTest extends GameDriver {

    @BeforeClass
    public static void startPlaying() throws Exception {
        start();
        play();
    }

    @Test
    public void pauseResumesWithTheTimersMovedOn() throws Exception {
        final long levelStart = ((long[]) get("timers"))[0];
        tap(RIGHT_SOFT);
        waitState(10);
        Thread.sleep(1000);
        tap(RIGHT_SOFT);
        waitState(5);
        assertTrue(((long[]) get("timers"))[0] >= levelStart + 1000);
        assertEquals(0L, ((long[]) get("timers"))[14]);

        final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(new Form("call"));
        waitState(10);
        display.setCurrent(screen);
        Thread.sleep(300);
        assertEquals(10, state());
        tap(RIGHT_SOFT);
        waitState(5);
    }

    @Test
    public void aChangeOfStateWaitsForTheNextTick() throws Exception {
        synchronized (BaseCanvas.keys) {
            BaseCanvas.changeState(10);
            assertEquals(5, state());
        }
        waitState(10);
        assertTrue("through handleCommand(10)", ((long[]) get("timers"))[14] != 0L);
        tap(RIGHT_SOFT);
        waitState(5);
    }
}
