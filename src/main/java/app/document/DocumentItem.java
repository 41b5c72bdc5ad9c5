/*
 * Models a library entry backed by a Document model instead of a newspaper issue. An item is built
 * from a Document or from its Moshi JSON, keeps that JSON in expungeVersion, and answers issue
 * queries from document fields. Pages come from DocumentPages built on a computation thread, and
 * metadata from a lazily created DocumentInfo. Saved and queued states are bits in flags; each
 * change is written through MyLibraryItemDbAdapter and may start or stop the download service for
 * this item's timestamp.
 */
package app.document;

import android.text.TextUtils;

import com.evsanor.pressreader.android.publications.model.Document;
import com.squareup.moshi.Moshi;

import app.connection.NetworkUtils;
import app.connection.TaskExecutor;
import app.db.library.MyLibraryItemDbAdapter;
import app.di3.PressReaderApp;
import app.discussion.AppConfig;
import app.download2.Issue;
import app.download3.ItemHolder;
import bus.EventBus;
import app.issue2.IssueContents;
import app.connection.IssueInfo;
import app.catalog.Newspaper;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public final class DocumentItem extends Issue {
    /**
     * Created on the first getValue call by DocumentItemInfoFactory; getMetadata casts the result
     * to app.issue2.Issue.
     */
    public final Lazy info = LazyKt.lazy(new DocumentItemInfoFactory(this));
    public Document document;

    public DocumentItem(Document document) {
        sectionInfo = Newspaper.PublicationType.Document;
        this.document = document;
        // Both constructors leave the document's JSON in expungeVersion: this one serializes it,
        // the JSON constructor stores its argument.
        expungeVersion = new Moshi.Builder().build().adapter(Document.class).toJson(document);
        capabilityMask = 132;
        status = 0;
    }

    @Override
    public Issue setProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public Document getDocument() {
        // The field is null when the JSON constructor caught an IOException. The Intrinsics call
        // then always throws, so the throw null line after it is never reached.
        if (document == null) {
            Intrinsics.throwUninitializedPropertyAccessException("document");
            throw null;
        }
        return document;
    }

    public DocumentItem(String json) {
        sectionInfo = Newspaper.PublicationType.Document;
        expungeVersion = json;
        capabilityMask = 132;
        try {
            Document parsed = null;
            // A null argument, or JSON that decodes to null, leaves parsed null. sneakyThrow then
            // raises a plain Exception, which is not an IOException, so it escapes the constructor
            // instead of being logged.
            if (json != null) {
                parsed = new Moshi.Builder().build().adapter(Document.class).fromJson(json);
            }
            if (parsed == null) {
                throw sneakyThrow(new Exception("Null value"));
            }
            document = parsed;
        } catch (IOException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("MyLibraryDocumentItem");
            logger.d(e);
        }
        status = 0;
    }

    @Override
    public void markRead() {
        // Acts only while a sync is pending: it drops the listener, stops the download service for
        // this timestamp, clears bit 0x2 and persists the flags.
        if (!hasPendingSync()) return;

        progressListener = null;

        PressReaderApp.getInstance().downloadServiceClient.stop(timestamp);

        flags.set(getFlags() & ~2);
        MyLibraryItemDbAdapter.updateState(timestamp, getFlags());
    }

    @Override
    public void setOfflineMode(boolean mode) {
        // Runs only when the item is neither marked read nor pending sync, and is either not fully
        // downloaded or mode is true. With no loading, no Wi-Fi and a Wi-Fi-only server setting,
        // the item is marked saved instead of getting bit 0x2; in both cases the download service
        // is started.
        if ((!isMarkedRead() && !hasPendingSync()) && (!isFullyDownloaded() || mode)) {
            if (!isLoading && !NetworkUtils.isWifiConnected() &&
                    PressReaderApp.getInstance().getServerConfig().isDataAccessWifi()) {
                setSaved(true);
            } else {
                flags.set(getFlags() | 2);
            }

            PressReaderApp.getInstance().downloadServiceClient.start(timestamp);
        }
    }


    @Override
    public void resetSavedFlag() {
        clearSavedFlag();
    }

    @Override
    public void setSaved(boolean saved) {
        if (saved) {
            // Saving sets 0x1000 and 0x100; unsaving keeps 0x100 and clears 0x1000. For example,
            // flags 0x2 become 0x1102 when saved and 0x0102 when unsaved.
            flags.set(getFlags() | 0x1000 | 0x100);
        } else {
            flags.set((getFlags() | 0x100) & ~0x1000);
        }

        if (saved) {
            // Only saving posts an ItemHolder event; unsaving is persisted without one.
            EventBus.instance.post(new ItemHolder(this));
        }
        MyLibraryItemDbAdapter.updateState(timestamp, getFlags());

        // markRead runs last and does nothing unless a sync is pending, so the stop request is
        // sent only then.
        markRead();
    }

    @Override
    public void clearSavedFlag() {
        flags.set(getFlags() & ~0x1000 & ~0x100);
        MyLibraryItemDbAdapter.updateState(timestamp, getFlags());
        // Clears both save bits, then calls setOfflineMode with true, which skips the
        // fully-downloaded check and can queue the item again.
        setOfflineMode(true);
    }

    @Override
    public void markSaved() {
        setSaved(true);
    }

    @Override
    public void clearListener() {
        progressListener = null;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public String getTitle() {
        return getDocument().getTitle();
    }

    @Override
    public int getPageCount() {
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        // The page count is the thumbnail width and the column count below is the thumbnail
        // height; each is 0 when the thumbnail or value is missing.
        return thumbnail != null && thumbnail.getWidth() != null ? thumbnail.getWidth() : 0;
    }

    @Override
    public int getColumnCount() {
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        return thumbnail != null && thumbnail.getHeight() != null ? thumbnail.getHeight() : 0;
    }

    @Override
    public boolean isVisible() {
        // True only when the reading direction equals "RTL"; DocumentPages.isReversed returns this
        // value.
        return Intrinsics.areEqual(getDocument().getReadingDirection(), "RTL");
    }

    @Override
    public String getCid() {
        return getDocument().getId().toString();
    }

    @Override
    public app.issue2.Issue getMetadata() {
        return (app.issue2.Issue) info.getValue();
    }

    @Override
    public Single<IssueContents> fetchArticlesAsync(boolean clearCache) {
        // The callable runs only on subscription, on the computation scheduler, and builds a new
        // DocumentPages each time.
        return new SingleFromCallable<IssueContents>(() -> {
            DocumentPages documentPages = new DocumentPages(this);
            documentPages.buildPages();
            return documentPages;
        }).subscribeOn(Schedulers.computation());
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public Long getPublishTimestamp() {
        // Joins the decimal text of the id (or its hash) and the owner id, then parses it: id 12
        // and owner 345 give "12345", that is 12345; a null owner adds "0", so id 12 gives 120.
        int sourceIdHash = getDocument().getId() instanceof Integer ? (int) getDocument().getId() : getDocument().getId().hashCode();
        int ownerIdHash = getDocument().getOwnerId() == null ? 0 : getDocument().getOwnerId();
        return Long.parseLong(sourceIdHash + "" + ownerIdHash);
    }

    @Override
    public final String getIssueId() {
        return "doc_id_" + getDocument().getId();
    }

    @Override
    public final int getFileSize() {
        // The size is cached only when nonzero, so a result of 0 is recomputed on every call.
        if (fileSize == 0) {
            Document.Format pageFormat = null;
            List<Document.Format> formats = getDocument().getFormats();
            if (formats != null) {
                // first format that is not known to have an empty page list
                Iterator<Document.Format> iterator = formats.iterator();
                do {
                    if (!iterator.hasNext()) {
                        // When every format has an empty page list the size is zero, as with
                        // DocumentPages.buildPages, which just yields no pages.
                        pageFormat = null;
                        break;
                    }
                    pageFormat = iterator.next();
                } while (pageFormat != null && pageFormat.getPages() != null && pageFormat.getPages().size() == 0);
            }
            // The count is the size of the selected format's page list: formats [empty, 3 pages]
            // give 3, while a null format or a null page list gives 0.
            fileSize = pageFormat == null || pageFormat.getPages() == null ? 0 : pageFormat.getPages().size();
        }
        return fileSize;
    }

    @Override
    public void register() {
        if (hasPendingSync()) {
            // Clears any pending sync and dequeues the item before it leaves the library list
            // and its library row is removed.
            markRead();
        }

        // Storage and the library row are removed at once; page rows, stats and files are removed
        // later by DocumentItemCleanup on TaskExecutor.
        PressReaderApp.getInstance().getStorage().removeItem(this);
        MyLibraryItemDbAdapter.delete(this);
        TaskExecutor.instance.execute(new DocumentItemCleanup(this, this));
    }

    @Override
    public String fetchMetadataRemote(int order) {
        // Returns null when no config is published or its name is empty; otherwise the name
        // followed by the thumbnail image id, with "null" in the text when there is no thumbnail.
        AppConfig config = (AppConfig) AppConfig.getConfigSubject().getValue();
        final String assetServerUrl = config != null ? config.name : null;
        return TextUtils.isEmpty(assetServerUrl) ? null :
                String.format("%s%s",
                        assetServerUrl,
                        getDocument().getThumbnail() == null ? null :
                                getDocument().getThumbnail().getImageId());
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the given throwable is thrown unchanged;
        // the return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
