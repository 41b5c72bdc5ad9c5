package app.download2;

import android.sax.EndTextElementListener;

/**
 * Mode 0 sets issueId; any other mode sets the smartflow-disabled flag (isDownloading), true only for "1".
 */
public final class IssueIdOrFlagListener implements EndTextElementListener {
    public final int mode;
    public final DownloadedIssueItem target;

    @Override
    public void end(String body) {
        switch (mode) {
            case 0:
                target.issueId = body;
                break;

            default:
                target.isDownloading = "1".equals(body);
                break;
        }
    }

    public IssueIdOrFlagListener(final DownloadedIssueItem target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
}
