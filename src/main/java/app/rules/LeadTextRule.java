/*
 * Tests whether the articles in an item list suit a layout chosen by mode, reporting two sizes
 * through ListingSource. The thresholds are fixed per mode in the constructor and exposed by
 * getIndex and getCount, which swap roles for mode 0. hasItems filters the list to ArticleItem
 * entries, rejects lists shorter than getIndex, and then checks lead-text length, a weighted text
 * score or cover images depending on mode.
 */
package app.rules;

import app.issue2.TextContent;

import app.feed2.ArticleItem;

import app.listing.ListingSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LeadTextRule implements ListingSource {

    public final int mode;
    public final int primaryThreshold;
    public final int secondaryThreshold;

    public LeadTextRule(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 302;
            }
            case 2 -> {
                this.primaryThreshold = 2;
                this.secondaryThreshold = 308;
            }
            case 3 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 204;
            }
            // case 0 and default
            default -> {
                // Mode 0 and unlisted modes share these values. With the swap in getIndex, mode 0
                // needs 8 articles and reports count 408, while a mode such as 4 needs 408
                // articles and reports count 8.
                this.primaryThreshold = 408;
                this.secondaryThreshold = 8;
            }
        }
    }

    @Override
    public boolean hasItems(List items) {
        switch (mode) {
            case 1 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 1 has index 3, so at least three articles must be present even though only
                // the first one's lead text is measured.
                if (articles.size() < getIndex()) {
                    return false;
                }
                TextContent leadText = articles.get(0).article.getLeadBlock(true);
                int leadTextLength = leadText != null && leadText.text != null ? leadText.text.length() : 0;
                // The threshold is 90 characters of lead text. A missing block or null text counts
                // as 0 and fails.
                return leadTextLength >= 90;
            }
            case 2 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 2 has index 2, so get(1) below is in range.
                if (articles.size() < getIndex()) {
                    return false;
                }
                if (articles.get(1).article.coverImage == null) {
                    return false;
                }
                TextContent leadText = articles.get(0).article.getLeadBlock(true);
                int leadTextLength = leadText != null && leadText.text != null ? leadText.text.length() : 0;
                String periodicity = articles.get(0).article.getPreviewText();
                // The lead counts 1.5 times per character. A 250-character lead and a 75-character
                // preview give 375 + 75 = 450, exactly the 450.0 threshold.
                double totalLength = leadTextLength * 1.5 + (periodicity != null ? periodicity.length() : 0);
                return totalLength >= 450.0;
            }
            case 3 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 3 needs three articles but only checks that the first has a cover.
                if (articles.size() < getIndex()) {
                    return false;
                }
                return articles.get(0).article.coverImage != null;
            }
            case 0 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                if (articles.size() < getIndex()) {
                    return false;
                }
                // all of the first getIndex() articles need a secondary title
                Iterable take = CollectionsKt.take(articles, getIndex());
                // Holds those of the first getIndex() articles whose coverImage is set.
                List<ArticleItem> appliedFilter = new ArrayList<>();
                for (Object obj : take) {
                    if (((ArticleItem) obj).article.coverImage != null) {
                        appliedFilter.add((ArticleItem) obj);
                    }
                }
                // The count equals getIndex only when no taken article lacked a cover. For
                // example, 7 covered out of 8 gives false.
                return appliedFilter.size() == getIndex();
            }
            default -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Unlisted modes get index 408 here, so this branch passes only for very long
                // lists whose first article has a cover.
                if (articles.size() < getIndex()) {
                    return false;
                }
                return articles.get(0).article.coverImage != null;
            }
        }
    }

    @Override
    public int getIndex() {
        // Every mode except 0 resolves to primaryThreshold; mode 0 uses secondaryThreshold.
        return switch (mode) {
            case 0 -> secondaryThreshold;
            case 1 -> primaryThreshold;
            case 2 -> primaryThreshold;
            default -> primaryThreshold;
        };
    }

    @Override
    public int getCount() {
        // The mirror of getIndex: secondaryThreshold except for mode 0.
        return switch (mode) {
            case 0 -> primaryThreshold;
            case 1 -> secondaryThreshold;
            case 2 -> secondaryThreshold;
            default -> secondaryThreshold;
        };
    }
}
