import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 8: on level 5 the boss appears once the last wave is cleared, and the level ends only
 * once it dies.
 */
public class BossTest extends GameDriver {

    @Test
    public void theLevelEndsOnlyWithTheBoss() throws Exception {
        start();
        play();
        saveProgress(5, 0, 0, 0);
        menuItem(1);
        play();
        assertEquals(5, getInt("level"));
        synchronized (BaseCanvas.keys) {
            clearEnemies();
            set("typeCounts", new int[] { 15, 15, 10, 10, 0, 0, 0, 0 });
            set("levelKills", n(50));
        }
        final int boss = waitEntity(-5);
        assertEquals(2, boss);
        Thread.sleep(1000);
        assertEquals("waits for the boss", 5, state());
        assertTrue("its life shows", screenText().indexOf("200\n") >= 0);
        synchronized (BaseCanvas.keys) {
            final short[] e = entities();
            e[boss * 13 + 7] = 20;
            // shot 3 does 20 damage
            call("spawnShot", new Object[] { n(3), n(e[boss * 13 + 1]), n(e[boss * 13 + 2] - 20), n(270), Boolean.TRUE });
        }
        waitState(7);
        assertEquals(-1, find(-5));
    }
}
