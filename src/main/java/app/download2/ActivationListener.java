/*
 * Handles the end of a text element for an IssueDownloader. Mode 0 sets the issue's visible flag
 * only when the text is exactly "true". Any other mode calls the issue's markRead when the text is
 * ActivationFailed or ServerError.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class ActivationListener implements EndTextElementListener {

	public final int mode;
	public final IssueDownloader target;

	public ActivationListener(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void end(String body) {
		switch (mode) {
			case 0:
				target.issue.visible = "true".equals(body);
				return;
			default:
				{
					if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
						target.issue.markRead();
					}
					return;
				}
		}
	}
}
