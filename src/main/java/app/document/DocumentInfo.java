/*
 * Wraps one DocumentItem, which DocumentItem.getMetadata creates lazily through
 * DocumentItemInfoFactory. Identity, title and slug come from the item, while date, preview,
 * thumbnail and share queries get fixed neutral values.
 */
package app.document;

import com.evsanor.pressreader.android.core.Service;

import app.download2.Issue;

import java.util.Date;
import java.util.Locale;

/**
 * Presents a DocumentItem as a reader issue (app.issue2.Issue); fields with no document equivalent
 * return empty strings, zero, epoch or false.
 */
public final class DocumentInfo extends app.issue2.Issue {
    public final DocumentItem document;

    public DocumentInfo(DocumentItem doc) {
        this.document = doc;
    }

    @Override
    public String getId2() {
        // Same string as DocumentItem.getIssueId: a document id of 42 gives "doc_id_42".
        return "doc_id_" + document.getDocument().getId();
    }

    @Override
    public String getYear() {
        // Returns the document id as text through getCid, not a calendar year.
        return document.getCid();
    }

    @Override
    public Date getDate() {
        // A date of zero milliseconds, the Unix epoch, since documents carry no publication date
        // here.
        return new Date(0);
    }

    @Override
    public String getDatePart() {
        return "";
    }

    @Override
    public String formatDate(String pattern, Locale locale) {
        return "";
    }

    @Override
    public String getSlug() {
        // The slug of a document is its title.
        return document.getTitle();
    }

    @Override
    public String getPreviewUrl(int retries) {
        return "";
    }

    @Override
    public String getThumbnailUrl(int retries) {
        return "";
    }

    @Override
    public String getTitle() {
        return document.getTitle();
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Issue getIssueInfo() {
        // Returns the wrapped item itself, so getMetadata and getIssueInfo lead from each object
        // to the other.
        return document;
    }

    @Override
    public boolean hasPreview() {
        return false;
    }

    @Override
    public boolean hasThumbnail() {
        return false;
    }

    @Override
    public String getShareUrl(Service service, int offset) {
        return "";
    }

    @Override
    public String buildShareUrl(Service service, int offset) {
        return "";
    }

}
