/*
 * Holds article-list checks chosen by type. Each returns true when enough articles exist and the
 * leading ones have cover images, and type 0 also weighs text length on the third and fourth
 * articles. getCount() and getIndex() return the code and minimum count fixed for the type.
 * hasItems() gates every branch on getIndex() before reading positions.
 */
package app.rules;

import app.issue2.TextContent;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class LengthSumRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;
    public final int mType;

    /**
     * Type 0 and unlisted values share the pair 406 and 4.
     */
    public LengthSumRule(int type) {
        this.mType = type;
        switch (type) {
            case 1:
                this.mCode = 311;
                this.mMinCount = 4;
                return;
            case 2:
                this.mCode = 303;
                this.mMinCount = 3;
                return;
            case 3:
                this.mCode = 207;
                this.mMinCount = 4;
                return;
            case 4:
                this.mCode = 209;
                this.mMinCount = 2;
                return;
            default:
                this.mCode = 406;
                this.mMinCount = 4;
                return;
        }
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        boolean result = false;
        TextContent textContent;
        switch (this.mType) {
            case 0:
                if (list.size() >= getIndex()) {
                    if (list.get(0).article.coverImage != null && list.get(1).article.coverImage != null) {
                        textContent = list.get(2).article.getLeadBlock(true);
                        int length = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                        String summaryText = list.get(2).article.getPreviewText();
                        // The score is the lead length times 1.5 plus the preview length, measured
                        // against 250. A lead of 100 and a preview of 100 give 150 + 100 = 250 and
                        // pass.
                        if ((((double) length) * 1.5d) + ((double) (summaryText != null ? summaryText.length() : 0)) >= 250.0d) {
                            textContent = list.get(3).article.getLeadBlock(true);
                            int length2 = textContent != null && textContent.text != null ? textContent.text.length() : 0;
                            String summaryText2 = list.get(3).article.getPreviewText();
                            // Both the third and fourth articles must reach 250. If either falls
                            // short, result stays false.
                            if ((((double) length2) * 1.5d) + ((double) (summaryText2 != null ? summaryText2.length() : 0)) >= 250.0d) {
                                result = true;
                            }
                        }
                        return result;
                    }
                }
                return false;
            case 1:
                // Type 1 needs four articles, with the first two covered.
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null;
            case 2:
            // Types 2 and 3 share one test that requires the first three articles to be covered.
            // They differ only in count: three articles for type 2 and four for type 3.
            case 3:
                return list.size() >= getIndex() && list.get(0).article.coverImage != null && list.get(1).article.coverImage != null && list.get(2).article.coverImage != null;
            default:
                // Type 4 and unknown types check only the second article's cover, so the first may
                // have none.
                return list.size() >= getIndex() && list.get(1).article.coverImage != null;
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
