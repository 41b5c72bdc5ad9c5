/*
 * Mode 0 forgets the downloader's pending URL task, whatever the value. Any other mode treats the
 * value as a Boolean. When that value is true and the issue reports a pending sync, it starts
 * every task the downloader lists.
 */
package app.download2;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
	public final int mode;
	public final IssueDownloader target;

	public ResultConsumer(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void accept(Object value) {
		switch (mode) {
			case 0:
				{
					// failure: forget the pending task
					target.urlTask.set(null);
					return;
				}
			default:
				{
					Boolean result = (Boolean) value;
					if (result && target.issue.hasPendingSync()) {
						for (final IssueDownloader.DownloadTask task : target.listTasks()) {
							task.startDownload();
						}
					}
					return;
				}
		}
	}
}
