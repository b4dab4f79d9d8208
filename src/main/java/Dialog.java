import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The powers dialog (dialog 0) that the left soft key opens in play. It sells the six powers of
 * GameScreen.onEvent for coins: power i costs (i + 1) * 15, so the bottom bar's coin icon i is
 * full while power i is affordable.
 */
public final class Dialog {

    /** Whether the dialog hides the scene; dialog 0 is drawn over it. */
    public static boolean fullScreen = false;
    /** 0 while open, 2 once closed. */
    public static int state = 2;
    private static int selected = 0;

    private Dialog() {
    }

    /**
     * Shows the dialog with the first power selected.
     */
    public static void open(int id) {
        fullScreen = false;
        selected = 0;
        state = 0;
    }

    /**
     * Up and down select; fire or the left soft key buys the selected power when the coins
     * suffice; the right soft key closes without buying.
     */
    public static void update() {
        final boolean[] keys = BaseCanvas.keys;
        if (keys[0] || keys[1]) {
            selected = (selected + (keys[0] ? 5 : 1)) % 6;
            keys[0] = false;
            keys[1] = false;
        }
        else if (keys[4] || keys[5]) {
            keys[4] = false;
            keys[5] = false;
            final int price = (selected + 1) * 15;
            if (GameScreen.coins >= price) {
                GameScreen.coins -= price;
                GameScreen.onEvent(selected);
                close();
            }
        }
        else if (keys[6]) {
            keys[6] = false;
            close();
        }
    }

    private static void close() {
        state = 2;
        BaseCanvas.changeState(5);
    }

    /**
     * The six powers with their prices, the selection, the coins held and the soft key labels.
     */
    public static void paint(Graphics g) {
        final int width = BaseCanvas.screenWidth;
        final int height = BaseCanvas.screenHeight;
        final int[] clip = BaseCanvas.screenRect;
        final int row = Font.getDefaultFont().getHeight() + 4;
        final int top = height / 2 - 4 * row;
        Sprites.setClip(g, clip);
        g.setColor(0);
        g.fillRect(10, top - 4, width - 20, 8 * row + 8);
        for (int i = 0; i < 6; ++i) {
            final int y = top + i * row;
            Sprites.setClip(g, clip);
            g.setColor(i == selected ? 0xFFCC00 : 0);
            g.fillRect(12, y, width - 24, row);
            TextRenderer.drawString(g, 24 + i, 16, y + 2, 0, clip, 0);
            TextRenderer.drawText(g, TextRenderer.encode("" + (i + 1) * 15), width - 16, y + 2, 2, clip, 0);
        }
        Sprites.drawStatic(g, 5, width / 2 - 2, top + 7 * row, 10, clip, false);
        TextRenderer.drawText(g, TextRenderer.encode("" + GameScreen.coins), width / 2 + 2, top + 7 * row, 4, clip, 0);
        TextRenderer.drawString(g, 22, 0, height, 8, clip, 0);
        TextRenderer.drawString(g, 18, width, height, 10, clip, 0);
    }
}
