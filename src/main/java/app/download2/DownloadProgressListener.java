/*
 * Stores one task's byte counts and pushes the downloader's combined percentage to the issue,
 * passing false where the completion listener passes true.
 */
package app.download2;

import app.download3.DownloadTask;

public final class DownloadProgressListener implements DownloadTask.ProgressListener {
    public final IssueDownloader.DownloadTask task;

    @Override
    public void onProgress(long done, long total) {
        task.bytesDone = done;
        task.bytesTotal = total;
        IssueDownloader downloader = task.downloader;
        downloader.issue.updateProgress(downloader.progressPercent(), false);
    }

    public DownloadProgressListener(final IssueDownloader.DownloadTask task) {
        this.task = task;
    }
}
