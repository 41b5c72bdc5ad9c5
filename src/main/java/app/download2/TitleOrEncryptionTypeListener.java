/*
 * Mode 0 stores the element text as title; any other mode parses it with Integer.parseInt into
 * status, so non-numeric text throws NumberFormatException out of end.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class TitleOrEncryptionTypeListener implements EndTextElementListener {
    public final int mode;
    public final DownloadedIssueItem target;

    @Override
    public void end(String body) {
        switch (mode) {
            case 0:
                target.title = body;
                break;

            default:
                target.status = Integer.parseInt(body);
                break;
        }
    }

    public TitleOrEncryptionTypeListener(final DownloadedIssueItem target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
}
