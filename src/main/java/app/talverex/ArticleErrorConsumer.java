package app.talverex;

import android.view.View;

import app.issue2.Article;

import java.util.Objects;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Failure handler for a menu config load: hands the error to Timber, ends the progress and still
 * shows the default menu, so a failed load leaves a usable menu.
 */
public final class ArticleErrorConsumer implements Consumer {
    public final TalveRexPresenter presenter;
    public final Article article;
    public final View anchor;
    public final int anchorX;
    public final int anchorY;
    public final boolean flag;

    @Override
    public final void accept(final Object p0) {
        final TalveRexPresenter presenter = this.presenter;
        final Article article = this.article;
        final View anchor = this.anchor;
        final int anchorX = this.anchorX;
        final int anchorY = this.anchorY;
        final boolean flag = this.flag;
        final Throwable t = (Throwable)p0;
        // The presenter must not be null.
        Objects.requireNonNull(presenter);
        Timber.e(t);
        presenter.dismissProgress();
        presenter.showDefaultMenu(article, anchor, anchorX, anchorY, flag);
    }

    public ArticleErrorConsumer(final TalveRexPresenter talveRexPresenter, final Article article, final View anchor, final int anchorX, final int anchorY, final boolean flag) {
        this.presenter = talveRexPresenter;
        this.article = article;
        this.anchor = anchor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.flag = flag;
    }
}
