/*
 * Gives every item a left offset of leftInset, except the first adapter item in a layout that is
 * not a grid, which starts flush.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LeftInsetDecoration extends RecyclerView.ItemDecoration {

    public final int leftInset;

    public LeftInsetDecoration(int leftInset) {
        super();
        this.leftInset = leftInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // Under a GridLayoutManager every item gets the inset, position 0 included. A null layout
        // manager is not a GridLayoutManager and so takes the non-grid path. A view without an
        // adapter position yields -1 here, so it also gets the inset.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = leftInset;
        }
    }
}
