import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator without a window and plays it as a player does, with key
 * presses and pointer drags on the canvas, reading what GameScreen holds. The game's state is
 * static, so each test class runs in a JVM of its own (see pom.xml).
 */
abstract class GameDriver {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static GameScreen screen;

    /** Starts the game; with no saved progress it opens on level 1. */
    static void start() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "240", "320", "--appclassloader", "system", "GameMIDlet" });
        while (screen == null || state() == -1) {
            Thread.sleep(10);
            screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    /** From the level message, the right soft key starts play; waits until the game reads keys. */
    static void play() throws Exception {
        waitState(3);
        tap(RIGHT_SOFT);
        waitState(5);
        Thread.sleep(800);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** A key held for a few ticks, as a player presses it. */
    static void tap(int key) throws Exception {
        display().keyPressed(key);
        Thread.sleep(250);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    /** Digits typed on the keypad. */
    static void type(String digits) throws Exception {
        for (int i = 0; i < digits.length(); ++i) {
            display().keyPressed(digits.charAt(i));
            display().keyReleased(digits.charAt(i));
        }
        Thread.sleep(100);
    }

    static void hold(int key, int millis) throws Exception {
        display().keyPressed(key);
        Thread.sleep(millis);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    static int state() throws Exception {
        return ((Integer) field(BaseCanvas.class, "state").get(null)).intValue();
    }

    static void waitState(int state) throws Exception {
        for (int i = 0; i < 400 && state() != state; ++i) {
            Thread.sleep(25);
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", not " + state);
        }
    }

    static Field field(Class c, String name) throws Exception {
        final Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) throws Exception {
        return field(GameScreen.class, name).get(null);
    }

    static int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        field(GameScreen.class, name).set(null, value);
    }

    static short[] entities() throws Exception {
        return (short[]) get("entities");
    }

    /** Calls a private static method of GameScreen with int arguments (and a boolean last). */
    static void call(String name, Object[] args) throws Exception {
        final Method[] methods = GameScreen.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; ++i) {
            if (methods[i].getName().equals(name)) {
                methods[i].setAccessible(true);
                methods[i].invoke(null, args);
                return;
            }
        }
        throw new AssertionError(name);
    }

    static Integer n(int value) {
        return new Integer(value);
    }

    /** The index of the first entity of that type, or -1. */
    static int find(int type) throws Exception {
        final short[] e = entities();
        for (int i = 0; e != null && i < e.length / 13; ++i) {
            if (e[i * 13 + 6] == type) {
                return i;
            }
        }
        return -1;
    }

    static int waitEntity(int type) throws Exception {
        for (int i = 0; i < 800 && find(type) == -1; ++i) {
            Thread.sleep(25);
        }
        if (find(type) == -1) {
            throw new AssertionError("no entity of type " + type);
        }
        return find(type);
    }

    /** Slot n of the first entity of that type, once there is one. */
    static int slotOf(int type, int n) throws Exception {
        waitEntity(type);
        synchronized (BaseCanvas.keys) {
            return entities()[find(type) * 13 + n];
        }
    }

    /** Only the hero and the aim stay on the screen. */
    static void clearEnemies() throws Exception {
        set("entities", Util.splice(entities(), new short[0], 26, entities().length - 26));
        set("entityTimers", Util.splice((long[]) get("entityTimers"), new long[0], 8, ((long[]) get("entityTimers")).length - 8));
    }

    /** No enemy on the screen and none to come, and the level does not end. */
    static void quiet() throws Exception {
        clearEnemies();
        set("typeCounts", new int[] { 50, 50, 50, 50, 50, 50, 50, 50 });
        set("levelCanEnd", Boolean.FALSE);
    }

    /** Saved progress, as saveGame writes it. */
    static void saveProgress(int level, int kills, long seconds, int score) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(level);
        out.writeInt(kills);
        out.writeLong(seconds);
        out.writeInt(score);
        Util.saveRecord(bytes, "ATRG");
    }

    /** From play: pause, back to the menu, and pick item n there. */
    static void menuItem(int n) throws Exception {
        tap(RIGHT_SOFT);
        waitState(10);
        tap(LEFT_SOFT);
        waitState(0);
        for (int i = 0; i < n; ++i) {
            tap(DOWN);
        }
        tap(FIRE);
    }

    /** The texts the screen shows now, one a line. */
    static String screenText() throws Exception {
        final StringBuffer text = new StringBuffer();
        final Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
            }

            public void setClip(int x, int y, int w, int h) {
            }

            public void setColor(int rgb) {
            }

            public void fillRect(int x, int y, int w, int h) {
            }

            public void drawImage(Image img, int x, int y, int anchor) {
            }

            public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
            }
        };
        synchronized (BaseCanvas.keys) {
            screen.paint(g);
        }
        return text.toString();
    }
}
