/*
 * Holds five article-list checks selected by type. getCount() returns the type's code and
 * getIndex() its minimum article count, both set in the constructor. hasItems() keeps only
 * ArticleItem entries, and each branch compares their number with getIndex() before reading
 * positions. Type 0 combines cover-image checks on the first two articles with lead-length checks
 * on the next two. The other types test cover images and, for type 3, a score.
 */
package app.rules;

import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class LengthLimitRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;
    public final int mType;

    /**
     * Type 0 and any value not listed get the default pair, 407 and 4.
     */
    public LengthLimitRule(int type) {
        this.mType = type;
        switch (type) {
            case 1:
                this.mCode = 306;
                this.mMinCount = 1;
                return;
            case 2:
                this.mCode = 310;
                this.mMinCount = 2;
                return;
            case 3:
                this.mCode = 202;
                this.mMinCount = 1;
                return;
            case 4:
                this.mCode = 201;
                this.mMinCount = 2;
                return;
            default:
                this.mCode = 407;
                this.mMinCount = 4;
                return;
        }
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        int nextLength = 0;
        TextContent textContent;
        switch (this.mType) {
            case 0:
                if (list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null) {
                    textContent = list.get(2).article.getLeadBlock(true);
                    int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                    // Lead lengths must exceed 30 strictly, so exactly 30 characters fails. A
                    // missing block counts as 0.
                    if (length > 30) {
                        textContent = list.get(3).article.getLeadBlock(true);
                        if (textContent != null && textContent.text != null) {
                            nextLength = textContent.text.length();
                        }
                        return nextLength > 30;
                    }
                }
                return false;
            case 1:
                // Types 1 and 2 run the same test but need at least one and at least two articles
                // respectively.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null;
            case 2:
                return list.size() >= getIndex() && list.get(0).article.coverImage != null;
            case 3:
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(0).article.score >= 3.0d;
            default:
                // Type 4 and unknown types need the first two articles covered. getIndex() is at
                // least 2 for these types, so index 1 exists.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null;
        }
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
