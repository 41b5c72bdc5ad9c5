/*
 * Queues a report of a comment, with its reason code, as a ReportComment action for the given
 * service. A report already queued for the same action is updated under its actionId instead of
 * being inserted again. call returns the result of the insert or update.
 */
package app.offline;

import app.seldefen.OfflineActionDbAdapter;
import app.sync.actions.OfflineAction;
import app.sync.actions.ReportComment;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

public final class OfflineActionTask implements Callable {
    public final String articleId;
    public final String postId;
    public final int reason;
    public final Service service;

    public OfflineActionTask(String articleId, String postId, int reason, Service service) {
        this.articleId = articleId;
        this.postId = postId;
        this.reason = reason;
        this.service = service;
    }

    @Override
    public final Object call() {
        String articleId = this.articleId;
        String postId = this.postId;
        int reason = this.reason;
        Service service = this.service;
        ReportComment reportComment = new ReportComment(articleId, postId, reason);
        OfflineAction existingAction = (ReportComment) OfflineActionDbAdapter.findAction(reportComment, service);
        return existingAction == null ? OfflineActionDbAdapter.insertAction(service, reportComment)
                : OfflineActionDbAdapter.updateAction(service, reportComment, existingAction.actionId);
    }
}
