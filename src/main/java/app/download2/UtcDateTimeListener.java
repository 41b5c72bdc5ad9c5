/*
 * Parses a UTC timestamp element, wired by activate to ExpirationTime, into the issue's
 * publishDate and stores the same Date object in the shared Holder.
 */
package app.download2;

import android.sax.EndTextElementListener;

import app.connection.Holder;
import logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class UtcDateTimeListener implements EndTextElementListener {
    public final IssueDownloader downloader;
    public final Holder holder;

    public UtcDateTimeListener(final IssueDownloader issueDownloader, final Holder holder) {
        this.downloader = issueDownloader;
        this.holder = holder;
    }

    @Override
    public final void end(final String s) {
        final IssueDownloader downloader = this.downloader;
        final Holder holder = this.holder;
        try {
            // The pattern requires exact milliseconds and a literal Z and reads the time as UTC;
            // text without them fails to parse, is logged, and leaves publishDate and the holder
            // unchanged.
            final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            downloader.issue.publishDate = format.parse(s);
            holder.value = downloader.issue.publishDate;
        } catch (ParseException ex) {
            Logger.log(ex);
        }
    }
}
