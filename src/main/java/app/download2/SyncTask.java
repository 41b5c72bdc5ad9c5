/*
 * Background task that passes one service and a list of parsed issue ids to
 * IssueApi.deleteMessages; syncWithServer creates it with a copy of those ids, and any failure is
 * only logged.
 */
package app.download2;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.connection.TaskExecutor;
import app.api.IssueApi;
import logging.Logger;

final class SyncTask extends TaskExecutor.CancellableTask {

    private final Service service;
    private final List parsedIssues;


    SyncTask(Service service, List parsedIssues) {
        this.service = service;
        this.parsedIssues = parsedIssues;
    }


    @Override
    public void run() {
        try {
            IssueApi.deleteMessages(service, parsedIssues);
        }
        catch (Throwable ex) {
            Logger.error(ex);
        }
    }

}
