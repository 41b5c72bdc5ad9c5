/*
 * Judges whether the articles in an item list fit a multi-article layout chosen by mode, reporting
 * two sizes through ListingSource. The constructor sets the two thresholds per mode. getIndex
 * always returns primaryThreshold and getCount always returns secondaryThreshold, whatever the
 * mode. hasItems filters to ArticleItem entries; depending on mode it needs just one article, a
 * lead-text score on the first, covers on leading articles, or a text-weight comparison between
 * the first three.
 */
package app.rules;

import app.issue2.TextContent;

import app.feed2.ArticleItem;

import app.listing.ListingSource;

import java.util.List;

import kotlin.collections.CollectionsKt;

import util.BundleUtils;

public final class MultiItemRule implements ListingSource {

    public final int mode;
    public final int primaryThreshold;
    public final int secondaryThreshold;

    public MultiItemRule(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1 -> {
                this.primaryThreshold = 4;
                this.secondaryThreshold = 416;
            }
            case 2 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 304;
            }
            case 3 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 314;
            }
            case 4 -> {
                this.primaryThreshold = 3;
                this.secondaryThreshold = 206;
            }
            // case 0 combined with default
            default -> {
                // Mode 0 and every unlisted mode, including none of 1 to 4, get 5 and 405.
                this.primaryThreshold = 5;
                this.secondaryThreshold = 405;
            }
        }
    }

    /**
     * Checks whether the items satisfy the rule
     *
     * @param items list of items to check
     * @return true if the items satisfy the rule
     */
    @Override
    public boolean hasItems(List items) {
        // Modes 1 and 3 ignore getIndex and accept any list with at least one article, even though
        // their index is 4 or 3.
        return switch (mode) {
            case 1 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                yield articles.size() >= 1;
            }
            case 2 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 2 has index 3, so three articles are needed, though only the first is read.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                if (articles.get(0).article.coverImage == null) {
                    yield false;
                }
                TextContent leadText = articles.get(0).article.getLeadBlock(true);
                int leadLength = leadText == null || leadText.text == null ? 0 : leadText.text.length();
                String periodicity = articles.get(0).article.getPreviewText();
                // Lead characters count 1.5 each. A 180-character lead and a 30-character preview
                // score 270 + 30 = 300, just passing.
                double score = leadLength * 1.5 + (periodicity != null ? periodicity.length() : 0);
                yield score >= 300.0;
            }
            case 3 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                yield articles.size() >= 1;
            }
            case 0 -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // Mode 0 has index 5, so get(2) below is safe. Only the first three of the five
                // required articles must have covers.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                if (articles.get(0).article.coverImage == null) {
                    yield false;
                }
                if (articles.get(1).article.coverImage == null) {
                    yield false;
                }
                if (articles.get(2).article.coverImage == null) {
                    yield false;
                }
                yield true;
            }
            default -> {
                List<ArticleItem> articles = CollectionsKt.filterIsInstance(items, ArticleItem.class);
                // This branch serves mode 4 with index 3, and unlisted modes with index 5. Either
                // way, indices 0 to 2 exist past this check.
                if (articles.size() < getIndex()) {
                    yield false;
                }
                if (articles.get(1).article.coverImage == null) {
                    yield false;
                }
                if (articles.get(2).article.coverImage == null) {
                    yield false;
                }
                // the second and third articles together must outweigh the first one
                double secondWeight = articles.get(1).getTextWeight();
                // The pair's combined getTextWeight is doubled before comparing. With weights 10
                // and 15, the pair scores 50. Against a first weight of 40 plus a 12-character
                // preview, that is 52, so the check fails.
                double pairWeight = (articles.get(2).getTextWeight() + secondWeight) * 2;
                double firstWeight = articles.get(0).getTextWeight();
                String periodicity = articles.get(0).article.getPreviewText();
                // The first article's preview-text length is added to its weight, so a longer
                // preview makes the rule harder to satisfy.
                yield pairWeight >= firstWeight + (periodicity != null ? periodicity.length() : 0);
            }
        };
    }

    @Override
    public int getIndex() {
        // Every branch returns primaryThreshold, so the mode only matters through the constructor.
        return switch (mode) {
            case 1 -> primaryThreshold;
            case 2 -> primaryThreshold;
            case 3 -> primaryThreshold;
            case 4 -> primaryThreshold;
            default -> primaryThreshold;
        };
    }

    @Override
    public int getCount() {
        // Every branch returns secondaryThreshold.
        return switch (mode) {
            case 1 -> secondaryThreshold;
            case 2 -> secondaryThreshold;
            case 3 -> secondaryThreshold;
            case 4 -> secondaryThreshold;
            default -> secondaryThreshold;
        };
    }
}
