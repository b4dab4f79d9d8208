/*
 * Starts the game in the emulator and enters play, then moves the hero with held LEFT and RIGHT
 * keys and with pointer presses and drags on either side of it, checking the hero's x after each
 * move and the aim's sprite while moving and at rest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 2: the level message's right soft key starts play; the left and right keys move the hero,
 * and so does dragging the pointer left or right of it.
 */
public class PlayTest extends GameDriver {

    @Test
    public void keysAndDragsMoveTheHero() throws Exception {
        start();
        play();
        assertTrue(screenText().indexOf("Powers\n") >= 0);
        // Entities are 13 shorts each, so index 1 is the hero's x and index 13 is the aim's
        // sprite.
        int x = entities()[1];
        display().keyPressed(LEFT);
        Thread.sleep(200);
        assertEquals("the aim moves with the hero", Sprites.animSprite(40), entities()[13]);
        display().keyReleased(LEFT);
        Thread.sleep(100);
        assertTrue("left", entities()[1] < x);
        x = entities()[1];
        Thread.sleep(200);
        assertEquals("stops on release", x, entities()[1]);
        assertEquals("the aim at rest", Sprites.frameSprite(150), entities()[13]);
        hold(RIGHT, 200);
        assertTrue("right", entities()[1] > x);

        x = entities()[1];
        // Pressing 60 to the hero's left and dragging on to 70 must move it left.
        display().pointerPressed(x - 60, 300);
        Thread.sleep(200);
        display().pointerDragged(x - 70, 300);
        Thread.sleep(100);
        display().pointerReleased(x - 70, 300);
        assertTrue("dragged left", entities()[1] < x);
        x = entities()[1];
        display().pointerPressed(x + 60, 300);
        Thread.sleep(200);
        display().pointerReleased(x + 60, 300);
        Thread.sleep(100);
        assertTrue("dragged right", entities()[1] > x);
        assertEquals(0, entities()[3]);
    }
}
