/*
 * Checks the Util rules the game relies on: random draws inclusive of the bound, fixed-point
 * trigonometry where 10000 stands for 1, angle wrapping, atan directions, and splicing arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of Util that GameScreen's jobs rest on.
 */
public class UtilTest {

    @Test
    public void randomIsInclusiveAndZeroForNoChoice() {
        // A thousand draws should hit each of 0 to 3, showing the bound itself can be returned.
        final boolean[] seen = new boolean[4];
        for (int i = 0; i < 1000; ++i) {
            final int r = Util.random(3);
            assertTrue(r >= 0 && r <= 3);
            seen[r] = true;
        }
        assertArrayEquals(new boolean[] { true, true, true, true }, seen);
        assertEquals(0, Util.random(0));
        // A negative bound also yields 0 instead of failing.
        assertEquals("all quotas spent", 0, Util.random(-1));
    }

    @Test
    public void anglesPointDownTheScreen() {
        assertEquals(10000, Util.sin(90));
        assertEquals(-10000, Util.sin(270));
        assertEquals(-10000, Util.cos(180));
        // 2*15-100 is -70, which wraps to 290.
        assertEquals(290, Util.normalizeAngle(2 * 15 - 100));
        // atan: down and right for t > 0, down and left for t < 0
        assertEquals(0, Util.atan(0));
        // Here 50000 stands for a slope of 1, so 86500 (1.73) gives 60.
        assertEquals(45, Util.atan(50000));
        assertEquals(135, Util.atan(-50000));
        assertEquals(90, Util.atan(Integer.MAX_VALUE));
        assertEquals(60, Util.atan(50000 * 173 / 100));
        assertEquals(120, Util.atan(-50000 * 173 / 100));
    }

    @Test
    public void spliceInsertsAndDeletes() {
        // Arguments are array, items to insert, start index and delete count.
        assertArrayEquals(new short[] { 1, 7, 8, 2, 3 }, Util.splice(new short[] { 1, 2, 3 }, new short[] { 7, 8 }, 1, 0));
        assertArrayEquals(new long[] { 1, 4 }, Util.splice(new long[] { 1, 2, 3, 4 }, new long[0], 1, 2));
        assertArrayEquals(new int[] { 1, 9, 3 }, Util.splice(new int[] { 1, 2, 3 }, new int[] { 9 }, 1, 1));
    }
}
