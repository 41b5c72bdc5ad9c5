/*
 * Deferred step for a newspaper view. Once a render view exists, it hides a visible page slider
 * and, only when force is set, scrolls to the given article; with no render view it does nothing.
 */
package app.callbacks;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue2.Article;

public final class ArticleRefreshRunnable implements Runnable {
    public final Article article;
    public final boolean force;
    public final NewspaperView view;

    public ArticleRefreshRunnable(NewspaperView newspaperView, boolean force, Article article) {
        this.view = newspaperView;
        this.force = force;
        this.article = article;
    }

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        boolean force = this.force;
        Article article = this.article;
        if (newspaperView.renderView != null) {
            // 0 is View.VISIBLE, so the slider is hidden only while it is shown.
            if (newspaperView.pageSlider.getVisibility() == 0) {
                newspaperView.pageSlider.setSliderVisible(false);
            }
            if (force) {
                newspaperView.renderView.scrollToArticle(article);
            }
        }
    }
}
