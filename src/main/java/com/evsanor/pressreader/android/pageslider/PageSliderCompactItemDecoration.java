/*
 * Gives each compact slider item horizontal offsets of one 8dp step, with the sign of each side
 * chosen by the item's adapter position.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

public final class PageSliderCompactItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // The step is 8dp converted to pixels and truncated; at density 2 it is 16px.
        int i = (int) (AppUtils.density * 8.0f);
        int i2 = -i;
        // The first item gets +8dp left and -8dp right, and the last item gets -8dp left and +8dp
        // right. Every other item gets -8dp on both sides. A single-item list takes the first-item
        // branch because position 0 is checked first.
        if (position != 0) {
            if (position == recyclerView.getAdapter().getItemCount() - 1) {
                int end = (int) (AppUtils.density * 8.0f);
                i = i2;
                i2 = end;
            } else {
                i = i2;
            }
        }
        rect.set(i, 0, i2, 0);
    }
}
