/*
 * Click handler for an ArticleDetailsView whose behaviour is chosen by actionId. A value of 0 may
 * open a subscription offer, and any other value reports the view's article to its listener as
 * selected.
 */
package app.talverex;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final ArticleDetailsView detailsView;

    public ArticleActionClickListener(ArticleDetailsView articleDetailsView, int i) {
        this.actionId = i;
        this.detailsView = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView;
        switch (this.actionId) {
            case 0:
                articleDetailsView = this.detailsView;
                // The offer shows for a paid article, or when the view both requires a
                // subscription and is in the subscription flow, since && binds tighter than ||.
                if (articleDetailsView.requiresSubscription() && articleDetailsView.isSubscriptionFlow() || articleDetailsView.isPaidArticle()) {
                    articleDetailsView.showSubscriptionOffer();
                }
                return;
            default:
                articleDetailsView = this.detailsView;
                articleDetailsView.listener.onArticleSelected(articleDetailsView.article);
                return;
        }
    }
}
