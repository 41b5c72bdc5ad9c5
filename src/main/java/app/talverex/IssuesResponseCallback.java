/*
 * Routes issue order results to the view's page controller. A loaded response opens the issues
 * screen with the view's context. A failed one opens the trial dialog with the view's dialog
 * router, the response and false.
 */
package app.talverex;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.connection.OrderHelper;

public final class IssuesResponseCallback implements OrderHelper.ResponseListener {
    public final ArticleDetailsView view;

    @Override
    public final void onIssuesFailed(final GetIssuesResponse response) {
        ArticleDetailsView.getPageControllerOf(this.view).openTrialDialog(ArticleDetailsView.getDialogRouterOf(this.view), response, false);
    }

    @Override
    public final void onIssuesLoaded(final GetIssuesResponse response) {
        ArticleDetailsView.getPageControllerOf(this.view).openIssues(this.view.getContext(), response);
    }

    public IssuesResponseCallback(final ArticleDetailsView view) {
        this.view = view;
    }


}
