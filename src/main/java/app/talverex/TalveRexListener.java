/*
 * Tools block listener that maps each button to the presenter. Bookmark shows the menu at the
 * anchor's position, comment shows comments, and font runs downloadArticle. Listen asks the menu
 * controller to open the issue, and share passes activity, service and article to ShareHelper.
 * Every handler reads getCurrentArticle, which showArticle sets before binding the block with this
 * listener.
 */
package app.talverex;

import android.view.View;

import app.issue2.Article;
import app.share.ShareHelper;

import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock;
import androidx.fragment.app.FragmentActivity;

public final class TalveRexListener
        implements TalveRexBlock.TalveRexListener {
    public final ArticlePresenter presenter;

    public TalveRexListener(final ArticlePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onBookmark(final View view) {
        jp.i_2.f(view, "anchor");
        // getX and getY are rounded to whole pixels, for example 12.6 becomes 13.
        this.presenter.onMenuShown(this.presenter.getCurrentArticle(), kotlin.math.MathKt.roundToInt(view.getX()), kotlin.math.MathKt.roundToInt(view.getY()), view);
    }

    @Override
    public final void onComment() {
        final ArticlePresenter presenter = this.presenter;
        presenter.onCommentsRequested(presenter.getCurrentArticle());
    }

    @Override
    public final void onFont() {
        final ArticlePresenter presenter = this.presenter;
        presenter.downloadArticle(presenter.getCurrentArticle());
    }

    @Override
    public final void onListen() {
        final ArticlePresenter presenter = this.presenter;
        final Article currentArticle = presenter.getCurrentArticle();
        final TalveRexPresenter menuController = presenter.menuController;
        if (menuController != null) {
            // Skipped when the menu controller is null, although the current article is still read
            // first.
            menuController.openIssue(currentArticle);
        }
    }

    @Override
    public final void onShare() {
        final FragmentActivity activity = this.presenter.fragment.getActivity();
        final ArticlePresenter            presenter = this.presenter;
        ShareHelper.shareArticle(activity, presenter.service, presenter.getCurrentArticle());
    }
}
