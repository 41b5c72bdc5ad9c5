/*
 * Accepts a feed of at least three articles whose first article has a cover image. getCount()
 * returns 411 and getIndex() returns the minimum count of 3.
 */
package app.rules;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.listing.ListingSource;
import app.feed2.ArticleItem;
import app.feed2.FeedItem;
import kotlin.collections.CollectionsKt;

public final class FirstItemRule implements ListingSource {
    public final int mCode;
    public final int mMinCount;

    public FirstItemRule(Context context) {
        this.mCode = 411;
        this.mMinCount = 3;
    }

    @Override
    public final boolean hasItems(List<? extends FeedItem> items) {
        List<ArticleItem> list = (ArrayList) CollectionsKt.filterIsInstance(items, ArticleItem.class);
        // The size check short-circuits first, so list.get(0) is reached only when at least three
        // articles exist.
        return list.size() >= this.mMinCount && list.get(0).article.coverImage != null;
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
