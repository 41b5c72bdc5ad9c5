/*
 * Runs one of two checks on the first article of a list of at least three articles, chosen by the
 * constructor's type; both checks need a cover image. Type 0 and unknown types combine lead and
 * preview lengths into one weighted score. Type 1 requires each length to pass its own minimum.
 * getCount() returns 410 or 401 and getIndex() returns 3; both getters return the same field in
 * every case.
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

public final class TextSumRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;
    public final int mType;

    /**
     * Only type 1 gets code 401; every other value, 0 included, gets 410.
     */
    public TextSumRule(Context context, int type) {
        this.mType = type;
        switch (type) {
            case 1:
                this.mCode = 401;
                this.mMinCount = 3;
                return;
            default:
                this.mCode = 410;
                this.mMinCount = 3;
                return;
        }
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        // Stays 0 when the lead block or its text is null.
        int length = 0;
        ArrayList<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        TextContent textContent;
        switch (this.mType) {
            case 0:
                if (list.size() >= getIndex() && list.get(0).article.coverImage != null) {
                    textContent = list.get(0).article.getLeadBlock(true);
                    if (textContent != null && textContent.text != null) {
                        length = textContent.text.length();
                    }
                    String summaryText = list.get(0).article.getPreviewText();
                    // Weighted score example: a lead of 120 and a preview of 170 give 180 + 170 =
                    // 350 and pass.
                    if ((((double) length) * 1.5d) + ((double) (summaryText != null ? summaryText.length() : 0)) >= 350.0d) {
                        return true;
                    }
                }
                return false;
            default:
                if (list.size() >= getIndex() && list.get(0).article.coverImage != null) {
                    textContent = list.get(0).article.getLeadBlock(true);
                    if (textContent != null && textContent.text != null) {
                        length = textContent.text.length();
                    }
                    // Type 1 needs a lead of at least 45 and a preview of at least 300. Unlike
                    // type 0, a long lead cannot offset a short preview.
                    if (length >= 45) {
                        String summaryText = list.get(0).article.getPreviewText();
                        if ((summaryText != null ? summaryText.length() : 0) >= 300) {
                            return true;
                        }
                    }
                }
                return false;
        }
    }

    @Override
    public final int getCount() {
        switch (this.mType) {
            case 1:
                return this.mCode;
            default:
                return this.mCode;
        }
    }

    @Override
    public final int getIndex() {
        switch (this.mType) {
            case 1:
                return this.mMinCount;
            default:
                return this.mMinCount;
        }
    }
}
