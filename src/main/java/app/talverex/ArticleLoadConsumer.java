/*
 * Success handler for a menu config load. It casts the result to ArticleActionsConfig, ends the
 * presenter's progress, then shows the menu built from that config at the captured anchor and
 * position.
 */
package app.talverex;

import android.view.View;

import app.article.actions.ArticleActionsConfig;
import app.issue2.Article;
import io.reactivex.functions.Consumer;

public final class ArticleLoadConsumer implements Consumer {
    public final TalveRexPresenter presenter;
    public final Article article;
    public final View anchor;
    public final int anchorX;
    public final int anchorY;
    public final boolean flag;

    @Override
    public final void accept(final Object data) {
        final TalveRexPresenter presenter = this.presenter;
        final Article article = this.article;
        final View anchor = this.anchor;
        final int anchorX = this.anchorX;
        final int anchorY = this.anchorY;
        final boolean flag = this.flag;
        final ArticleActionsConfig config = (ArticleActionsConfig) data;
        // Progress is dismissed before the menu call, so the indicator is gone by the time the
        // menu is shown.
        presenter.dismissProgress();
        presenter.showMenuWith(article, anchor, anchorX, anchorY, config, flag);
    }

    public ArticleLoadConsumer(final TalveRexPresenter talveRexPresenter, final Article article, final View anchor, final int anchorX, final int anchorY) {
        this.presenter = talveRexPresenter;
        this.article = article;
        this.anchor = anchor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        // The constructor takes no flag, so every instance passes false to showMenuWith.
        this.flag = false;
    }
}
