/*
 * Adapts a LicensedBook to the Issue type: getYear returns the book's cid, getDate returns the
 * epoch, Date(0), and both date-text methods return an empty string whatever their arguments.
 */
package app.books3;

import app.issue2.Issue;

import java.util.Date;
import java.util.Locale;

public final class BookSummary extends Issue {

    public final LicensedBook book;

    public BookSummary(LicensedBook book) {
        this.book = book;
    }

    @Override
    public String getYear() {
        return book.getCid();
    }

    @Override
    public Date getDate() {
        return new Date(0);
    }

    @Override
    public String getDatePart() {
        return "";
    }

    @Override
    public String formatDate(String s, Locale locale) {
        return "";
    }
}
