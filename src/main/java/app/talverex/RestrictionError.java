package app.talverex;

import android.view.View;

import app.issue2.Article;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * When the restrictions cannot be fetched, hides the progress dialog and falls back to the default
 * menu at the tapped point.
 */
public final class RestrictionError implements Consumer<Throwable> {
    public final TalveRexPresenter presenter;
    public final Article article;
    public final View view;
    public final int x;
    public final int y;
    public final boolean textViewEnabled;

    public RestrictionError(TalveRexPresenter presenter, Article article, View view, int x, int y, boolean textViewEnabled) {
        this.presenter = presenter;
        this.article = article;
        this.view = view;
        this.x = x;
        this.y = y;
        this.textViewEnabled = textViewEnabled;
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
        presenter.dismissProgress();
        presenter.showDefaultMenu(article, view, x, y, textViewEnabled);
    }
}
