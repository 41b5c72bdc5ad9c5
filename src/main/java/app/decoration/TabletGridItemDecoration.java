/*
 * Sets horizontal offsets for feed items in a 2- or 3-column grid so that the outer columns get
 * the full tablet padding at the edges and the inner edges share it. View tags are checked first:
 * a placeholder tag clears the left and right offsets, and a single-cell tag sets the view's own
 * padding by side. The column comes from the adapter position plus headerCount, modulo spanCount.
 * spanCount starts at 0, and any value of 1 or less leaves the offsets unchanged, so the
 * no-argument constructor has no effect until the field is set.
 */
package app.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;

/**
 * Adds spacing to feed items, splitting the tablet padding between grid columns.
 */
public final class TabletGridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int SPACING_PX = (int) (16 * AppUtils.density);
    /**
     * This is added to the adapter position before the column is taken; items at positions below
     * headerCount get no horizontal offsets.
     */
    public int headerCount = 0;
    public int spanCount = 0;

    public TabletGridItemDecoration() {

    }

    public TabletGridItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0;
            outRect.right = 0;
            return;
        }

        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            // The tag must hold a Boolean, or this cast fails. The view's own padding, not the
            // offset rect, puts SPACING_PX on the outer side and half of it on the inner side.
            boolean cellIsOnLeft = (Boolean) view.getTag(R.string.home_feed_single_cell_is_left);
            int leftPadding = cellIsOnLeft ? SPACING_PX : SPACING_PX / 2;
            int rightPadding = cellIsOnLeft ? SPACING_PX / 2 : SPACING_PX;
            view.setPadding(leftPadding, SPACING_PX, rightPadding, SPACING_PX);
        }

        int currentPosition = parent.getChildAdapterPosition(view);

        if (spanCount <= 1) {
            return;
        }
        Resources res = view.getContext().getResources();
        int padding = res.getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);

        int itemPosition = currentPosition + headerCount;
        // Example with spanCount 3 and headerCount 0: positions 0, 1 and 2 give index 1, 2 and 0,
        // so they land in the left, middle and right column.
        int index = (itemPosition + 1) % spanCount;
        boolean aloneOnLeft = index == 1;
        boolean aloneOnRight = index == 0;

        // This is the same as currentPosition >= headerCount. With headerCount 0, every bound
        // position qualifies, while -1 for an unbound view is skipped.
        if (currentPosition > headerCount - 1) {
            if (spanCount == 2) {
                if (aloneOnRight) {
                    outRect.left = padding / 2;
                    outRect.right = padding;
                } else if (aloneOnLeft) {
                    outRect.left = padding;
                    outRect.right = padding / 2;
                }
            } else if (spanCount == 3) {
                if (aloneOnRight) {
                    // With padding 30, the left column gets 30 and 10, the middle 20 and 20, and
                    // the right 10 and 30. Every column totals 40, so the columns stay equal in
                    // width, and each inner gap is 30, the same as the outer edges.
                    outRect.left = padding / 3;
                    outRect.right = padding;
                } else if (aloneOnLeft) {
                    outRect.left = padding;
                    outRect.right = padding / 3;
                } else {
                    outRect.left = padding * 2 / 3;
                    outRect.right = outRect.left;
                }
            } else {
                // Any count other than 2 or 3 gets no horizontal offset.
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
