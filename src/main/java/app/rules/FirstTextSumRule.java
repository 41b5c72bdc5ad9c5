/*
 * Accepts a feed of at least three articles whose first article has a cover image and enough text.
 * Lead-block characters are weighted at 1.5 times preview characters. getCount() gives 404 and
 * getIndex() gives 3.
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

public final class FirstTextSumRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;

    public FirstTextSumRule(Context context) {
        this.mCode = 404;
        this.mMinCount = 3;
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        if (list.size() < this.mMinCount || list.get(0).article.coverImage == null) {
            return false;
        }
        TextContent textContent = list.get(0).article.getLeadBlock(true);
        // A null lead block or null text counts as length 0.
        int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
        String summaryText = list.get(0).article.getPreviewText();
        // The threshold is 350. A 100-character lead and a 200-character preview give 150 + 200 =
        // 350 and pass; with a 199-character preview the score is 349 and fails.
        if ((((double) length) * 1.5d) + ((double) (summaryText != null ? summaryText.length() : 0)) >= 350.0d) {
            return true;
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
