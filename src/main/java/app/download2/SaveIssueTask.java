/*
 * Cancellable task that adds the downloader's issue to the user profile's index; any Throwable is
 * caught and logged inside run.
 */
package app.download2;

import app.connection.TaskExecutor;
import app.di3.PressReaderApp;
import logging.Logger;

public final class SaveIssueTask extends TaskExecutor.CancellableTask {
    public final IssueDownloader downloader;

    public SaveIssueTask(final IssueDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        try {
            PressReaderApp.getInstance().getUserProfile().indexIssue(this.downloader.issue);
        } catch (Throwable t) {
            Logger.log(t);
        }
    }
}
