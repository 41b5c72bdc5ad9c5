/*
 * Places four rectangles in a two-by-two grid with gaps between them, hands them to
 * HighlightNavigator in reverse order, and checks which box findClosest and findNeighbor pick for
 * each direction. It also checks that an empty list yields null.
 */
package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighlightNavigatorTest {

    /**
     * A minimal Highlight whose only meaningful answer is its bounds: its owner is null, it never
     * intersects, and draw returns the bounds untouched. The navigator's choices can therefore
     * depend only on position.
     */
    static final class Box implements Highlight {
        final RectF bounds;

        Box(float left, float top, float right, float bottom) {
            bounds = new RectF(left, top, right, bottom);
        }

        @Override public RectF getBounds() { return bounds; }
        @Override public Object getOwner() { return null; }
        @Override public boolean intersects(RectF selectionRect, float scale) { return false; }
        @Override public RectF draw(Canvas c, float x, float y, float s, float d, boolean b, float i) { return bounds; }
    }

    @Test
    public void movesBetweenArticlesOfAPageInTheDirectionAsked() {
        // The columns span 0–100 and 110–200, and the rows span 0–50 and 60–120, with bottomRight
        // extended to 200. This leaves 10-unit gaps between neighbours.
        Box topLeft = new Box(0, 0, 100, 50);
        Box topRight = new Box(110, 0, 200, 50);
        Box bottomLeft = new Box(0, 60, 100, 120);
        Box bottomRight = new Box(110, 60, 200, 200);
        // The list is given in reverse grid order, so a result that merely followed list order
        // would fail. findClosest must still return topLeft.
        HighlightNavigator navigator = new HighlightNavigator(Arrays.asList(bottomRight, bottomLeft, topRight, topLeft));

        assertSame(topLeft, navigator.findClosest());
        // The four flags, as these asserts use them, are left, right, up and down. Right takes
        // topLeft to topRight, down takes topLeft to bottomLeft, up takes bottomRight to topRight,
        // and left takes topRight to topLeft.
        assertSame(topRight, navigator.findNeighbor(topLeft, false, true, false, false));
        assertSame(bottomLeft, navigator.findNeighbor(topLeft, false, false, false, true));
        assertSame(topRight, navigator.findNeighbor(bottomRight, false, false, true, false));
        assertSame(topLeft, navigator.findNeighbor(topRight, true, false, false, false));
        // Nothing lies to the right of topRight, so the search in that direction returns null
        // rather than wrapping around.
        assertNull(navigator.findNeighbor(topRight, false, true, false, false));
        assertNull(new HighlightNavigator(Collections.emptyList()).findClosest());
    }
}
