/*
 * Switches the article screen to a newly selected pager page. It parks the previous detail view,
 * finds the view for the current article and starts it, reports the page change to analytics, and
 * reapplies a translation. The task's five values are captured when it is built and only read in
 * run, so it acts on the page change it was made for even if it runs later. The order inside run
 * matters because the fragment's articleDetailsView is overwritten midway, and the later steps act
 * on the new view.
 */
package article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.talverex.ArticlePresenter;
import app.talverex.ReadingSource;
import app.viewholder.ArticleBinding;
import app.issue2.Article;
import app.issue2.TextContent;
import app.resources.TranslationLanguages;
import app.translation.ViewType;
import homefeed.CollectionFeed;
import jp.Intrinsics;

public final class ArticleDisplayTask implements Runnable {

    public final ArticleFragment owner;
    public final ArticleBinding binding;
    public final String event;
    public final int oldPosition;
    public final int newPosition;

    public ArticleDisplayTask(ArticleFragment owner, ArticleBinding binding, String event, int oldPosition, int newPosition) {
        this.owner = owner;
        this.binding = binding;
        this.event = event;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public void run() {
        ArticleFragment fragment = owner;
        ArticleBinding currentBinding = binding;
        String event = this.event;
        int oldPosition = this.oldPosition;
        int newPosition = this.newPosition;
        Intrinsics.f(fragment, "this$0");
        Intrinsics.f(currentBinding, "$this_with");
        Intrinsics.f(event, "$event");
        // Deactivation has to come before the lookup below, because the lookup replaces the
        // fragment's only reference to the outgoing view.
        if (fragment.articleDetailsView != null) {
            ArticleDetailsView articleDetailsView = fragment.articleDetailsView;
            if (articleDetailsView != null) {
                articleDetailsView.webController.deactivate();
            }
        }
        // The page's view is found by its tag, which must equal the article's root display name.
        // If no child matches, the field becomes null and every later step guarded by a null check
        // on it is skipped.
        fragment.articleDetailsView = (ArticleDetailsView) currentBinding.container.findViewWithTag(fragment.getViewModel().getArticle().getRootDisplayName());
        String str = fragment.getViewModel().getArticle().getDisplayName();
        if (str == null && (str = fragment.getViewModel().getArticle().subtitle) == null) {
            TextContent leadString = fragment.getViewModel().getArticle().getLeadBlock(true);
            String string = leadString == null ? null : leadString.text;
            int hashCode = string == null ? 0 : string.hashCode();
            str = String.valueOf(hashCode);
        }
        Intrinsics.f(str, "currentArticleId");
        fragment.getViewModel().advertisement.release();
        if (fragment.articleDetailsView != null) {
            ArticleDetailsView articleDetailsView2 = fragment.articleDetailsView;
            if (articleDetailsView2 != null) {
                articleDetailsView2.webController.activate();
            }
            Article articleToShow = fragment.getViewModel().getArticle();
            ArticlePresenter articleActions = fragment.articleActions;
            if (articleActions != null) {
                articleActions.showArticle(articleToShow);
            }
        }
        currentBinding.loadedArticles.setOnClickListener(new com.appboy.ui.inappmessage.c_2(fragment, 6));
        if (fragment.articleDetailsView != null) {
            ArticleDetailsView articleDetailsView3 = fragment.articleDetailsView;
            if (articleDetailsView3 != null) {
                articleDetailsView3.setupCoordinator(currentBinding.coordinator);
            }
        }
        if (fragment.navigateMode) {
            fragment.navigateMode = false;
        }
        ArticleViewModel viewModel = fragment.getViewModel();
        // Moving from position 3 to 2 gives "left", and 2 to 3 gives "right"; equal positions also
        // give "right".
        String direction = oldPosition > newPosition ? "left" : "right";
        Article currentArticle = fragment.getViewModel().getArticle();
        boolean isCollection = viewModel.getProvider() instanceof CollectionFeed;
        // indexOf returns -1 when the article is absent and 0 for the first entry. Both leave
        // previousArticle null, so only an article with a predecessor in the view model's loaded
        // list passes one to analytics.
        int indexOf = viewModel.getLoadedArticles().indexOf(currentArticle);
        Article previousArticle = null;
        if (indexOf > 0) {
            previousArticle = viewModel.getLoadedArticles().get(indexOf - 1);
        }
        viewModel.analytics.trackPurchase(event, direction, currentArticle, previousArticle, isCollection);
        TranslationLanguages.Language language = fragment.getTranslation();
        String str2 = fragment.currentArticleId;
        // When the fragment's stored currentArticleId still matches this article's display name
        // and the fragment has a chosen language, that language is reapplied. Otherwise, and only
        // in TextView mode, the config is asked for a language pair for the article's language
        // code in the article-details view type; a null result applies nothing.
        if (str2 != null && Intrinsics.areEqual(str2, fragment.getViewModel().getArticle().getDisplayName()) && language != null) {
            if (fragment.articleDetailsView != null) {
                ArticleDetailsView articleDetailsView4 = fragment.articleDetailsView;
                if (articleDetailsView4 != null) {
                    articleDetailsView4.setTranslation(language);
                }
            }
        } else if (fragment.getMode() == ReadingSource.TextView) {
            TranslationLanguages.Language language2 = fragment.config.findLanguagePair(fragment.getViewModel().getArticle().languageCode, ViewType.ARTICLE_DETAILS);
            if (language2 != null && fragment.articleDetailsView != null) {
                ArticleDetailsView articleDetailsView5 = fragment.articleDetailsView;
                if (articleDetailsView5 != null) {
                    articleDetailsView5.setTranslation(language2);
                }
            }
        }
    }

}
