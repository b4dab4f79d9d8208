import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one GameScreen, current on the display, with its loop running.
 */
public final class GameMIDlet extends MIDlet {

    private GameScreen screen;

    protected void startApp() {
        if (screen == null) {
            BaseCanvas.midlet = this;
            screen = new GameScreen();
            new Thread(screen).start();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        BaseCanvas.looping = false;
    }
}
