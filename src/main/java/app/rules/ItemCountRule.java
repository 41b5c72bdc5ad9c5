/*
 * Holds six article-list checks selected by the constructor's type. Each type pairs a result code
 * with a minimum article count, exposed by getCount() and getIndex(). Type 1 stores the pair
 * crosswise (mCode 3, mMinCount 415), and both getters swap for it, so getIndex() yields 3 and
 * getCount() yields 415. hasItems() filters the feed to articles once and then branches on mType.
 * Every branch except the last compares the count with getIndex() first, so later index lookups
 * stay within range.
 */
package app.rules;

import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class ItemCountRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;
    public final int mType;

    /**
     * Any type outside 0 to 5 gets type 0's pair, 403 and 4, but hasItems() sends it to the
     * default branch.
     */
    public ItemCountRule(int type) {
        this.mType = type;
        switch (type) {
            case 0:
                this.mCode = 403;
                this.mMinCount = 4;
                return;
            case 1:
                this.mCode = 3;
                this.mMinCount = 415;
                return;
            case 2:
                this.mCode = 313;
                this.mMinCount = 6;
                return;
            case 3:
                this.mCode = 309;
                this.mMinCount = 2;
                return;
            case 4:
                this.mCode = 208;
                this.mMinCount = 1;
                return;
            case 5:
                this.mCode = 211;
                this.mMinCount = 2;
                return;
            default:
                this.mCode = 403;
                this.mMinCount = 4;
                return;
        }
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        boolean result = false;
        switch (this.mType) {
            case 0:
                // Type 0 needs at least four articles, and each of the first four must have a
                // cover image.
                if (list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null && list.get(2).article.coverImage != null && list.get(3).article.coverImage != null) {
                    return true;
                }
                return false;
            case 1:
                // Type 1 passes on either of two text profiles for the first article: a lead of at
                // least 30 with a preview of at least 350, or a lead of at least 60 with a preview
                // of at least 150. For example, a lead of 70 with a preview of 200 fails the first
                // profile but passes the second. A break from either profile jumps to the true
                // result after the switch.
                if (list.size() >= getIndex()) {
                    TextContent textContent = list.get(0).article.getLeadBlock(true);
                    int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                    if (length >= 30) {
                        String summaryText = list.get(0).article.getPreviewText();
                        if ((summaryText != null ? summaryText.length() : 0) >= 350) {
                            break;
                        }
                    }
                    textContent = list.get(0).article.getLeadBlock(true);
                    int length2 = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                    if (length2 >= 60) {
                        String summaryText = list.get(0).article.getPreviewText();
                        if ((summaryText != null ? summaryText.length() : 0) >= 150) {
                            break;
                        }
                    }
                    return false;
                }
                return false;
            case 2:
                // Type 2 needs six articles, all six with cover images.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null && list.get(2).article.coverImage != null && list.get(3).article.coverImage != null && list.get(4).article.coverImage != null && list.get(5).article.coverImage != null;
            case 3:
                // Type 3 needs at least two articles, but only the first must have a cover image.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null;
            case 4:
                // Type 4 passes with one article if it has a cover image and a score of at least
                // 3.0.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(0).article.score >= 3.0d;
            default:
                // Type 5 and unknown types need just one article here rather than getIndex(), so
                // only an empty article list fails.
                if (list.size() >= 1) {
                    result = true;
                }
                return result;
        }
        // Reached only through a break in the type 1 branch.
        result = true;
        return result;
    }

    @Override
    public final int getCount() {
        switch (this.mType) {
            case 1:
                return this.mMinCount;
            default:
                return this.mCode;
        }
    }

    @Override
    public final int getIndex() {
        switch (this.mType) {
            case 1:
                return this.mCode;
            default:
                return this.mMinCount;
        }
    }
}
