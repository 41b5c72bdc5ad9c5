/*
 * Runs when one task of an IssueDownloader finishes. A valid result merges the task's flag into
 * the issue, refreshes flags and progress, clears the active task and posts a LibraryItemState
 * event. An invalid file is deleted and the task is re-executed at most once. After any outcome
 * except a started retry, every task of the downloader is checked, and a connection error is shown
 * once all are finished but not all succeeded.
 */
package app.download2;

import com.evsanor.ledevoirandroid.R;

import app.di3.PressReaderApp;
import bus.EventBus;
import app.download3.DownloadTask;
import app.event.LibraryItemState;
import logging.Logger;

import java.io.File;

public final class DownloadDoneListener implements DownloadTask.CompletionListener {
    public final IssueDownloader.DownloadTask task;

    @Override
    public void onComplete(boolean success, File file) {
        // Every call marks the task finished in queued and stores the outcome in wifiOnly; the
        // loop below reads both across all tasks of the downloader.
        task.queued = true;
        task.wifiOnly = success;
        if (success) {
            // Only tasks with needsNetwork are validated; an AnnotationTask whose file does not
            // exist skips validation and counts as done, because the exists() check makes the
            // whole condition false.
            if (task.needsNetwork && (!(task instanceof IssueDownloader.AnnotationTask) || file.exists()) && !task.downloader.issue.isFileValid(file)) {
                file.delete();
                task.bytesDone = 0;
                task.wifiOnly = false;
                // Retry a failed download once.
                if (!task.retry) {
                    task.retry = true;
                    DownloadTask next = task.activeTask.get();
                    // If the retry was already used or no task is active, the failure falls
                    // through to the all-tasks check with wifiOnly false.
                    if (next != null) {
                        task.downloader.executor.execute(next);
                        // Returning here skips the all-tasks check, so no error is shown while the
                        // retry runs.
                        return;
                    }
                }
            } else {
                // The bit is OR-ed in atomically, so a completion racing with another does not
                // lose either flag.
                task.downloader.issue.flags.accumulateAndGet(task.flag, (flags, flag) -> flags | flag);
                task.downloader.issue.updateFlags();
                int progress = task.downloader.progressPercent();
                task.downloader.issue.updateProgress(progress, true);
                task.activeTask.set(null);
                task.onComplete();
                // A failure while posting the event is logged and recorded, and the all-tasks
                // check below still runs.
                try {
                    EventBus.builder.post(new LibraryItemState(task.downloader.issue, task.flag, null));
                } catch (final Throwable t) {
                    Logger.logError(t);
                    PressReaderApp.getInstance().sessionProvider.recordException(t);
                }
            }
        }
        final IssueDownloader downloader = task.downloader;
        boolean queued = true, wifi = true;
        for (final IssueDownloader.DownloadTask t : downloader.listTasks()) {
            queued &= t.queued;
            wifi &= t.wifiOnly;
        }
        // Example: three tasks finished with one failed give queued true and wifi false, so the
        // error shows; while any task is unfinished, queued is false and nothing is shown.
        if (queued && !wifi) {
            DownloadTask.showError(R.string.dlg_bad_connection);
            downloader.issue.markSaved();
        }
    }

    public DownloadDoneListener(final IssueDownloader.DownloadTask task) {
        this.task = task;
    }
}
