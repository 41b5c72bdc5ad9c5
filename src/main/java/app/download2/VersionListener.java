/*
 * Mode 0 appends the element text to the thumbnail item's URL list. Any other mode parses the text
 * as an integer into the issue's status, so non-numeric text throws NumberFormatException.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class VersionListener implements EndTextElementListener {
	public final int mode;
	public final IssueDownloader target;

	public VersionListener(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void end(String body) {
		switch (mode) {
			case 0:
				{
					target.thumbnailItem.urls.add(body);
					return;
				}
			default:
				target.issue.status = Integer.parseInt(body);
				return;
		}
	}
}
