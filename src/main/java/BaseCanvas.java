import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas that runs the game: a loop of about 50 ms ticks, the state and its
 * changes, the keys, and the screens of the menu and message states with their soft keys.
 * GameScreen, the one subclass, does the game's own work through the abstract methods; one
 * instance exists, and the static members reach it.
 */
public abstract class BaseCanvas extends Canvas implements Runnable {

    private static final int TICK_MILLIS = 50;

    public static int screenWidth;
    public static int screenHeight;
    public static int[] screenRect;
    public static Image backBuffer;
    public static Graphics backGraphics;
    /** The animation clock: ticks, one more each tick. */
    public static int animTime = 0;
    /** Held keys: 0 up, 1 down, 2 left, 3 right, 4 fire, 5 left soft key, 6 right soft key. */
    public static final boolean[] keys = new boolean[7];
    /** While set, paint clears the screen before renderScene. */
    public static boolean redrawAll = true;
    /** Lowers the enemies' attack delay by difficulty * 100 ms. */
    public static int difficulty = 0;

    /** The MIDlet, ended from the menu. */
    static MIDlet midlet;
    /** The loop runs while set. */
    static boolean looping = false;

    private static int state = -1;
    private static int nextState = -1;
    private static int waitTicks = 0;

    // The screen of a menu or message state, set up by setSoftKeys.
    private static boolean hasScreen = false;
    private static int margin;
    private static int font;
    private static int anchor;
    /** Left text, left command, right text, right command. */
    private static final int[] softKeys = new int[4];
    /** Text, command and anchor of each menu item. */
    private static short[] menuItems = new short[0];
    private static int selected = 0;
    private static int message = -1;
    private static int firstLine = 0;

    protected BaseCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        screenRect = new int[] { 0, 0, screenWidth, screenHeight };
        backBuffer = Image.createImage(screenWidth, screenHeight);
        backGraphics = backBuffer.getGraphics();
    }

    /** Called on every state change; returns the state entered. */
    public abstract int handleCommand(int command);

    public abstract void updateLogic(int state);

    public abstract void renderScene(Graphics g, int state);

    public abstract void onKeyDown(int keyCode);

    public abstract void onDrag(int x);

    public abstract void onSoftKey(int command);

    public abstract void onStateChange(int state);

    public abstract void onShow();

    /**
     * The loop: each tick applies a pending state change (the old screen goes, and the new one
     * starts from a cleared display), runs the state's logic unless it waits, moves the
     * animation clock on, and paints.
     */
    public void run() {
        looping = true;
        changeState(0);
        while (looping) {
            final long start = System.currentTimeMillis();
            synchronized (keys) {
                if (nextState != -1) {
                    final int command = nextState;
                    nextState = -1;
                    hasScreen = false;
                    menuItems = new short[0];
                    message = -1;
                    redrawAll = true;
                    state = handleCommand(command);
                }
                if (waitTicks > 0) {
                    --waitTicks;
                }
                else {
                    updateLogic(state);
                }
                ++animTime;
            }
            repaint();
            serviceRepaints();
            final long left = TICK_MILLIS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                }
                catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * The state becomes handleCommand(n) at the start of the next tick.
     */
    public static void changeState(int n) {
        nextState = n;
    }

    /**
     * The state becomes n at once, without handleCommand.
     */
    public static void switchState(int n) {
        state = n;
    }

    /**
     * The state's logic waits n ticks.
     */
    public static void scheduleState(int n) {
        waitTicks = n;
    }

    /**
     * Back to the menu; from the menu itself, the game ends.
     */
    public static void backToMenu() {
        if (state == 0) {
            looping = false;
            midlet.notifyDestroyed();
        }
        else {
            changeState(0);
        }
    }

    /**
     * Starts the screen of a menu or message state: no menu items yet, the soft keys' labels
     * (text ids, -1 for none) and commands, and the inset, font and anchor of its text.
     */
    public static void setSoftKeys(int margin, int font, int anchor, int leftText, int leftCommand, int rightText, int rightCommand) {
        hasScreen = true;
        BaseCanvas.margin = margin;
        BaseCanvas.font = font;
        BaseCanvas.anchor = anchor;
        softKeys[0] = leftText;
        softKeys[1] = leftCommand;
        softKeys[2] = rightText;
        softKeys[3] = rightCommand;
        menuItems = new short[0];
        selected = 0;
    }

    /**
     * Adds a line to the screen's menu (there is one menu, 0).
     */
    public static void addMenuItem(short menu, short text, short command, int anchor) {
        menuItems = Util.splice(menuItems, new short[] { text, command, (short) anchor }, menuItems.length, 0);
    }

    public static void showMessage(int text, int firstLine) {
        message = text;
        BaseCanvas.firstLine = firstLine;
    }

    /**
     * A negative command goes to onSoftKey; any other is a change of state.
     */
    private void dispatch(int command) {
        if (command < 0) {
            onSoftKey(command);
        }
        else {
            changeState(command);
        }
    }

    /**
     * The index in keys of a key code, or -1.
     */
    private int keyIndex(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            return keyCode == -6 ? 5 : 6;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 0;
            case DOWN:
                return 1;
            case LEFT:
                return 2;
            case RIGHT:
                return 3;
            case FIRE:
                return 4;
            default:
                return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        synchronized (keys) {
            onKeyDown(keyCode);
            final int key = keyIndex(keyCode);
            final int items = menuItems.length / 3;
            if (key == -1) {
                return;
            }
            if (!hasScreen) {
                keys[key] = true;
            }
            else if (key < 2 && items > 0) {
                selected = (selected + (key == 0 ? items - 1 : 1)) % items;
            }
            else if (key == 4 && items > 0) {
                dispatch(menuItems[selected * 3 + 1]);
            }
            else if (key >= 5) {
                dispatch(softKeys[(key - 5) * 2 + 1]);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        final int key = keyIndex(keyCode);
        if (key != -1) {
            keys[key] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerDragged(x, y);
    }

    protected void pointerDragged(int x, int y) {
        synchronized (keys) {
            if (!hasScreen) {
                keys[2] = false;
                keys[3] = false;
                onDrag(x);
            }
        }
    }

    protected void pointerReleased(int x, int y) {
        keys[2] = false;
        keys[3] = false;
    }

    protected void hideNotify() {
        synchronized (keys) {
            onStateChange(state);
        }
    }

    protected void showNotify() {
        onShow();
    }

    /**
     * The scene, then the screen's message, menu and soft key labels.
     */
    protected void paint(Graphics g) {
        if (redrawAll) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        renderScene(g, state);
        if (!hasScreen) {
            return;
        }
        final int[] clip = { margin, margin, screenWidth - margin, screenHeight - margin };
        final int x = (anchor & 1) != 0 ? screenWidth / 2 : (anchor & 2) != 0 ? screenWidth - margin : margin;
        final int y = (anchor & 4) != 0 ? screenHeight / 2 : (anchor & 8) != 0 ? screenHeight - margin : margin;
        final int row = Font.getDefaultFont().getHeight() + 4;
        if (message != -1) {
            TextRenderer.drawString(g, message, x, y - firstLine * Font.getDefaultFont().getHeight(), anchor, clip, font);
        }
        // the menu's rows, centred on the screen's anchor point, the selected one marked
        final int items = menuItems.length / 3;
        for (int i = 0; i < items; ++i) {
            final int rowY = y + (2 * i - items + 1) * row / 2;
            Sprites.setClip(g, screenRect);
            g.setColor(i == selected ? 0xFFCC00 : 0);
            g.fillRect(margin, rowY - row / 2, screenWidth - 2 * margin, row);
            TextRenderer.drawString(g, menuItems[i * 3], x, rowY, menuItems[i * 3 + 2], clip, font);
        }
        if (softKeys[0] != -1) {
            TextRenderer.drawString(g, softKeys[0], 0, screenHeight, 8, screenRect, font);
        }
        if (softKeys[2] != -1) {
            TextRenderer.drawString(g, softKeys[2], screenWidth, screenHeight, 10, screenRect, font);
        }
    }
}
