/*
 * Handles the end of a text element. Mode 0 stores the text as the issue subtitle, and any other
 * mode appends it to the pages task's URL list.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class SubtitleListener implements EndTextElementListener {

	public final int mode;
	public final IssueDownloader target;

	public SubtitleListener(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void end(String body) {
		switch (mode) {
			case 0:
				target.issue.subtitle = body;
				return;
			default:
				target.pagesTask.urls.add(body);
				return;
		}
	}
}
