/*
 * Measures an ArticleStatusLine that holds four fixed-width children and checks which of them it
 * sets to GONE to fit the offered width. The test expects the children tagged "unnecessary" to
 * drop, the later one first. The untagged first item and the "date" item stay shown. The
 * visibility helper turns the children into a string of "+" (shown) and "-" (gone).
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleStatusLineTest {

    /**
     * Child with a fixed measured width and height 20, carrying a tag that the line reads.
     */
    static final class Item extends View {
        final int width;

        Item(Context context, int width, String tag) {
            super(context);
            this.width = width;
            setTag(tag);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(width, 20);
        }
    }

    /**
     * Builds a new line each time with widths 100, 80, 60 and 50, 290 in all, and measures it with
     * an AT_MOST width.
     */
    private static ArticleStatusLine measured(int width) {
        Context context = RuntimeEnvironment.getApplication();
        ArticleStatusLine line = new ArticleStatusLine(context, Robolectric.buildAttributeSet().build());
        line.addView(new Item(context, 100, null));
        line.addView(new Item(context, 80, "unnecessary"));
        line.addView(new Item(context, 60, "unnecessary"));
        line.addView(new Item(context, 50, "date"));
        line.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        return line;
    }

    private static String visibility(ArticleStatusLine line) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) shown.append(line.getChildAt(i).getVisibility() == View.GONE ? '-' : '+');
        return shown.toString();
    }

    @Test
    public void optionalItemsDropFromTheEndUntilTheLineFits() {
        // With 300 all 290 fit. With 250, dropping the 60 leaves 230, which fits. With 160, 230 is
        // still too wide, so the 80 goes too, leaving 150. With 100 even 150 is too wide, but the
        // untagged and date items are never hidden.
        assertEquals("++++", visibility(measured(300)));
        assertEquals("++-+", visibility(measured(250)));
        assertEquals("+--+", visibility(measured(160)));
        assertEquals("+--+", visibility(measured(100)));
    }
}
