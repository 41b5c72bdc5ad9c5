/*
 * Receives article-level events for a newspaper view and applies them to it. Text and
 * comment-count updates rewrite matching articles in the current issue and refresh the top flow
 * list. Popup dismissal clears highlighting and removes the anchor view. Open requests navigate to
 * an issue, an article or a text view. The article and page given at construction are read only by
 * onIssueOpen and onPopupDismissed.
 */
package app.callbacks;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.flow.base.FlowFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.Iterator;

import app.talverex.ReadingSource;
import app.reading.fragments.BaseController;
import app.catalog.Newspaper;
import app.issue2.Article;
import app.issue2.IssueContents;
import app.listeners.ArticleActionsListener;

public final class NewspaperViewCallbacks extends ArticleActionsListener {
    public final NewspaperView view;
    public final Article article;
    public final int page;

    public NewspaperViewCallbacks(NewspaperView newspaperView, Article article, int page) {
        this.view = newspaperView;
        this.article = article;
        this.page = page;
    }

    /**
     * Each article found by id gets the new text, and the top fragment's adapter is notified once
     * per match, so no match means no refresh. With no article list loaded, the call does nothing.
     */
    public final void onLegacyTextChanged(String articleId, String text) {
        NewspaperView newspaperView = this.view;
        IssueContents issue2 = newspaperView.currentIssue.articles;
        if (issue2 != null) {
            Iterator<Article> it = issue2.findArticles(articleId).iterator();
            while (it.hasNext()) {
                it.next().legacyText = text;
                RouterFragment routerFragment = newspaperView.flowRouter;
                if (routerFragment != null) {
                    BaseController top = routerFragment.getTopBaseFragment();
                    if (top instanceof FlowFragment) {
                        ((FlowFragment) top).getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void onPopupDismissed() {
        // Pending reading map data is flushed before the highlight on this listener's article is
        // cleared.
        this.view.readingMapRecorder.flush();
        this.view.renderView.setHighlightCurrentArticle(false, this.article);
        NewspaperView newspaperView = this.view;
        if (newspaperView.canAutoHideControls()) {
            newspaperView.setControlsVisible(false);
        }
        NewspaperView newspaperView2 = this.view;
        View view = newspaperView2.anchorView;
        // The anchor view is removed from the window container and the field is cleared, so a
        // later dismissal finds null and skips the removal.
        if (view != null) {
            newspaperView2.windowContainer.removeView(view);
            this.view.anchorView = null;
        }
    }

    @Override
    public final void onIssueOpen() {
        NewspaperView newspaperView = this.view;
        Bundle createArgs = newspaperView.navigator.createIssueArgs(newspaperView.currentIssue.getTitle(), this.view.currentIssue.getCid(), this.view.currentIssue.getShortId(), this.view.currentIssue.getServiceName(), true);
        Article article = this.article;
        if (article != null) {
            // A non-null article takes precedence, and its headline is put under
            // "issue_article_id". The page number is sent only when there is no article.
            createArgs.putString("issue_article_id", article.getHeadline());
        } else {
            createArgs.putInt("issue_page", this.page);
        }
        this.view.showSystemToolbar(true);
        // The system toolbar is shown before the issue fragment is opened on the flow router.
        this.view.navigator.openAddedFragment(this.view.flowRouter, createArgs, 3);
    }

    @Override
    public final void onArticleOpen(Article article) {
        this.view.openArticle(article);
    }

    public final void onCommentCountChanged(String articleId, int commentCount) {
        NewspaperView newspaperView = this.view;
        IssueContents issue2 = newspaperView.currentIssue.articles;
        if (issue2 != null) {
            Iterator<Article> it = issue2.findArticles(articleId).iterator();
            while (it.hasNext()) {
                // All matching articles take the new comment count before the render view's display
                // box is recomputed.
                it.next().commentCount = commentCount;
                RouterFragment routerFragment = newspaperView.flowRouter;
                if (routerFragment != null) {
                    BaseController top = routerFragment.getTopBaseFragment();
                    if (top instanceof FlowFragment) {
                        ((FlowFragment) top).getAdapter().notifyDataSetChanged();
                    }
                }
            }
            // The current render view may be null; in that case the counts are stored but nothing
            // is redrawn. postInvalidate requests the redraw without needing to be on the UI
            // thread.
            BaseRenderView renderView = newspaperView.getCurrentRenderView();
            if (renderView != null) {
                renderView.getDisplayBox().refresh();
                renderView.postInvalidate();
            }
        }
    }

    public final void onHighlightArticle(Article article) {
        // Unlike onPopupDismissed, this highlights the article passed in rather than the one held
        // by this listener.
        this.view.renderView.setHighlightCurrentArticle(true, article);
    }

    @Override
    public final void onArticleView(Article article, View view) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissActionPopup(newspaperView.actionPopup);
        // Text is shown, then system UI is made visible.
        newspaperView.flowRouter.openArticleFragment(article, null, ReadingSource.TextView);
        newspaperView.showSystemToolbar(true);
    }

    @Override
    public final void onPageSetUpdated() {
        NewspaperView newspaperView = this.view;
        // A page-set change reloads the whole article list.
        newspaperView.loadArticleList();
    }
}
