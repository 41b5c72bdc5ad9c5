/*
 * Fills each display box with exactly one page: the box has one slot, and the spread of any page
 * is that page alone, so no page is ever paired with a neighbour.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import app.issue2.IssuePage;

/** The page view that shows one page at a time. */
public class SinglePageNewspaperView extends BoxRenderView {

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSinglePageMode() {
        return true;
    }

    @Override
    public int getSlotCount() {
        return 1;
    }

    @Override
    public IssuePage[] getSpread(IssuePage page) {
        return new IssuePage[] {page};
    }
}
