/*
 * Gives grid span sizes for article lists. Row, card and compact items take one column, and every
 * other item, such as a header, fills the whole row.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.articles.ArticleCardItem;
import app.articles.ArticleCompactItem;
import app.articles.ArticleHeaderItem;
import app.articles.ArticleRowItem;
import app.collections2.ArticleAdapter;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ArticleAdapter items;
    public final int spanCount;

    public HeaderSpanSizeLookup(ArticleAdapter articleAdapter, int i) {
        this.items = articleAdapter;
        this.spanCount = i;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        ArticleHeaderItem k = this.items.getItem(i);
        boolean z = true;
        // With spanCount 3, a card gets 1 and a header gets 3; a null item fails every instanceof
        // test and also spans all 3.
        if (!(k instanceof ArticleRowItem) && !(k instanceof ArticleCardItem)) {
            z = k instanceof ArticleCompactItem;
        }
        return z ? 1 : this.spanCount;
    }
}
