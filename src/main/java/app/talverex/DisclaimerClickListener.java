/*
 * Click handler for an ArticleDetailsView chosen by actionId. A value of 0 shows a dialog with the
 * translation disclaimer text, and any other value passes the view's article to its listener's
 * onArticleAction.
 */
package app.talverex;

import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class DisclaimerClickListener implements View.OnClickListener {
    public final int actionId;
    public final ArticleDetailsView detailsView;

    public DisclaimerClickListener(ArticleDetailsView articleDetailsView, int i) {
        this.actionId = i;
        this.detailsView = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // The disclaimer text and the dialog both use the details view's own context and
                // its resources.
                this.detailsView.getUserNotification().buildDialog(this.detailsView.getContext(), null, this.detailsView.getContext().getString(R.string.translation_disclaimer)).show();
                return;
            default:
                ArticleDetailsView articleDetailsView = this.detailsView;
                articleDetailsView.listener.onArticleAction(articleDetailsView.article);
                return;
        }
    }
}
