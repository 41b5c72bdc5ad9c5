/*
 * Parses the text of the LayoutVersion element, as activate wires it, as an integer and stores it
 * in the issue's layoutVersion. The only constructor sets clearOnChange to false, so instances
 * made here never take the clearDownloads branch.
 */
package app.download2;

import android.sax.EndTextElementListener;

public final class LayoutVersionListener implements EndTextElementListener {
    public final boolean clearOnChange;
    public final IssueDownloader downloader;

    public LayoutVersionListener(final IssueDownloader issueDownloader) {
        this.downloader = issueDownloader;
        this.clearOnChange = false;
    }

    @Override
    public final void end(final String s) {
        final IssueDownloader downloader = this.downloader;
        final boolean clearOnChange = this.clearOnChange;
        final Issue issue = downloader.issue;
        final int oldVersion = issue.layoutVersion;
        // Non-numeric text throws NumberFormatException out of the parse, which activate logs
        // before returning false.
        issue.layoutVersion = Integer.parseInt(s);
        if (clearOnChange && oldVersion != downloader.issue.layoutVersion) {
            downloader.clearDownloads();
        }
    }
}
