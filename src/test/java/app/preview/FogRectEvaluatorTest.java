/*
 * Checks that FogRectEvaluator, halfway between two rects, returns a rect with whole-pixel edges.
 */
package app.preview;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FogRectEvaluatorTest {

    @Test
    public void previewSectionMovesInWholePixelsTowardsTheTarget() {
        FogRectEvaluator evaluator = new FogRectEvaluator(new ImageView(RuntimeEnvironment.getApplication()),
                Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));

        // At 0.5 the exact midpoints are 5.5, 10.5, 75.5 and 150.5. The expected rect rounds left
        // and top down and right and bottom up, so it covers the midpoint rect.
        RectF rect = (RectF) evaluator.evaluate(0.5f, new RectF(0, 0, 100, 200), new RectF(11, 21, 51, 101));

        assertEquals(new RectF(5, 10, 76, 151), rect);
    }
}
