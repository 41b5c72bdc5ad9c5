package app.auth;

import android.sax.EndTextElementListener;

import app.connection.Holder;
import app.download2.Issue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import logging.Logger;

/**
 * Fills one field of the catalog issue being parsed, chosen by kind, with the fields the library
 * row stores for the element: 2 bookmarks-disabled (isSample), 3 onenote-disabled (isPurchased),
 * 4 expiration-date (publishDate, in the server's message date format), 5 country (description).
 * Flags are true only for "1"; with no issue in the holder nothing is set.
 */
public final class ConfigBooleanListener implements EndTextElementListener {
    public final Holder target;
    public final int kind;

    public ConfigBooleanListener(Holder holder, int kind) {
        this.target = holder;
        this.kind = kind;
    }

    @Override
    public final void end(String s) {
        Issue issue = (Issue) target.value;
        if (issue == null) {
            return;
        }
        switch (kind) {
            case 2:
                issue.isSample = "1".equals(s);
                return;
            case 3:
                issue.isPurchased = "1".equals(s);
                return;
            case 4:
                try {
                    issue.publishDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(s);
                } catch (ParseException e) {
                    // An unreadable date keeps the one the issue had.
                    Logger.error(e);
                }
                return;
            default:
                issue.description = s;
        }
    }
}
