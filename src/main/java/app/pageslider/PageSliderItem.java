/*
 * A row of the page slider: up to two pages, their pixel widths, and an extra edge gap, with a
 * shared padding read from resources once when the class loads.
 */
package app.pageslider;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.issue2.IssuePage;

public final class PageSliderItem {
    public static final int padding = PressReaderApp.getInstance().applicationContext.
            getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    public int leftWidth;
    public int rightWidth;
    public int gap;
    /**
     * For example, widths 200 and 200 with padding 16 and gap 8 give 424.
     */
    public final int totalWidth() {
        return leftWidth + rightWidth + padding + gap;
    }
    public IssuePage leftPage;
    public IssuePage rightPage;
}
