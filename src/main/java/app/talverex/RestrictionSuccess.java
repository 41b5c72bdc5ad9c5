package app.talverex;

import android.view.View;

import app.article.actions.ArticleActionsConfig;
import app.issue2.Article;
import io.reactivex.functions.Consumer;

/**
 * Receives the restrictions fetched for an article's hidden issue: hides the progress dialog and
 * opens the menu they configure at the tapped point, with voting enabled as for cached ones.
 */
public final class RestrictionSuccess implements Consumer<ArticleActionsConfig> {
    public final TalveRexPresenter presenter;
    public final Article article;
    public final View view;
    public final int x;
    public final int y;

    public RestrictionSuccess(TalveRexPresenter presenter, Article article, View view, int x, int y) {
        this.presenter = presenter;
        this.article = article;
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void accept(ArticleActionsConfig config) {
        presenter.dismissProgress();
        presenter.showMenuWith(article, view, x, y, config, false);
    }
}
