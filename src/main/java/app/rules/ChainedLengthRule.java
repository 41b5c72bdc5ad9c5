/*
 * Decides whether a feed fits a layout in which the first two articles have no cover image and
 * long text, and the third article has one. getCount() returns the constant 414 and getIndex()
 * returns the minimum article count of 3. Non-article items are dropped before any check, so every
 * position refers to articles only.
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

public final class ChainedLengthRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;

    public ChainedLengthRule(Context context) {
        this.mCode = 414;
        this.mMinCount = 3;
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        // Keeps only the ArticleItem entries, in their original order. Indices 0 to 2 below are
        // within range because the size check runs first.
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        if (list.size() < this.mMinCount || list.get(0).article.coverImage != null) {
            return false;
        }
        TextContent textContent = list.get(0).article.getLeadBlock(true);
        int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
        // A lead under 60 characters rejects at once. A null lead block or null text counts as
        // length 0.
        if (length >= 60) {
            String summaryText = list.get(0).article.getPreviewText();
            // Both the first and second previews must reach 350 characters. A null preview counts
            // as 0 and so always fails.
            if ((summaryText != null ? summaryText.length() : 0) >= 350 && list.get(1).article.coverImage == null) {
                summaryText = list.get(1).article.getPreviewText();
                if ((summaryText != null ? summaryText.length() : 0) >= 350 && list.get(2).article.coverImage != null) {
                    return true;
                }
                return false;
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
