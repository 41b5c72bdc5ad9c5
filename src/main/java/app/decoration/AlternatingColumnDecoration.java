/*
 * Adds a fixed gap beside every item at an even layout position and leaves odd positions with the
 * zeroed rect that RecyclerView passes in. The gap goes on the left when isRightAligned is set and
 * on the right otherwise.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class AlternatingColumnDecoration extends RecyclerView.ItemDecoration {

    public final boolean isRightAligned;

    public AlternatingColumnDecoration(boolean isRightAligned) {
        super();
        this.isRightAligned = isRightAligned;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // This is the layout position, not the adapter position, so positions 0, 2 and 4 get the
        // gap and 1, 3 and 5 do not. A view with no layout position yields -1, and -1 % 2 is -1 in
        // Java, so such a view gets no gap.
        int position = parent.getChildLayoutPosition(view);
        if (position % 2 == 0) {
            if (isRightAligned) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

    /**
     * The value is 8 multiplied by AppUtils.density and truncated toward zero; with a density of
     * 2.5 it is 20. It is computed once, when the class loads.
     */
    public static final int spacing = (int) (8 * AppUtils.density);
}
