/*
 * Gives the first adapter item a left inset and the last item a right inset, each equal to that
 * item's gap, so the horizontal page strip starts and ends with padding while every other item
 * gets no offset. With a single item only the left inset is applied, because the first-position
 * branch is tested first.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderItem;

public final class PageItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        PageSliderItem item = ((PageSliderAdapter) parent.getAdapter()).itemAt(position);
        int offsetLeftPx = 0;
        int offsetRightPx = 0;

        if (position == 0) {
            offsetLeftPx = item.gap;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            offsetRightPx = item.gap;
        }

        outRect.set(offsetLeftPx, 0, offsetRightPx, 0);
    }
}
