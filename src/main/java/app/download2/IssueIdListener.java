/*
 * Handles the end of a text element. Mode 0 appends the text to the annotation task's URL list,
 * and any other mode stores it as the issue id.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class IssueIdListener implements EndTextElementListener {
	public final int mode;
	public final IssueDownloader target;

	public IssueIdListener(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void end(String body) {
		switch (mode) {
			case 0:
				{
					target.annotationTask.urls.add(body);
					return;
				}
			default:
				target.issue.issueId = body;
				return;
		}
	}
}
