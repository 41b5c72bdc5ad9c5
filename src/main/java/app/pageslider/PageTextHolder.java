/*
 * Variant of the page holder whose label binding applies on all screen sizes and hides skipped
 * labels with GONE.
 */
package app.pageslider;

import android.view.View;
import android.widget.TextView;

import app.issue2.IssuePage;

public final class PageTextHolder extends PageSliderPageHolder {
    @Override
    public final void bindText(IssuePage page, TextView textView) {
        // no page, or the section name is only the page number
        if (page == null || String.valueOf(page.pageIndex).equals(page.sectionName)) {
            textView.setVisibility(View.GONE);
            return;
        }

        bindDirectionalText(page, textView);

        IssuePage another = page.issue.isRightToLeft() ? page.previousPage() : page.nextPage();
        // Unlike the base holder, a missing neighbour leaves the label invisible; it is visible
        // only when the check on the neighbour's and this page's section names passes.
        textView.setVisibility((another != null && jp.i_2.a(another.sectionName, page.sectionName)) ? View.VISIBLE : View.INVISIBLE);
    }

    public PageTextHolder(View view) {
        super(view);
    }
}
