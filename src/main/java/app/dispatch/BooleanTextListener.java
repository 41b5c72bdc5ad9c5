/*
 * Routes a finished SAX element's text to a target picked by kind: 0 sets a KymAnalyticsConfig
 * download flag, 1 sets a MirovikInfo sponsor name, and any other kind appends the text to an
 * IssueDownloader's URL list.
 */
package app.dispatch;

import android.sax.EndTextElementListener;

import app.download2.IssueDownloader;

import app.mirovik.MirovikInfo;

public final class BooleanTextListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0:
                KymAnalyticsConfig result = (KymAnalyticsConfig)this.target;
                // parseBoolean yields true only for "true", ignoring case; any other text, empty
                // included, yields false.
                result.downloadTrackEnable = Boolean.parseBoolean(body);
                break;
            case 1:
                MirovikInfo i = (MirovikInfo)this.target;
                i.sponsorName = body;
                break;
            default:
                IssueDownloader downloader = (IssueDownloader)this.target;
                downloader.documentTask.urls.add(body);
                break;
        }
    }


    public BooleanTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
