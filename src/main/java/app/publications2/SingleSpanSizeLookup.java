/*
 * Span size lookup that gives every position exactly one span, so each item fills one cell of the
 * grid.
 */
package app.publications2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        return 1;
    }
}
