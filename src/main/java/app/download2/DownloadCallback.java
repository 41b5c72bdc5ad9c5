/*
 * Called when a download task finishes. On success it clears the downloader's pending URL task. On
 * failure it resubmits that same task to the downloader's executor, unless the task is missing or
 * cancelled.
 */
package app.download2;

import app.download3.DownloadTask;
import java.io.File;

public final class DownloadCallback implements DownloadTask.CompletionListener {

	public final IssueDownloader target;

	public DownloadCallback(IssueDownloader target) {
		this.target = target;
	}

	@Override
	public final void onComplete(boolean isSuccess, File result) {
		if (isSuccess) {
			// Clear state
			target.urlTask.set(null);
		} else {
			final DownloadTask task = target.urlTask.get();
			if (task != null && !task.isCancelled()) {
				target.executor.execute(task);
			}
		}
	}
}
