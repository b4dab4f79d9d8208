import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The sprite engine: modules (regions of the sprite sheet), frames (a module placed around a
 * reference point) and animations (frames shown for a number of ticks each).
 *
 * No art exists: the sheet is a blank placeholder of one half-transparent colour, so every
 * module, frame and animation shows as a plain shape of its size.
 */
public final class Sprites {

    /** A sprite id of FRAME + n is frame n, ANIM + n animation n; a smaller one is a module. */
    private static final int FRAME = 10000;
    private static final int ANIM = 20000;

    /** Module sizes: first id, last id, width, height. */
    private static final short[] MODULES = {
        3, 12, 12, 12,      // power, coin, big form and slow shots icons
        22, 22, 40, 10,     // ground strip
        23, 23, 40, 16,     // bottom bar
        24, 24, 40, 40,     // background tiles
        93, 93, 40, 40,
        110, 110, 40, 40,
        25, 40, 16, 16,     // decorations
        94, 109, 16, 16,
        111, 126, 16, 16,
        296, 297, 12, 12    // time left and kills left icons
    };

    /** Frame rectangles around the sprite's x and y: first id, last id, x1, y1, x2, y2. */
    private static final short[] FRAMES = {
        0, 19, -15, -30, 15, 0,       // units 0-4
        20, 23, -12, -24, 12, 0,      // units 6 and 7
        24, 31, -4, -4, 4, 4,         // shots
        32, 39, -8, -8, 8, 8,         // hits and bursts
        40, 43, -5, -5, 5, 5,         // collectible
        44, 62, -30, -50, 30, 0,      // bosses and unit 5
        63, 63, -12, -14, 12, 0,      // bottom bar pictures
        64, 65, -8, -14, 8, 0,
        66, 79, -20, -30, 20, 0,      // hero
        164, 164, -20, -30, 20, 0,
        80, 89, -26, -40, 26, 0,      // hero, big form
        150, 153, -3, -50, 3, -30,    // aim
        163, 163, -2, -10, 2, 10      // beam shot
    };

    /** Each animation lists its frames, each followed by the ticks it shows. */
    public static final short[][] animTable = {
        // unit 1: walk, walk down, fire, staggered, four idles
        { 0, 3, 1, 3, 2, 3, 3, 3 }, { 4, 3, 5, 3, 6, 3, 7, 3 }, { 8, 3, 9, 3, 10, 4 }, { 11, 4, 12, 4 },
        { 13, 5, 14, 5 }, { 15, 5, 16, 5 }, { 17, 4, 18, 4, 19, 4 }, { 13, 6, 15, 6 },
        // 8: unit 0
        { 0, 3, 1, 3, 2, 3, 3, 3 }, { 4, 3, 5, 3, 6, 3, 7, 3 }, { 8, 3, 9, 3, 10, 4 }, { 11, 4, 12, 4 },
        { 13, 5, 14, 5 }, { 15, 5, 16, 5 }, { 17, 4, 18, 4, 19, 4 }, { 13, 6, 15, 6 },
        // 16: unit 6 falling, then firing (17 is also shot 4)
        { 20, 3, 21, 3 }, { 22, 3, 23, 3 },
        // 18: unit 2
        { 0, 3, 1, 3, 2, 3, 3, 3 }, { 4, 3, 5, 3, 6, 3, 7, 3 }, { 8, 3, 9, 3, 10, 4 }, { 11, 4, 12, 4 },
        { 13, 5, 14, 5 }, { 15, 5, 16, 5 }, { 17, 4, 18, 4, 19, 4 }, { 13, 6, 15, 6 },
        // 26: unit 3
        { 0, 3, 1, 3, 2, 3, 3, 3 }, { 4, 3, 5, 3, 6, 3, 7, 3 }, { 8, 3, 9, 3, 10, 4 }, { 11, 4, 12, 4 },
        { 13, 5, 14, 5 }, { 15, 5, 16, 5 }, { 17, 4, 18, 4, 19, 4 }, { 13, 6, 15, 6 },
        // 34: unit 7 falling, firing; 36: shot 6
        { 20, 3, 21, 3 }, { 22, 3, 23, 3 }, { 26, 2, 27, 2 },
        // 37: unit 4 walk, walk down, fire
        { 0, 3, 1, 3, 2, 3, 3, 3 }, { 4, 3, 5, 3, 6, 3, 7, 3 }, { 8, 3, 9, 3, 10, 4 },
        // 40: aim moving
        { 151, 2, 152, 2, 153, 2 },
        // 41: hero: loop, collect, bounce; 44: big form: loop, collect, bounce; 47, 48: changes
        { 66, 3, 67, 3, 68, 3, 69, 3 }, { 70, 2, 71, 2, 72, 2 }, { 73, 2, 74, 2 },
        { 80, 3, 81, 3, 82, 3, 83, 3 }, { 84, 2, 85, 2, 86, 2 }, { 87, 2, 88, 2 },
        { 76, 2, 89, 2, 76, 2, 89, 2 }, { 89, 2, 77, 2, 89, 2, 77, 2 },
        // 49: shots
        { 24, 2, 25, 2 }, { 26, 2, 27, 2 }, { 28, 2, 29, 2 }, { 30, 2, 31, 2 },
        // 53: burst, ground hit, boss hit
        { 32, 2, 33, 2, 34, 2 }, { 35, 2, 36, 2, 37, 2 }, { 38, 2, 39, 2 },
        // 56: boss 1 walking, attacking (fires on position 1); 58: boss 0 walking, attacking
        { 44, 3, 45, 3, 46, 3 }, { 47, 4, 48, 1, 47, 4 }, { 49, 3, 50, 3, 51, 3 }, { 52, 4, 53, 4 },
        // 60: other hits; 61: collectible; 62: shot 7
        { 32, 2, 34, 2, 33, 2 }, { 40, 2, 41, 2, 42, 2, 43, 2 }, { 24, 2, 26, 2 },
        // 63-65 are bottom bar frames, not animations
        { 63, 1 }, { 64, 1 }, { 65, 1 },
        // 66: boss 2 walking, attacking (fires on position 1)
        { 54, 3, 55, 3, 56, 3 }, { 57, 4, 58, 1, 57, 4 },
        // 68: unit 5: walk, walk down, and three attacks firing on positions 9, 5, 1; 3, 0; 0, 3
        { 59, 3, 60, 3 }, { 61, 3, 62, 3 },
        { 59, 3, 60, 1, 61, 3, 62, 3, 59, 3, 60, 1, 61, 3, 62, 3, 59, 3, 60, 1 },
        { 59, 1, 60, 3, 61, 3, 62, 1 }, { 61, 1, 62, 3, 59, 3, 60, 1 },
        // 73: aim firing the beam on position 2
        { 150, 3, 151, 3, 152, 1, 153, 3 }
    };

    /** The blank sheet that every module is a region of, made when first drawn. */
    private static Image sheet;

    private Sprites() {
    }

    public static short animSprite(int n) {
        return (short) (ANIM + n);
    }

    public static short frameSprite(int n) {
        return (short) (FRAME + n);
    }

    /**
     * 2 for an animation, 1 for a frame, 0 for a module.
     */
    public static int getType(int sprite) {
        return sprite >= ANIM ? 2 : sprite >= FRAME ? 1 : 0;
    }

    /**
     * The animation's index, a frame's id or a module's id.
     */
    public static int getAnimation(int sprite) {
        return sprite % FRAME;
    }

    public static int getFirstFrame(int anim) {
        return animTable[anim][0];
    }

    /**
     * The position in the animation of the frame showing at BaseCanvas.animTime - start, looping.
     */
    public static int getAnimationFrame(int anim, int start) {
        final short[] frames = animTable[anim];
        int t = (BaseCanvas.animTime - start) % duration(frames);
        int position = 0;
        while (t >= frames[position * 2 + 1]) {
            t -= frames[position * 2 + 1];
            ++position;
        }
        return position;
    }

    /**
     * Whether one whole pass of the animation has played since start.
     */
    public static boolean isAnimationDone(int anim, int start) {
        return BaseCanvas.animTime - start >= duration(animTable[anim]);
    }

    private static int duration(short[] frames) {
        int ticks = 0;
        for (int i = 1; i < frames.length; i += 2) {
            ticks += frames[i];
        }
        return ticks;
    }

    /**
     * The frame's {x1, y1, x2, y2} around its reference point.
     */
    private static int[] frameRect(int frame) {
        for (int i = 0; i < FRAMES.length; i += 6) {
            if (frame >= FRAMES[i] && frame <= FRAMES[i + 1]) {
                return new int[] { FRAMES[i + 2], FRAMES[i + 3], FRAMES[i + 4], FRAMES[i + 5] };
            }
        }
        return new int[4];
    }

    /**
     * {x1, y1, x2, y2} relative to the sprite's x and y: a frame's, an animation's first frame's,
     * or a module's from its top-left corner.
     */
    public static int[] getBounds(int sprite) {
        final int type = getType(sprite);
        if (type == 0) {
            return new int[] { 0, 0, getImageWidth(sprite), getImageHeight(sprite) };
        }
        final int id = getAnimation(sprite);
        return frameRect(type == 2 ? getFirstFrame(id) : id);
    }

    public static int getFrameWidth(int frame) {
        final int[] rect = frameRect(frame);
        return rect[2] - rect[0];
    }

    public static int getSpriteWidth(int sprite) {
        final int[] bounds = getBounds(sprite);
        return bounds[2] - bounds[0];
    }

    public static int getSpriteHeight(int sprite) {
        final int[] bounds = getBounds(sprite);
        return bounds[3] - bounds[1];
    }

    /**
     * A module's width, or 0 for -1 and ids that are no module.
     */
    public static short getImageWidth(int id) {
        return moduleSize(id, 2);
    }

    public static short getImageHeight(int id) {
        return moduleSize(id, 3);
    }

    private static short moduleSize(int id, int column) {
        for (int i = 0; i < MODULES.length; i += 4) {
            if (id >= MODULES[i] && id <= MODULES[i + 1]) {
                return MODULES[i + column];
            }
        }
        return 0;
    }

    /**
     * The number, 1 to 5, of the first of the hero frame's hit zones that rect overlaps, else -1.
     * Across the top, left to right, lie zones 4, 2, 1 and 3; zone 5 is the two sides.
     */
    public static int hitTest(int frame, int x, int y, int[] rect) {
        final int[] f = frameRect(frame);
        final int left = x + f[0];
        final int top = y + f[1];
        final int quarter = (f[2] - f[0]) / 4;
        // the column of zones 1 to 4 along the top
        final int[] columns = { 2, 1, 3, 0 };
        for (int zone = 1; zone <= 4; ++zone) {
            final int zoneLeft = left + columns[zone - 1] * quarter;
            if (Util.intersects(new int[] { zoneLeft, top, zoneLeft + quarter, top + 8 }, rect)) {
                return zone;
            }
        }
        if (Util.intersects(new int[] { left, top + 8, left + 4, y + f[3] }, rect)
                || Util.intersects(new int[] { x + f[2] - 4, top + 8, x + f[2], y + f[3] }, rect)) {
            return 5;
        }
        return -1;
    }

    public static void setClip(Graphics g, int[] rect) {
        g.setClip(rect[0], rect[1], rect[2] - rect[0], rect[3] - rect[1]);
    }

    /**
     * Draws a module at a MIDP anchor point; flip mirrors it horizontally.
     */
    public static void drawStatic(Graphics g, int module, int x, int y, int anchor, int[] clip, boolean flip) {
        drawRegion(g, getImageWidth(module), getImageHeight(module), x, y, anchor, clip, flip);
    }

    /**
     * Draws a frame around x and y (anchor 0, the frame's own reference point, is the only one
     * used); flip mirrors it around x.
     */
    public static void drawFrame(Graphics g, int frame, int x, int y, int anchor, boolean flip, int[] clip) {
        final int[] f = frameRect(frame);
        drawRegion(g, f[2] - f[0], f[3] - f[1], flip ? x - f[2] : x + f[0], y + f[1], Graphics.TOP | Graphics.LEFT, clip, flip);
    }

    private static void drawRegion(Graphics g, int width, int height, int x, int y, int anchor, int[] clip, boolean flip) {
        if (sheet == null) {
            final int[] pixels = new int[64 * 64];
            for (int i = 0; i < pixels.length; ++i) {
                pixels[i] = 0x806090C0;
            }
            sheet = Image.createRGBImage(pixels, 64, 64, true);
        }
        setClip(g, clip);
        g.drawRegion(sheet, 0, 0, width, height, flip ? 2 : 0, x, y, anchor);
    }

    /**
     * Draws any kind of sprite: an animation's frame showing since start, a frame or a module.
     */
    public static void drawSprite(Graphics g, int sprite, int x, int y, int anchor, int start, int[] clip, boolean flip) {
        final int type = getType(sprite);
        final int id = getAnimation(sprite);
        if (type == 2) {
            drawFrame(g, animTable[id][getAnimationFrame(id, start) * 2], x, y, anchor, flip, clip);
        }
        else if (type == 1) {
            drawFrame(g, id, x, y, anchor, flip, clip);
        }
        else {
            drawStatic(g, id, x, y, Graphics.TOP | Graphics.LEFT, clip, flip);
        }
    }
}
