import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Helpers for GameScreen: random numbers, fixed-point angles, rectangles, arrays and the RMS
 * record that holds the player's progress.
 */
public final class Util {

    private static final Random RANDOM = new Random();

    /**
     * sin of 0 to 90 degrees, scaled by 10000.
     */
    private static final short[] SIN = {
        0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250, 2419, 2588, 2756,
        2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299,
        5446, 5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431,
        7547, 7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988,
        9063, 9135, 9205, 9272, 9336, 9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848,
        9877, 9903, 9925, 9945, 9962, 9976, 9986, 9994, 9998, 10000
    };

    private Util() {
    }

    /**
     * A uniform number from 0 to n inclusive; 0 for n <= 0.
     */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        return RANDOM.nextInt(n + 1);
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    /**
     * sin of any angle in degrees, scaled by 10000. y grows downward, so 90 is straight down.
     */
    public static int sin(int deg) {
        deg = normalizeAngle(deg);
        if (deg <= 90) {
            return SIN[deg];
        }
        if (deg <= 180) {
            return SIN[180 - deg];
        }
        if (deg <= 270) {
            return -SIN[deg - 180];
        }
        return -SIN[360 - deg];
    }

    public static int cos(int deg) {
        return sin(deg + 90);
    }

    /**
     * The angle, 0 to 180, whose tangent is t / 50000: t > 0 gives 0 to 90 (down and right), t < 0
     * gives 90 to 180 (down and left).
     */
    public static int atan(int t) {
        final long abs = t < 0 ? -(long) t : t;
        int deg = 0;
        // the first angle whose tangent reaches abs / 50000
        while (deg < 90 && 50000L * SIN[deg] < abs * SIN[90 - deg]) {
            ++deg;
        }
        return t < 0 ? 180 - deg : deg;
    }

    /**
     * The angle brought into 0..359.
     */
    public static int normalizeAngle(int a) {
        a %= 360;
        return a < 0 ? a + 360 : a;
    }

    /**
     * Whether two {x1, y1, x2, y2} rectangles overlap.
     */
    public static boolean intersects(int[] a, int[] b) {
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    /**
     * A new array with deleteCount elements removed at pos and insert put in their place.
     */
    public static short[] splice(short[] array, short[] insert, int pos, int deleteCount) {
        return (short[]) splice(array, array.length, insert, insert.length, new short[array.length - deleteCount + insert.length], pos, deleteCount);
    }

    public static long[] splice(long[] array, long[] insert, int pos, int deleteCount) {
        return (long[]) splice(array, array.length, insert, insert.length, new long[array.length - deleteCount + insert.length], pos, deleteCount);
    }

    public static int[] splice(int[] array, int[] insert, int pos, int deleteCount) {
        return (int[]) splice(array, array.length, insert, insert.length, new int[array.length - deleteCount + insert.length], pos, deleteCount);
    }

    private static Object splice(Object array, int length, Object insert, int insertLength, Object result, int pos, int deleteCount) {
        System.arraycopy(array, 0, result, 0, pos);
        System.arraycopy(insert, 0, result, pos, insertLength);
        System.arraycopy(array, pos + deleteCount, result, pos + insertLength, length - pos - deleteCount);
        return result;
    }

    /**
     * Whether an RMS record store of that name exists.
     */
    public static boolean recordExists(String name) {
        final String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; ++i) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the bytes as record 1 of the store, creating the store or replacing its record 1.
     */
    public static void saveRecord(ByteArrayOutputStream bytes, String name) throws RecordStoreException {
        final RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            final byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
        }
        finally {
            store.closeRecordStore();
        }
    }
}
