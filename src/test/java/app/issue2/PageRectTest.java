/*
 * Checks PageRect parsing and its conversions to Android rectangles.
 */
package app.issue2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageRectTest {

    @Test
    public void articleAreasReadFromThePageLayoutInWholeUnits() {
        // The numbers are read as x, y, width and height with fractions cut off: 48.9 gives 48 and
        // 0.5 gives 0.
        PageRect area = PageRect.parse("120 48.9 300 0.5");
        assertEquals(new PageRect(120, 48, 300, 0), area);
        // toRect adds width and height to the origin, so 120 plus 300 gives a right edge of 420;
        // toRectF(0.5f) halves every edge.
        assertEquals(new Rect(120, 48, 420, 48), area.toRect());
        assertEquals(new RectF(60, 24, 210, 24), area.toRectF(0.5f));

        // Empty text, or a comma decimal such as "1,5", reads as 0; fewer than four numbers give
        // null.
        assertEquals(new PageRect(0, 7, 0, 10), new PageRect("", "7", "1,5", "10"));
        assertNull(PageRect.parse("120 48"));
    }
}
