/*
 * Builds a library issue from files already on disk. The constructor sets directory and timestamp,
 * resets flags to capabilityMask, calls cleanInvalidFiles, then parses the issue's queue XML with
 * android.sax listeners bound to element names that fill fields of this item as each element ends.
 * After a parse without errors it takes the page holder's value as fileSize and sets the state
 * booleans. Every path here and the article loading key off publishTimestamp.
 */
package app.download2;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.auth.ConfigValueListener;
import app.connection.Holder;
import app.dispatch.ItemTextListener;
import app.dispatch.MultiTextListener;
import app.hotspot.HotspotEndListener;
import app.issue2.IssueContents;
import app.issue2.TextEndListener;
import logging.Logger;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public final class DownloadedIssueItem extends Issue {
    public DownloadedIssueItem(String uuid, long timestamp) {
        cacheDir = new File(uuid);
        publishTimestamp = timestamp;
        flags.set(capabilityMask);
        // publishTimestamp is set first because the queue file path below is built from it.
        cleanInvalidFiles();
        // Example: timestamp 42 reads queue/42.xml under the base directory, and the parse only
        // matches a root element named m42.
        final File file = new File(getBaseDir(true),
                "queue/" + publishTimestamp + ".xml");
        try {
            final InputStream xml = new FileInputStream(file);
            final RootElement root = new RootElement("m" + publishTimestamp);
            // The same listener class serves two elements by its mode argument, so a wrong mode
            // writes the text into the other field.
            root.getChild("issue-id").setEndTextElementListener(
                    new IssueIdOrFlagListener(this, 0));
            root.getChild("title").setEndTextElementListener(
                    new TitleOrEncryptionTypeListener(this, 0));
            root.getChild("enable-smart").setEndTextElementListener(
                    new BooleanFlagListener(this, 0));
            root.getChild("parent-name").setEndTextElementListener(
                    new HotspotEndListener(this, 2));
            root.getChild("country").setEndTextElementListener(
                    new TextEndListener(this, 2));
            root.getChild("language").setEndTextElementListener(
                    new ItemTextListener(this, 4));
            root.getChild("smartflow-disabled").setEndTextElementListener(
                    new IssueIdOrFlagListener(this, 1));
            root.getChild("Certificate").setEndTextElementListener(
                    new MultiTextListener(this, 4));
            root.getChild("EncryptionType").setEndTextElementListener(
                    new TitleOrEncryptionTypeListener(this, 1));
            // IsRightToLeft and Page are nested under DocumentInfo, and Page under Pages, so they
            // only match at that depth.
            final Element doc = root.getChild("DocumentInfo");
            doc.getChild("IsRightToLeft").setEndTextElementListener(
                    new BooleanFlagListener(this, 1));
            final Element page = doc.getChild("Pages").getChild("Page");
            // The holder starts at 0 and is handed to the listener for each Page element; without
            // any Page element fileSize becomes 0.
            final Holder pages = new Holder(0);
            page.setEndTextElementListener(new ConfigValueListener(pages, 7));
            Xml.parse(xml, Xml.Encoding.UTF_8, root.getContentHandler());
            fileSize = (Integer) pages.value;
            // These fields are set only when parsing throws nothing; on SAXException or
            // IOException the catch logs the error and the item keeps what was set before the
            // failure.
            soundDisabled = 1;
            isSample = true;
            isPremium = true;
            isAvailable = true;
            isLocal = true;
            isOffline = true;
            isDiggitDisabled = true;
            isFavorite = true;
            isNew = true;
            isLocked = true;
            isRead = true;
            isRestricted = true;
            isEvernoteDisabled = true;
            isSynced = true;
            isArchived = true;
            isDownloaded = true;
            isBookmarked = true;
            isVoteDisabled = true;
        } catch (final SAXException | IOException e) {
            Logger.logError(e);
        }
    }

    @Override
    public File getLayoutFile() {
        // Layout, pages and PDF all sit under issues/<publishTimestamp>/ in the base directory;
        // the PDF is named after the timestamp, for example issues/42/42.pdn.
        return new File(getBaseDir(true), "issues/" + publishTimestamp
                + "/layout");
    }

    @Override
    public File getPagesDir() {
        return new File(getBaseDir(true), "issues/" + publishTimestamp
                + "/pages");
    }

    @Override
    public File getPdfFile() {
        return new File(getBaseDir(true), "issues/" + publishTimestamp
                + "/" + publishTimestamp + ".pdn");
    }

    @Override
    public Single<IssueContents> fetchArticlesAsync(final boolean cacheCheck) {
        // cacheCheck becomes the loader's forceReload, so true reloads even cached articles;
        // loading runs on the computation scheduler.
        return Single.fromCallable(new DownloadedIssueContentsLoader(this, cacheCheck)).subscribeOn(Schedulers.computation());
    }
}
