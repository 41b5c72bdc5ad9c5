/*
 * Sends a click on a view to one of two HomeFeedListener callbacks for the stored article. The
 * callback is chosen by the kind fixed at construction. Kind 0 opens the article menu and passes
 * along the clicked view. Any other kind reports a tag click with no tag.
 */
package app.article.view;

import android.view.View;

import app.issue2.Article;
import articles.events.HomeFeedListener;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleClickListener implements View.OnClickListener {
    /**
     * 0 selects onArticleMenu and any other value selects onArticleTagClick; ArticleViewHelper
     * passes 0 for the card's context-menu icon.
     */
    public final int kind;
    public final HomeFeedListener listener;
    public final Article article;

    public ArticleClickListener(HomeFeedListener homeFeedListener, Article article, int kind) {
        this.kind = kind;
        this.listener = homeFeedListener;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {

                HomeFeedListener homeFeedListener = this.listener;
                Article article = this.article;
                Intrinsics.checkNotNullParameter(homeFeedListener, "$listener");
                Intrinsics.checkNotNullParameter(article, "$article");
                homeFeedListener.onArticleMenu(article, view);
            }

            break;
            default: {

                HomeFeedListener homeFeedListener = this.listener;
                Article article = this.article;
                Intrinsics.checkNotNullParameter(homeFeedListener, "$listener");
                Intrinsics.checkNotNullParameter(article, "$article");
                // The tag argument is null, so the listener gets only the article.
                homeFeedListener.onArticleTagClick(article, null);
            }

            break;
        }
    }
}
