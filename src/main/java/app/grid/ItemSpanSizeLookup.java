/*
 * Lets each article item set its own grid width by returning that item's getSpanSize for the
 * adapter position.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.collections2.ArticleAdapter;

public final class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleAdapter items;

    public ItemSpanSizeLookup(ArticleAdapter articleAdapter) {
        this.items = articleAdapter;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        return this.items.getItem(i).getSpanSize();
    }
}
