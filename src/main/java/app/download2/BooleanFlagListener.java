/*
 * Ends an XML element's text for a DownloadedIssueItem: mode 0 sets enableSmart through
 * Boolean.parseBoolean, which ignores case, while any other mode sets visible only for the exact
 * text "true".
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class BooleanFlagListener implements EndTextElementListener {
    public final int mode;
    public final DownloadedIssueItem target;

    @Override
    public void end(String body) {
        switch (mode) {
            case 0:
                target.enableSmart = Boolean.parseBoolean(body);
                break;

            default:
                target.visible = "true".equals(body);
                break;
        }
    }

    public BooleanFlagListener(final DownloadedIssueItem target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
}
