/*
 * Routes an article presenter's open actions through the owning fragment's page controller,
 * passing the fragment's dialog router along with the article or section. Translation state
 * changes refresh the detail view's badge and reading mode. A successful result is also reported
 * to the feed provider as a loaded article. Detail-view updates are skipped while the fragment has
 * no articleDetailsView.
 */
package article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.talverex.ArticlePresenter;
import app.connection.Resource;
import app.issue2.Article;
import homefeed.FeedProvider;

import jp.Intrinsics;

public final class ArticleNavigationListener extends ArticlePresenter {

    @Override
    public final void openArticle(Article article) {
        Intrinsics.f(article, "article");
        this.owner.getPageController().openArticle(this.owner.getDialogRouter(), article);
    }

    @Override
    public final void openArticleDialog(Article article) {
        Intrinsics.f(article, "article");
        // Differs from openArticle only in calling openArticleFragment on the page controller.
        this.owner.getPageController().openArticleFragment(this.owner.getDialogRouter(), article);
    }

    @Override
    public final void openSection(HomeFeedSection section) {
        this.owner.getPageController().openHomeFeedSection(this.owner.getDialogRouter(), section);
    }

    @Override
    public final void onTranslationStateChanged(Resource<Boolean> state, Article article) {
        Intrinsics.f(article, "article");
        ArticleFragment articleFragment = this.owner;
        if (articleFragment.articleDetailsView != null) {
            ArticleDetailsView articleDetailsView = articleFragment.articleDetailsView;
            if (articleDetailsView != null) {
                articleDetailsView.setTranslationBadge(state);
            }
        }
        if (articleFragment.articleDetailsView != null) {
            ArticleDetailsView articleDetailsView2 = articleFragment.articleDetailsView;
            if (articleDetailsView2 != null) {
                articleDetailsView2.setMode(articleFragment.getMode());
            }
        }
        // Only a Success resource reaches the provider; other states update just the badge and
        // mode above.
        if (state instanceof Resource.Success) {
            this.owner.getViewModel().getProvider().onArticleLoaded(article);
        }
    }

    /**
     * The getters let the base class read the current detail view and parts of the binding when it
     * needs them, instead of receiving values fixed at construction.
     */
    public ArticleNavigationListener(final ArticleFragment owner, OwnerDetailsGetter ownerDetailsGetter, ProviderGetter articleProviderGetter, FeedProvider provider, LoadedArticlesGetter loadedArticlesGetter) {
        super(owner, ownerDetailsGetter, articleProviderGetter, provider, loadedArticlesGetter);
        this.owner = owner;

    }

    public final ArticleFragment owner;
}
