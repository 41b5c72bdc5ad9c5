/*
 * Builds feed rows for an adapter that shows article items in the RSS overlay style.
 */
package app.home.feed;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.ledevoirandroid.R;

import app.article.view.ArticleViewHolder3;
import app.feed2.ArticleItem;
import app.flow.ReaderModule;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleFeedAdapter extends HomeFeedAdapter {
    @Override
    public final ArticleViewHolder3<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Types 2 and 101 through 106 all get the same overlay holder; every other type goes to
        // the shared home feed adapter.
        if (viewType == 2 || viewType == 101 || viewType == 102 || viewType == 103 || viewType == 104 || viewType == 105 || viewType == 106) {
            RssArticleOverlayViewHolder.Companion companion = RssArticleOverlayViewHolder.FACTORY;
            View inflate = ReaderModule.inflate2(parent, R.layout.rss_article, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            ArticleViewHolder3<ArticleItem> articleViewHolder3 = new RssArticleOverlayViewHolder(inflate);
            // Runs the holder's setup before the recycler receives it, so it is ready for its
            // first bind.
            articleViewHolder3.initialize();
            return articleViewHolder3;
        }
        return super.createViewHolder(parent, viewType);
    }
}
