package app.issue;

import app.session.DeepLinkHandler;
import io.reactivex.functions.Action;

/**
 * IssueOpener's background step while a deep-link token request runs: it returns once the request
 * has ended, so the next openIssue pass opens the issue and dismisses the progress dialog.
 */
public final class PendingOpenAction implements Action {
    public static final PendingOpenAction INSTANCE = new PendingOpenAction();

    @Override
    public final void run() throws InterruptedException {
        while (DeepLinkHandler.tokenInProgress) {
            Thread.sleep(100L);
        }
    }
}
