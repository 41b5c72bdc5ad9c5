package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import app.issue2.IssuePage;

/** The page view that shows the two pages of a spread, left and right. */
public class DoublePageNewspaperView extends BoxRenderView {
    /** The lone page of an edge box sits against the view's edge when zoomed. */
    public static final int PAGE_INSET = 0;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSinglePageMode() {
        return false;
    }

    @Override
    public int getSlotCount() {
        return 2;
    }

    /** A right page goes with the page before it, a left page with the one after it. */
    @Override
    public IssuePage[] getSpread(IssuePage page) {
        if (page.isRightPage()) {
            IssuePage left = page.isFirstPage() ? null : page.previousPage();
            return new IssuePage[] {left != null && !left.isRightPage() ? left : null, page};
        }
        IssuePage right = page.nextPage();
        return new IssuePage[] {page, right != null && right.isRightPage() ? right : null};
    }
}
