package app.download2;

import android.sax.EndTextElementListener;

/**
 * Mode 0 appends a category; other modes set soundDisabled 0 for "true" and 1 for anything else.
 */
public final class FlagElementListener implements EndTextElementListener {
	public final int mode;
	public final IssueDownloader target;

	public FlagElementListener(IssueDownloader target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void end(String body) {
		switch (mode) {
			case 0:
				{
					target.metadataTask.urls.add(body);
					return;
				}
			default:
				target.issue.soundDisabled = !Boolean.parseBoolean(body) ? 1 : 0;
				return;
		}
	}
}
