/*
 * Calls the static functions of Sprites directly, setting BaseCanvas.animTime to step the
 * animation clock, to check frame timing, the hero's hit zones and how sprite ids carry their
 * kind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of Sprites that GameScreen's jobs rest on: animation positions and ends, and the
 * hero's hit zones.
 */
public class SpritesTest {

    @Test
    public void animationPositionLoopsAndEndsAfterOnePass() {
        // 73, the aim firing: frames of 3, 3, 1 and 3 ticks
        final int start = 100;
        // The frame lengths sum to 10 ticks, so tick 10 wraps back to frame 0, and isAnimationDone
        // is true from then on.
        final int[] positions = { 0, 0, 0, 1, 1, 1, 2, 3, 3, 3, 0 };
        for (int t = 0; t < positions.length; ++t) {
            BaseCanvas.animTime = start + t;
            assertEquals("tick " + t, positions[t], Sprites.getAnimationFrame(73, start));
            assertEquals("tick " + t, t >= 10, Sprites.isAnimationDone(73, start));
        }
    }

    @Test
    public void heroZonesRunFourTwoOneThreeAcrossTheTopWithFiveAtTheSides() {
        // hero frame 66 spans x - 20 to x + 20 and y - 30 to y
        final int[] zones = { 4, 2, 1, 3 };
        for (int i = 0; i < 4; ++i) {
            // The probes sit at x 85, 95, 105 and 115, each 6 wide at y 266 to 272, just below the
            // frame's top edge at 270.
            final int x = 100 - 15 + i * 10;
            assertEquals(zones[i], Sprites.hitTest(66, 100, 300, new int[] { x - 3, 266, x + 3, 272 }));
        }
        // These two boxes overlap the sides at x 80 and 120 lower down, while the third lies
        // wholly above the top, so it hits nothing.
        assertEquals(5, Sprites.hitTest(66, 100, 300, new int[] { 70, 285, 81, 290 }));
        assertEquals(5, Sprites.hitTest(66, 100, 300, new int[] { 119, 285, 125, 290 }));
        assertEquals(-1, Sprites.hitTest(66, 100, 300, new int[] { 90, 250, 110, 260 }));
    }

    @Test
    public void spriteIdsCarryTheirKind() {
        assertEquals(Sprites.animSprite(9), Sprites.animSprite(8) + 1);
        assertEquals(2, Sprites.getType(Sprites.animSprite(8)));
        assertFalse(Sprites.getType(Sprites.frameSprite(150)) == 2);
        assertEquals(150, Sprites.getAnimation(Sprites.frameSprite(150)));
        assertEquals(0, Sprites.getSpriteWidth(-1));
        assertTrue(Sprites.getSpriteWidth(3) > 0);
    }
}
