/*
 * Accepts a feed of at least three articles in which the first has no cover image, the second and
 * third do, and the first carries long text. getCount() returns 413 and getIndex() returns 3.
 */
package app.rules;

import android.content.Context;

import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class SecondItemExcludedRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;

    public SecondItemExcludedRule(Context context) {
        this.mCode = 413;
        this.mMinCount = 3;
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        // Any one failing condition rejects before text is read. The size check comes first, so
        // indices 1 and 2 exist when they are read.
        if (list.size() < this.mMinCount || list.get(0).article.coverImage != null || list.get(1).article.coverImage == null || list.get(2).article.coverImage == null) {
            return false;
        }
        TextContent textContent = list.get(0).article.getLeadBlock(true);
        int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
        // The lead must reach 90 characters and the preview 250. A null value for either counts as
        // 0.
        if (length >= 90) {
            String summaryText = list.get(0).article.getPreviewText();
            if ((summaryText != null ? summaryText.length() : 0) >= 250) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int getCount() {
        return this.mCode;
    }

    @Override
    public final int getIndex() {
        return this.mMinCount;
    }
}
