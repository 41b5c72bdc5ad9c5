/*
 * Accepts any feed holding at least three articles, counting only ArticleItem entries. getCount()
 * returns 412 and getIndex() returns that minimum of 3.
 */
package app.rules;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class CountOnlyRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;

    public CountOnlyRule(Context context) {
        this.mCode = 412;
        this.mMinCount = 3;
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        // Other FeedItem kinds are ignored, so two articles plus any number of other items still
        // fails.
        return ((ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class)).size() >= this.mMinCount;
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
