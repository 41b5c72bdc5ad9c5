/*
 * Coordinates downloading one issue and tracking its progress. activate sends an activation
 * request and parses the reply with android.sax listeners, which write into the issue or into
 * local Holders that are applied after a successful parse. Six part tasks, each aimed at a
 * different file or directory of the issue, each wrap at most one download3 task in activeTask.
 * progressPercent combines each part's flag bit on the issue with its byte counts, across the
 * parts registered in listeners. Single-slot AtomicReferences hold auxiliary jobs, so
 * compareAndSet lets only one of each run, and cancel empties those slots.
 */
package app.download2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import app.analytics.ActionConsumer;
import app.api.ServiceRequest;
import app.auth.CatalogListener;
import app.auth.ConfigValueListener;
import app.auth.LayoutListener;
import app.auth.MaxScreenshotListener;
import app.auth.ProtectionLevelListener;
import app.authorization.ui.CallbackDispatcher;
import bus.EventBus;
import app.callbacks.BackgroundTask;
import app.connection.Holder;
import app.connection.NetworkUtils;
import app.connection.TaskExecutor;
import app.covers.CoverLoader;
import app.db.ExpungeTable;
import app.db.library.MyLibraryItemDbAdapter;
import app.di3.PressReaderApp;
import app.dispatch.BooleanTextListener;
import app.dispatch.EventDispatcher;
import app.dispatch3.MultiTaskHandler;
import callbacks.ArticleCallbacks;
import app.document.PageRange;
import app.event.LibraryItemState;
import app.issue2.IssuePagesHandler;
import app.issue2.ValueTextListener;
import logging.Logger;
import app.pages.PagesParser;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeParser;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class IssueDownloader {
    /**
     * Slot for the zoom cache task that MetadataTask.onComplete schedules once; cancel takes it
     * out and marks it cancelled rather than passing it to the executor.
     */
    public final AtomicReference<TaskExecutor.CancellableTask> cleanupTask;
    public PagesTask pagesTask;
    public Issue issue;
    public LayoutTask layoutTask;
    public AnnotationTask annotationTask;
    public MetadataTask metadataTask;
    public DocumentTask documentTask;
    public Disposable disposable;
    /**
     * Registered part tasks; every access locks on this list, and listTasks hands out copies.
     */
    public final ArrayList<DownloadTask> listeners;
    /**
     * Holds the widget thumbnail download while it runs; a non-null value makes fetchWidgetImage
     * return early, and WidgetDownloadCallback clears it on success.
     */
    public final AtomicReference<app.download3.DownloadTask> thumbnailTask;
    /**
     * fetchCover does nothing while this holds a task.
     */
    public final AtomicReference<app.download3.DownloadTask> urlTask;
    /**
     * WidgetDownloadCallback with a non-zero type clears this on success and re-runs the task in
     * it on failure.
     */
    public final AtomicReference<app.download3.DownloadTask> widgetTask;
    /**
     * Runs the part downloads and the widget thumbnail; the cleanup and save tasks go to the
     * shared TaskExecutor.instance instead.
     */
    public final TaskExecutor executor;
    public ThumbnailTask thumbnailItem;

    /**
     * The part task constructors use only constants and the outer reference, so storing issue and
     * executor after them does not affect them.
     */
    public IssueDownloader(final Issue issue, final TaskExecutor worker) {
        this.thumbnailTask = new AtomicReference<app.download3.DownloadTask>();
        this.urlTask = new AtomicReference<app.download3.DownloadTask>();
        this.widgetTask = new AtomicReference<app.download3.DownloadTask>();
        this.cleanupTask = new AtomicReference<TaskExecutor.CancellableTask>();
        this.listeners = new ArrayList(5);
        this.thumbnailItem = new ThumbnailTask(this);
        this.pagesTask = new PagesTask(this);
        this.layoutTask = new LayoutTask(this);
        this.annotationTask = new AnnotationTask(this);
        this.metadataTask = new MetadataTask(this);
        this.documentTask = new DocumentTask(this);
        this.issue = issue;
        this.executor = worker;
    }

    /**
     * Renders the first page into the PDF cache at the given scale, unless it is already cached.
     */
    public static void renderPageToCache(final IssueDownloader issueDownloader, final float n, final ArticleCallbacks articleCallbacks) {
        // Only page 1 is handled; with no document for it the method returns without writing
        // anything.
        final PdfDocument document = articleCallbacks.getDocument(1);
        if (document != null) {
            // The file name encodes the scale as a rounded percentage, e.g. a scale of 0.5 gives
            // page-50 under the issue's /pdfcache/1 subdirectory; Locale.US keeps the digits ASCII
            // whatever the device locale.
            final File file = new File(issueDownloader.issue.getSubDir("/pdfcache/" + 1), String.format(Locale.US, "page-%.0f", n * 100.0f));
            // An existing but empty file counts as missing and is rendered again.
            if (file.exists() && file.length() > 0L) {
                return;
            }
            // Width and height are scaled and truncated to whole pixels, e.g. a page 612 wide at
            // scale 0.5 gives a bitmap 306 pixels wide.
            final int width = (int) (document.getWidth(1) * n);
            final float height = document.getHeight(1);
            try {
                // Allocation failures, including out-of-memory errors, fall through to the outer
                // catch, which logs them.
                final Bitmap bitmap = Bitmap.createBitmap(width, (int) (height * n), Bitmap.Config.ARGB_8888);
                // The bitmap is filled with opaque white before rendering.
                new Canvas(bitmap).drawColor(Color.WHITE);
                final int color = issueDownloader.issue.backgroundColor;
                // A positive backgroundColor is taken as an RGB value; subtracting 16777216 (0x1000000)
                // sets alpha to 0xFF, e.g. 0x336699 becomes 0xFF336699. Zero or less falls back to
                // white.
                if (document.renderPageToBitmapWithBackground(bitmap, 1, n, n, color > 0 ? color - 16777216 : -1)) {
                    // Only a successful render reaches this write; the parent directories are
                    // created first so the stream can open in a new cache subdirectory.
                    try {
                        file.getParentFile().mkdirs();
                        final FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Saved as lossless PNG; Android ignores the quality argument for PNG
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                        bitmap.recycle();
                    }
                    catch (Throwable t2) {
                        Logger.log(t2);
                    }
                }
            }
            catch (Throwable t) {
                Logger.log(t);
            }
        }
    }

    /**
     * Returns a snapshot of the registered download tasks.
     */
    public final List<DownloadTask> listTasks() {
        // Copying under the lock lets callers iterate without holding it while removeTask changes
        // the list.
        synchronized (this.listeners) {
            return new ArrayList<DownloadTask>(this.listeners);
        }
    }

    /**
     * Synchronized, so only one activation runs at a time per downloader. A request is sent only
     * when the device is connected, issue.bookmarks is non-empty and metadataTask has no URLs yet.
     * Otherwise the result is just whether metadataTask already has URLs, so an issue that already
     * has them returns true even offline.
     */
    public final synchronized boolean activate() {
        if (NetworkUtils.isConnected() && !this.issue.bookmarks.isEmpty() && this.metadataTask.urls.isEmpty()) {
            final Holder<Date> holder = new Holder<Date>();
            // The request URL is a randomly chosen entry of issue.bookmarks; with a single entry,
            // that entry is always used.
            final String s = (String) this.issue.bookmarks.get(new Random().nextInt(this.issue.bookmarks.size()));
            final RootElement rootElement = new RootElement("http://tempuri.org/", "ActivationResponse");
            rootElement.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new SubtitleListener(this, 0));
            rootElement.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new IssueIdListener(this, 1));
            rootElement.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new VersionListener(this, 1));
            // ExpirationDate and ExpirationTime share one Date holder.
            rootElement.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new PublishDateListener(this, holder));
            rootElement.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(new UtcDateTimeListener(this, holder));
            final Holder<Integer> holder2 = new Holder<Integer>();
            final Holder<Integer> holder3 = new Holder<Integer>();
            // holder2 and holder3 collect the two screenshot options, which decide pendingCode
            // after parsing.
            rootElement.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new ProtectionLevelListener(holder2, 7));
            rootElement.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS").setEndTextElementListener(new FlagElementListener(this, 1));
            rootElement.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(new MaxScreenshotListener(holder3, 6));
            rootElement.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new LayoutVersionListener(this));
            // The ExpungeVersion and ExpungeID listeners share holder4; whatever it holds after
            // parsing becomes expungeVersionText.
            final Holder<String> holder4 = new Holder<String>();
            rootElement.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new ConfigValueListener(holder4, 6));
            rootElement.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new LayoutListener(holder4, 8));
            rootElement.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft").setEndTextElementListener(new ActivationListener(this, 0));
            rootElement.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new FlagElementListener(this, 0));
            rootElement.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new IssueIdListener(this, 0));
            rootElement.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new BooleanTextListener(this, 2));
            rootElement.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new VersionListener(this, 0));
            rootElement.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new SubtitleListener(this, 1));
            rootElement.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new ValueTextListener(this, 3));
            rootElement.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new ActivationListener(this, 1));
            // PageRange elements collect into this list, which replaces issue.pages only after a
            // successful request.
            final ArrayList<PageRange> list = new ArrayList<PageRange>();
            final Holder<PageRange> holder5 = new Holder<PageRange>();
            // The start listener creates each PageRange from its From and To attributes and puts
            // it in holder5 before any nested Url ends, so the Url listener sharing holder5 sees
            // the range that Url belongs to.
            rootElement.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange").setStartElementListener(new PageRangeStartListener(holder5, list, 0));
            rootElement.getChild("http://tempuri.org/", "PartialDownloadUrls").getChild("http://tempuri.org/", "PageRange").getChild("http://tempuri.org/", "Url").setEndTextElementListener(new CatalogListener(holder5, 7));
            PagesParser pagesParser = null;
            // Pages are parsed only while flag bit 0x40 is clear; the bit is set below once a
            // parse yields at least one item, so later activations skip this step.
            if ((this.issue.getFlags() & 0x40) == 0x0) {
                final Element pagesElement = rootElement.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages");
                pagesParser = new PagesParser(new IssuePagesHandler(this.issue), pagesElement);
            }
            // Stored expunges for the issue are deleted before the request is sent, so they are
            // gone even if the request then fails.
            ExpungeTable.deleteExpunges(this.issue);
            new ExpungeParser(this.issue, rootElement.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));
            try {
                // Network and parse failures, AssertionError included, are logged and return false
                // before issue.pages, pendingCode, lastReadDate and the stored rows are updated.
                ServiceRequest.fetchAndParse(s, rootElement.getContentHandler());
            }
            catch (AssertionError | Exception ex) {
                Logger.log(ex);
                return false;
            }
            final Issue issue = this.issue;
            // The new list is swapped in under the issue's monitor, for code that synchronizes on
            // the issue.
            synchronized (issue) {
                issue.pages = list;
            }
            // MaxNumberOfScreenshot takes precedence: 0 gives pendingCode 1 and any other value
            // gives 0, e.g. 5 gives 0. The protection level is copied only when that element was
            // absent, and with neither element pendingCode keeps its old value.
            if (holder3.value != null) {
                this.issue.pendingCode = (((int) holder3.value == 0) ? 1 : 0);
            }
            else if (holder2.value != null) {
                this.issue.pendingCode = holder2.value;
            }
            this.issue.expungeVersionText = holder4.value;
            this.issue.lastReadDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate(this.issue);
            if (pagesParser != null) {
                // A parser whose items list is null counts as having zero items and leaves the
                // flag clear.
                if (((pagesParser.items != null) ? pagesParser.items.size() : 0) > 0) {
                    this.issue.flags.set(this.issue.getFlags() | 0x40);
                    this.issue.updateFlags();
                }
            }
            // A failing event subscriber is logged and recorded, but it does not stop the database
            // update or the true result.
            try {
                EventBus.instance.post(new LibraryItemState(this.issue, -1, null));
            }
            catch (Throwable t) {
                Logger.log(t);
                PressReaderApp.getInstance().sessionProvider.recordException(t);
            }
            MyLibraryItemDbAdapter.update2(this.issue);
            return true;
        }
        return !this.metadataTask.urls.isEmpty();
    }

    /**
     * Returns a value from 0 to 100. The first loop picks the mode: exact mode only if every task
     * is either flagged done on the issue or already knows its bytesTotal, and estimate mode
     * otherwise. An empty task list stays in exact mode and, with a zero total, returns 0.
     */
    public final int progressPercent() {
        final List<DownloadTask> listTasks = this.listTasks();
        int n = 1;
        final Iterator<DownloadTask> iterator = listTasks.iterator();
        while (iterator.hasNext()) {
            final DownloadTask obj = iterator.next();
            int n2;
            if ((this.issue.getFlags() & obj.flag) != 0x0 || obj.bytesTotal != 0L) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            n &= n2;
        }
        long n5 = 0L;
        long n3 = 0L;
        final Iterator<DownloadTask> iterator2 = listTasks.iterator();
        long bytesDone;
        long sizeEstimate;
        while (iterator2.hasNext()) {
            final DownloadTask obj2 = iterator2.next();
            // Exact mode uses real bytes: a finished part counts its file length as both done and
            // total, and an unfinished one counts bytesDone out of bytesTotal.
            if (n != 0) {
                if ((this.issue.getFlags() & obj2.flag) != 0x0) {
                    bytesDone = obj2.getFile().length();
                }
                else {
                    bytesDone = obj2.bytesDone;
                }
            }
            else if ((this.issue.getFlags() & obj2.flag) != 0x0) {
                bytesDone = obj2.sizeEstimate;
            }
            else if (obj2.bytesTotal != 0L) {
                bytesDone = obj2.sizeEstimate * obj2.bytesDone / obj2.bytesTotal;
            }
            else {
                bytesDone = 0L;
            }
            n3 += bytesDone;
            if (n != 0) {
                if ((this.issue.getFlags() & obj2.flag) != 0x0) {
                    sizeEstimate = obj2.getFile().length();
                }
                else {
                    sizeEstimate = obj2.bytesTotal;
                }
            }
            else {
                sizeEstimate = obj2.sizeEstimate;
            }
            n5 += sizeEstimate;
        }
        if (n5 == 0L) {
            return 0;
        }
        // Done is capped at the total, so the result never exceeds 100 even when some bytesDone is
        // larger than its bytesTotal.
        if (n3 > n5) {
            n3 = n5;
        }
        // Float division, then truncation rather than rounding, e.g. 5 of 8 gives 62, not 63.
        return (int) (n3 * 100L * 1.0f / n5);
    }

    /**
     * Deletes the layout and index files and drops the issue from the user profile; flag bits
     * other than the three cleared here are left as they are.
     */
    public final void clearDownloads() {
        // E.g. flags 0x20B become 0x002, since only bits 8, 1 and 0x200 are cleared.
        this.issue.flags.set(this.issue.getFlags() & ~8 & ~1 & ~0x200);
        final File layoutFile = this.issue.getLayoutFile();
        if (layoutFile != null && layoutFile.exists()) {
            layoutFile.delete();
        }
        final File indexFile = this.issue.getIndexFile();
        if (indexFile.exists()) {
            indexFile.delete();
        }
        PressReaderApp.getInstance().getUserProfile().removeIssue(this.issue);
    }

    /**
     * Logs the issue under the MyLibraryItemDownloader tag, runs the background job on the io
     * scheduler and keeps the subscription in disposable; success goes to EventDispatcher and
     * errors go to ActionConsumer.ACTION_2.
     */
    public void start() {
        final String message = android.support.v4.media.b_2.f("start ").append(this.issue).toString();
        final Logger.Tree tree = Logger.logger;
        tree.setTag("MyLibraryItemDownloader");
        tree.log(message);
        final Single single = Single.fromCallable(new BackgroundTask(this, 1)).subscribeOn(Schedulers.io());
        final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new EventDispatcher(this, 15), ActionConsumer.ACTION_2);
        single.subscribe(observer);
        this.disposable = observer;
    }

    /**
     * Loads the cover by the issue's cid and delivers the result on the main thread, to
     * CallbackDispatcher on success and to ResultConsumer on error.
     */
    public final void fetchCover() {
        if (this.urlTask.get() != null) {
            return;
        }
        final Single single = CoverLoader.load(androidx.recyclerview.widget.g_2.a(), this.issue.getCid()).observeOn(AndroidSchedulers.mainThread());
        single.subscribe(new ConsumerSingleObserver<>(new CallbackDispatcher(this, 12), new ResultConsumer(this, 0)));
    }

    /**
     * Downloads the widget-sized thumbnail into the issue's thumbnail file, unless one is already
     * tracked or no URL exists for the widget width.
     */
    public final void fetchWidgetImage() {
        if (this.thumbnailTask.get() != null) {
            return;
        }
        final String fetchMetadataRemote = this.issue.fetchMetadataRemote(PressReaderApp.getInstance().applicationContext.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width));
        // A null or empty URL for that width means there is nothing to fetch.
        if (TextUtils.isEmpty(fetchMetadataRemote)) {
            return;
        }
        final ArrayList<String> urls = new ArrayList<>();
        urls.add(fetchMetadataRemote);
        final app.download3.DownloadTask element = new app.download3.DownloadTask(10, urls, this.issue.getThumbnailFile(), this.issue);
        element.completionListener.set(new WidgetDownloadCallback(this, 0));
        // Only the caller whose compareAndSet succeeds runs the task, so two racing calls start at
        // most one download; the losing task is dropped without starting.
        if (this.thumbnailTask.compareAndSet(null, element)) {
            this.executor.execute(element);
        }
    }

    /**
     * Cancels in this order: the widget thumbnail, then each registered part's active download,
     * then the cleanup task. Slots are emptied with getAndSet, so a later execute or
     * fetchWidgetImage can start fresh, and WidgetDownloadCallback finds no task to retry.
     */
    public final void cancel() {
        final app.download3.DownloadTask andSet = this.thumbnailTask.getAndSet(null);
        if (andSet != null) {
            this.executor.cancel(andSet);
        }
        final Iterator<DownloadTask> iterator = this.listTasks().iterator();
        while (iterator.hasNext()) {
            // Each part's slot is emptied even if no download was active, and the executor
            // receives whatever the slot held.
            this.executor.cancel(iterator.next().activeTask.getAndSet(null));
        }
        final TaskExecutor.CancellableTask andSet2 = this.cleanupTask.getAndSet(null);
        if (andSet2 != null) {
            // The cleanup task is only flagged as cancelled; it was started on
            // TaskExecutor.instance, not on this.executor.
            andSet2.markCancelled();
        }
    }

    public final int getIssueFlags() {
        return this.issue.getFlags();
    }

    /**
     * Cancels the part's active download and unregisters the part; a null argument is ignored.
     */
    public final void removeTask(final DownloadTask downloadTask) {
        if (downloadTask != null) {
            this.executor.cancel(downloadTask.activeTask.getAndSet(null));
            synchronized (this.listeners) {
                this.listeners.remove(downloadTask);
            }
        }
    }

    /**
     * Base of the six download parts. Each part holds URLs, a weight for estimated progress and at
     * most one active download3 task; execute creates and starts that task, and startDownload
     * gives it the URLs, resolving them first when none are known.
     */
    public abstract class DownloadTask {
        /**
         * Issue flag bit that marks this part as downloaded.
         */
        public final int flag;
        /**
         * startDownload assigns this list object itself, not a copy, to the active task's urls.
         */
        public final ArrayList urls;
        public boolean retry;
        public final boolean needsNetwork;
        public final int priority;
        public final AtomicReference<app.download3.DownloadTask> activeTask;
        public boolean wifiOnly;
        public boolean queued;
        /**
         * Relative weight of the part in estimated progress; the subclasses use values from 1 to
         * 60.
         */
        public volatile long sizeEstimate;
        /**
         * Byte counters read by progressPercent; volatile so a read sees the latest value written
         * by another thread.
         */
        public volatile long bytesDone;
        public volatile long bytesTotal;
        public final IssueDownloader downloader = IssueDownloader.this;

        public DownloadTask(final int flag, final boolean needsNetwork, final int priority, final int sizeEstimate) {
            this.urls = new ArrayList(6);
            this.activeTask = new AtomicReference<app.download3.DownloadTask>();
            this.flag = flag;
            this.needsNetwork = needsNetwork;
            this.priority = priority;
            this.sizeEstimate = sizeEstimate;
        }

        public abstract File getFile();

        /**
         * Hook for subclasses; does nothing by default.
         */
        public void onComplete() {
        }

        /**
         * Continues a download that execute has already placed in activeTask, and returns if there
         * is none. With an empty URL list, a call only starts URL resolution and returns without
         * executing the download.
         */
        public final void startDownload() {
            app.download3.DownloadTask obj = this.activeTask.get();
            if (obj == null) {
                return;
            }
            if (this.urls.isEmpty()) {
                // No URLs known yet: resolve them first.
                Single.create(new MultiTaskHandler(IssueDownloader.this, 7)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(IssueDownloader.this, 1));
                return;
            }
            obj.urls = this.urls;
            if (obj.urls == null) {
                obj.urls = new ArrayList<>();
            }
            executor.execute(obj);
        }

        /**
         * Starts the download unless one is already active.
         */
        public final void execute() {
            // A part that already has an active download is left alone, so repeated calls never
            // start a second one.
            if (this.activeTask.get() != null) {
                return;
            }
            final app.download3.DownloadTask obj = new app.download3.DownloadTask(this.priority, this.urls, this.getFile(), IssueDownloader.this.issue);
            // Listeners are attached before the task is published in activeTask, so it never runs
            // without them.
            obj.progressListener.set(new DownloadProgressListener(this));
            obj.completionListener.set(new DownloadDoneListener(this));
            // If another thread published a task between the check and this point, this one is
            // discarded and never runs.
            if (!this.activeTask.compareAndSet(null, obj)) {
                return;
            }
            if (!this.urls.isEmpty()) {
                executor.execute(obj);
                return;
            }
            this.startDownload();
        }
    }

    public final class ThumbnailTask extends DownloadTask {

        public ThumbnailTask(IssueDownloader downloader) {
            downloader.super(16, true, 5, 34);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getPagesDir();
        }
    }

    public final class PagesTask extends DownloadTask {

        public PagesTask(IssueDownloader downloader) {
            downloader.super(2048, true, 5, 2);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getSmallPagesDir();
        }
    }

    public final class LayoutTask extends DownloadTask {

        public LayoutTask(IssueDownloader downloader) {
            // Together with MetadataTask this part has weight 60, so if all six parts (total
            // weight 160) are registered, each moves estimated progress by about 37 points.
            downloader.super(32, true, 1, 60);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getZoomsDir();
        }
    }

    public final class AnnotationTask extends DownloadTask {

        public AnnotationTask(IssueDownloader downloader) {
            downloader.super(512, true, 5, 3);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getIndexFile();
        }
    }

    public final class MetadataTask extends DownloadTask {

        public MetadataTask(IssueDownloader downloader) {
            // The only part created with needsNetwork false.
            downloader.super(128, false, 1, 60);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getPdfFile();
        }

        /**
         * Drops the issue's stored PDF page ranges, then schedules the zoom cache task once unless
         * the issue is pending purchase; compareAndSet keeps two completions from both scheduling
         * it.
         */
        @Override
        public final void onComplete() {
            IssueDownloader.this.issue.deletePdfRanges();
            if (!IssueDownloader.this.issue.isPendingPurchase() && IssueDownloader.this.cleanupTask.get() == null) {
                final PageZoomTask zoomCacheTask = new PageZoomTask(IssueDownloader.this);
                if (IssueDownloader.this.cleanupTask.compareAndSet(null, zoomCacheTask)) {
                    TaskExecutor.instance.execute(zoomCacheTask);
                }
            }
        }
    }

    public final class DocumentTask extends DownloadTask {

        public DocumentTask(IssueDownloader downloader) {
            downloader.super(8, true, 10, 1);
        }

        @Override
        public final File getFile() {
            return IssueDownloader.this.issue.getLayoutFile();
        }

        /**
         * Sets flag bit 1024 and persists the flags before SaveIssueTask indexes the issue on the
         * shared executor.
         */
        @Override
        public final void onComplete() {
            IssueDownloader.this.issue.flags.set(IssueDownloader.this.getIssueFlags() | 1024);
            IssueDownloader.this.issue.updateFlags();
            TaskExecutor.instance.execute(new SaveIssueTask(IssueDownloader.this));
        }
    }
}
