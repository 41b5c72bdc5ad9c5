/*
 * A named group of pages in the slider's section list, with a display label, the page range it
 * covers, and a height and selection flag set by the section adapter.
 */
package app.pageslider;

import android.text.TextUtils;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import app.issue2.IssuePage;

public final class PageSliderSection {
    public final String label;
    public final int[] pageRange;
    public IssuePage page;
    public boolean selected;

    public int height;

    public PageSliderSection(IssuePage page, int[] pageRange) {
        this.page = page;
        this.pageRange = pageRange;

        // Falls back to the page index when there is no display number.
        String oiName = page.displayNumber;
        if (TextUtils.isEmpty(oiName)) {
            oiName = String.valueOf(page.pageIndex);
        }

        String sectionName;
        // An empty section name, or one equal to the page index, is replaced by the localized page
        // string.
        if (TextUtils.isEmpty(page.sectionName) || page.sectionName.equals(String.valueOf(page.pageIndex))) {
            sectionName = PressReaderApp.getInstance().applicationContext.getString(R.string.btn_page);
        } else {
            sectionName = page.sectionName;
        }

        // Right-to-left issues put the name first; display number "A3" with section "Sports" gives
        // "Sports A3", and otherwise "A3 Sports".
        if (page.issue.isRightToLeft()) {
            label = sectionName + " " + oiName;
        } else {
            label = oiName + " " + sectionName;
        }
    }

    /**
     * Treats the first and last entries of pageRange as inclusive bounds; entries between them are
     * not checked.
     */
    public final boolean containsPage(IssuePage page) {
        return page != null &&
                page.pageIndex >= this.pageRange[0] &&
                page.pageIndex <= this.pageRange[this.pageRange.length - 1];
    }

    @Override
    public final String toString() {
        return TextUtils.isEmpty(label) ?
                super.toString() : label;
    }
}
