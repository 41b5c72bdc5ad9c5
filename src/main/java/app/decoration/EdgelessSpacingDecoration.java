/*
 * Spaces a horizontal strip of issue pages so that the two pages of a spread sit flush together
 * and the strip's ends have no outer gap. The constructor scans the issues once and records in
 * spanStarts each position whose page is odd and exactly one more than the previous page.
 * getItemOffsets then gives every other item a gap of spacing on its leading side (right when
 * isRightAligned, left otherwise) and clears the outer edges of the first and last items.
 * spanStarts and itemCount are fixed at construction, so a changed issue list needs a new
 * instance.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.discussion.Issue;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EdgelessSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final boolean isRightAligned;

    /**
     * Holds the layout positions that continue a spread and so get no leading gap; only the
     * constructor fills it.
     */
    public LinkedHashSet spanStarts = new LinkedHashSet();
    /**
     * Stays 0 for a null or empty list, so then no real position matches itemCount - 1.
     */
    public int itemCount;

    public EdgelessSpacingDecoration(boolean isRightAligned, int spacing, List<? extends Issue> issues) {
        super();
        this.isRightAligned = isRightAligned;
        this.spacing = spacing;
        this.spanStarts = new LinkedHashSet();
        if (issues != null && !issues.isEmpty()) {
            this.itemCount = issues.size();
            this.spanStarts = new LinkedHashSet();
            int index = 0;
            int prevPageNum = -1;

            // An odd page right after its predecessor continues a spread, so no gap is put before it
            int pageNum;
            for (Iterator<? extends Issue> iterator = issues.iterator(); iterator.hasNext(); prevPageNum = pageNum) {
                int position = index++;
                Issue issue = iterator.next();
                pageNum = issue.pageNumber;
                // Example: pages 1 to 5 at positions 0 to 4. Position 0 has page 1, but its
                // previous value is -1, not 0, so it is skipped; positions 2 (page 3 after 2) and
                // 4 (page 5 after 4) are added. A negative odd page gives -1 for % 2 and never
                // matches.
                if (prevPageNum == pageNum - 1 && pageNum % 2 == 1) {
                    this.spanStarts.add(position);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = parent.getChildLayoutPosition(view);
        // Position 0, and -1 for a view without a layout position, always get spacing. A position
        // found in spanStarts gets 0, so it touches its partner page.
        boolean shouldApplySpacing = position <= 0 || !this.spanStarts.contains(position);
        int curSpacing = shouldApplySpacing ? this.spacing : 0;
        if (isRightAligned) {
            outRect.right = curSpacing;
        } else {
            outRect.left = curSpacing;
        }
        // This runs after the general rule so it overrides it at the strip's ends. With a single
        // item, position 0 also equals itemCount - 1, but the else-if means only the leading side
        // is cleared.
        if (position == 0) {
            if (isRightAligned) {
                outRect.right = 0;
            } else {
                outRect.left = 0;
            }
        } else if (position == this.itemCount - 1) {
            if (isRightAligned) {
                outRect.left = 0;
            } else {
                outRect.right = 0;
            }
        }
        // Vertical offsets are always cleared, so pages never get a top or bottom gap.
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
