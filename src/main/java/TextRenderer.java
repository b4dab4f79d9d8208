import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's texts with the MIDP system font. A text is a byte array of character codes,
 * where '\n' breaks the line and a negative code is a stat mark that GameScreen.getStatText fills
 * in. The texts by id are the lines of /texts.txt, where %N marks stat -N and | breaks the line.
 *
 * Anchors: 0 left and top, 1 centre across, 2 right, 4 centre up and down, 8 bottom.
 */
public final class TextRenderer {

    private static final byte[][] texts = loadTexts();

    private TextRenderer() {
    }

    private static byte[][] loadTexts() {
        final StringBuffer all = new StringBuffer();
        try {
            final InputStream in = TextRenderer.class.getResourceAsStream("/texts.txt");
            int c;
            while ((c = in.read()) != -1) {
                all.append((char) c);
            }
            in.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        final String text = all.toString();
        final Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '\n') {
                lines.addElement(encode(text.substring(start, i)));
                start = i + 1;
            }
        }
        final byte[][] result = new byte[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    /**
     * The text as the codes the other members draw.
     */
    public static byte[] encode(String s) {
        final byte[] codes = new byte[s.length()];
        int n = 0;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c == '%' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))) {
                codes[n++] = (byte) -(s.charAt(++i) - '0');
            }
            else {
                codes[n++] = (byte) (c == '|' ? '\n' : c);
            }
        }
        final byte[] result = new byte[n];
        System.arraycopy(codes, 0, result, 0, n);
        return result;
    }

    /**
     * The codes as characters, with each stat mark replaced by its text.
     */
    private static String expand(byte[] text, int offset, int length) {
        final StringBuffer s = new StringBuffer();
        for (int i = offset; i < offset + length; ++i) {
            if (text[i] < 0) {
                final byte[] stat = GameScreen.getStatText(text[i]);
                s.append(expand(stat, 0, stat.length));
            }
            else {
                s.append((char) text[i]);
            }
        }
        return s.toString();
    }

    public static int textWidth(byte[] text, int offset, int length, int font) {
        return Font.getDefaultFont().stringWidth(expand(text, offset, length));
    }

    /**
     * Draws a text of the resource by its id.
     */
    public static void drawString(Graphics g, int textId, int x, int y, int anchor, int[] clip, int font) {
        drawText(g, texts[textId], x, y, anchor, clip, font);
    }

    /**
     * Draws the text in white on a black box, broken at its line breaks and wrapped at spaces to
     * the clip's width; each line is placed across by the anchor, the block up and down.
     */
    public static void drawText(Graphics g, byte[] text, int x, int y, int anchor, int[] clip, int font) {
        final Font f = Font.getDefaultFont();
        final Vector lines = new Vector();
        final String s = expand(text, 0, text.length);
        int start = 0;
        int widest = 0;
        for (int i = 0; i <= s.length(); ++i) {
            if (i == s.length() || s.charAt(i) == '\n') {
                String line = s.substring(start, i);
                while (f.stringWidth(line) > clip[2] - clip[0]) {
                    // the last space before which the line fits
                    int cut = line.lastIndexOf(' ');
                    while (cut > 0 && f.stringWidth(line.substring(0, cut)) > clip[2] - clip[0]) {
                        cut = line.lastIndexOf(' ', cut - 1);
                    }
                    if (cut <= 0) {
                        break;
                    }
                    lines.addElement(line.substring(0, cut));
                    line = line.substring(cut + 1);
                }
                lines.addElement(line);
                start = i + 1;
            }
        }
        for (int i = 0; i < lines.size(); ++i) {
            widest = Util.max(widest, f.stringWidth((String) lines.elementAt(i)));
        }
        final int height = lines.size() * f.getHeight();
        final int top = y - ((anchor & 4) != 0 ? height / 2 : (anchor & 8) != 0 ? height : 0);
        Sprites.setClip(g, clip);
        g.setFont(f);
        g.setColor(0);
        g.fillRect(left(x, widest, anchor) - 1, top, widest + 2, height);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.size(); ++i) {
            final String line = (String) lines.elementAt(i);
            g.drawString(line, left(x, f.stringWidth(line), anchor), top + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    private static int left(int x, int width, int anchor) {
        return x - ((anchor & 1) != 0 ? width / 2 : (anchor & 2) != 0 ? width : 0);
    }
}
