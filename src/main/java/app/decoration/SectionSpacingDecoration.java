/*
 * Spaces a horizontal strip of issue pages so that a page continuing a spread sits flush with its
 * predecessor while other pages get a gap, and the ends get padding. The constructor records in
 * spanStarts each position whose page is odd and directly follows the previous page number.
 * getItemOffsets puts spacing on the leading side (right when isRightAligned, left otherwise),
 * half of it before the first item, a full spacing after the last item, and half of it above and
 * below every item. spanStarts and itemCount are set once, so a changed issue list needs a new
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

public final class SectionSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;
    public final boolean isRightAligned;

    public LinkedHashSet spanStarts = new LinkedHashSet();
    public int itemCount;

    public SectionSpacingDecoration(boolean isRightAligned, int spacing, List<? extends Issue> issues) {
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
                // Example: pages 2, 3 and 5 at positions 0 to 2. Position 1 (page 3 after 2) is
                // added, but position 2 (page 5 after 3) is not, so only item 1 loses its leading
                // gap.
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
        // Position 0, and -1 for a view with no layout position, always take the full spacing
        // here; a position found in spanStarts gets 0.
        boolean shouldApplySpacing = position <= 0 || !this.spanStarts.contains(position);
        int curSpacing = shouldApplySpacing ? this.spacing : 0;
        if (isRightAligned) {
            outRect.right = curSpacing;
        } else {
            outRect.left = curSpacing;
        }
        // Example with spacing 15: item 0 gets a leading 7 from integer division, middle items get
        // 15 or 0, and the last item adds 15 on its trailing side. A single item only takes the
        // first-item case because of the else-if.
        if (position == 0) {
            if (isRightAligned) {
                outRect.right = this.spacing / 2;
            } else {
                outRect.left = this.spacing / 2;
            }
        } else if (position == this.itemCount - 1) {
            if (isRightAligned) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
        // Items stacked vertically end up spacing apart, as the sum of two halves; when spacing is
        // odd, integer division loses one pixel.
        outRect.bottom = outRect.top = spacing / 2;
    }
}
