/*
 * Completion callback for the single-slot auxiliary downloads: type 0 serves thumbnailTask, as
 * fetchWidgetImage sets it, and any other type serves widgetTask. On success the slot is emptied.
 * On failure the same task is executed again, but only if it is still in its slot and not
 * cancelled.
 */
package app.download2;

import java.io.File;

import app.connection.TaskExecutor;
import app.download3.DownloadTask;

public final class WidgetDownloadCallback implements DownloadTask.CompletionListener {
    public final int type;
    public final IssueDownloader downloader;

    public WidgetDownloadCallback(final IssueDownloader downloader, final int type) {
        this.type = type;
        this.downloader = downloader;
    }

    @Override
    public final void onComplete(final boolean success, final File file) {
        switch (this.type) {
            case 0: {
                final IssueDownloader downloader = this.downloader;
                if (success) {
                    // Bit 4 is ORed in atomically so concurrent flag changes are kept, then the
                    // flags are persisted and progress is recomputed before the slot is freed.
                    downloader.issue.flags.accumulateAndGet(4, (flags, flag) -> flags | flag);
                    downloader.issue.updateFlags();
                    downloader.issue.updateProgress(downloader.progressPercent(), true);
                    downloader.thumbnailTask.set(null);
                } else {
                    final TaskExecutor.CancellableTask cancellableTask = downloader.thumbnailTask.get();
                    // cancel empties thumbnailTask first, so a cancelled download finds nothing
                    // here and is not retried; each further failure re-queues the task once more.
                    if (cancellableTask != null && !cancellableTask.isCancelled()) {
                        downloader.executor.execute(cancellableTask);
                    }
                }
                return;
            }
            default: {
                final IssueDownloader downloader = this.downloader;
                if (success) {
                    downloader.widgetTask.set(null);
                } else {
                    // Same retry rule as type 0, applied to the widgetTask slot.
                    final TaskExecutor.CancellableTask cancellableTask = downloader.widgetTask.get();
                    if (cancellableTask != null && !cancellableTask.isCancelled()) {
                        downloader.executor.execute(cancellableTask);
                    }
                }
                return;
            }
        }
    }
}
