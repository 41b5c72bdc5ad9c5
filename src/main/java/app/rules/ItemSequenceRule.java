/*
 * Decides whether the ArticleItem entries in a mixed item list suit a layout picked by mode, and
 * reports two sizes for that layout through ListingSource. The constructor fixes primaryThreshold
 * and secondaryThreshold once per mode. getIndex and getCount hand these back, swapped for mode 0.
 * hasItems filters the list down to articles and uses getIndex as the minimum article count. Modes
 * 1 to 3 then add checks on cover images or a lead-text score.
 */
package app.rules;

import app.issue2.TextContent;

import app.feed2.ArticleItem;

import app.listing.ListingSource;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ItemSequenceRule implements ListingSource {

    public final int mode;
    public final int primaryThreshold;
    public final int secondaryThreshold;

    public ItemSequenceRule(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1 -> {
                this.primaryThreshold = 5;
                this.secondaryThreshold = 312;
            }
            case 2 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 305;
            }
            case 3 -> {
                this.primaryThreshold = 4;
                this.secondaryThreshold = 205;
            }
            case 4 -> {
                this.primaryThreshold = 2;
                this.secondaryThreshold = 203;
            }
            // Mode 0 and every unlisted mode land here. Because getIndex swaps the fields for mode
            // 0, mode 0 ends up with index 4 and count 402, while a mode such as 7 gets index 402
            // and count 4.
            default-> {
                this.primaryThreshold = 402;
                this.secondaryThreshold = 4;
            }
        };
    }

    @Override
    public boolean hasItems(List items) {
        return switch (mode) {
            case 1 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // The size check keeps get(0) below in range. Mode 1 has index 5, so five articles
                // are required even though only the first is read.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                TextContent leadText = articles.get(0).article.getLeadBlock(true);
                // A missing lead block or null text counts as length 0 rather than failing.
                int leadLength = leadText == null || leadText.text == null ? 0 : leadText.text.length();
                String periodicity = articles.get(0).article.getPreviewText();
                // Lead text weighs 1.5 times as much as preview text. A 200-character lead and a
                // 50-character preview score 300 + 50 = 350, which just passes.
                double score = leadLength * 1.5 + (periodicity != null ? periodicity.length() : 0);
                yield score >= 350.0;
            }
            case 2 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 2 has index 3, so indices 0 to 2, read below, exist.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                if (articles.get(0).article.coverImage == null) {
                    yield false;
                }
                if (articles.get(1).article.coverImage == null) {
                    yield false;
                }
                TextContent leadText = articles.get(0).article.getLeadBlock(true);
                int leadLength = leadText == null || leadText.text == null ? 0 : leadText.text.length();
                // The lead length comes from the first article, but the preview text comes from
                // the third.
                String periodicity = articles.get(2).article.getPreviewText();
                double score = leadLength * 1.5 + (periodicity != null ? periodicity.length() : 0);
                yield score >= 350.0;
            }
            case 3 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 3 has index 4, so get(3) is in range. Articles 0, 1 and 3 need a cover;
                // article 2 is not checked.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                if (articles.get(0).article.coverImage == null) {
                    yield false;
                }
                if (articles.get(1).article.coverImage == null) {
                    yield false;
                }
                yield articles.get(3).article.coverImage != null;
            }
            default -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Only the article count matters here. For example, mode 4 needs 2 articles and
                // mode 0 needs 4.
                yield articles.size() >= getIndex();
            }
        };
    }

    @Override
    public int getIndex() {
        // Minimum article count used by hasItems. It is secondaryThreshold for mode 0 and
        // primaryThreshold for every other mode.
        return switch (mode) {
            case 0 -> secondaryThreshold;
            default -> primaryThreshold;
        };
    }

    @Override
    public int getCount() {
        // Returns whichever threshold getIndex did not return.
        return switch (mode) {
            case 0 -> primaryThreshold;
            default -> secondaryThreshold;
        };
    }
}
