/*
 * Runs a bound service that starts and cancels issue downloads, driven by messages from bound
 * clients and by library, connectivity and storage events. Clients reach it through a Messenger
 * whose handler registers or removes reply messengers and starts or cancels single items. In
 * onCreate, each connectivity subscription ends in updateDownloads. Every start or cancel is
 * queued on TaskExecutor, so callers return at once and the effect happens later. A
 * DownloadRequest names one item id or all items. For all items the service only changes flags on
 * each stored issue. For one item it submits the issue to the DownloadManager or cancels it there.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.di3.PressReaderApp;
import app.books3.LicensedBook;
import app.callbacks.ErrorConsumer;
import app.download3.ActionRunner;
import downloads.ConnectivityEvent;
import app.download3.DownloadManager;
import app.download3.DownloadNotifier;
import accounts.ThrowableHandler;
import bus.EventBus;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import catalog.loader.CallbackDispatcher;
import logging.Logger;
import io.reactivex.disposables.CompositeDisposable;
import app.issue.IssueOrderComparator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.connection.NetworkUtils;
import app.connection.StorageUtils;
import app.connection.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadService extends Service {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Reply messengers of bound clients, guarded by the list's own monitor because the handler
     * changes them; duplicates are kept, and remove drops only the first match.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    /**
     * Refreshed after every cancel and on each LibraryChangedEvent.
     */
    public DownloadNotifier progressNotifier = new DownloadNotifier();
    /**
     * Set in onCreate; the single-item branches of startDownloading and cancelDownloads need it
     * set before they run.
     */
    public DownloadManager downloadManager;
    public CompositeDisposable disposables;
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate added to StorageUtils.
     */
    public ActionRunner networkListener;

    /**
     * Its binder is what onBind returns; the no-argument Handler binds to the Looper of the thread
     * that constructs the service.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * Downloads are refused only when the settings allow data only on Wi-Fi and the device is not on
     * Wi-Fi; in every other case they are allowed.
     */
    public static boolean isDownloadAllowed() {
        if (PressReaderApp.getInstance().getServerConfig().isDataAccessWifi() && !NetworkUtils.isWifiConnected()) {
            return false;
        }
        return true;
    }

    public final class IncomingHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            // what selects the command; replyTo carries the client for 1 and 2, and arg1 the item
            // id for 3 and 4.
            switch (msg.what) {
                // register a client
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;

                // unregister a client
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                // start downloading a single item
                case 3:
                    // offlineMode is read only by the all-items branch, so false has no effect on
                    // a single item.
                    startDownloading(DownloadRequest.forItem(msg.arg1), false);
                    break;
                // cancel downloading a single item
                case 4:
                    cancelDownloads(DownloadRequest.forItem(msg.arg1));
                    break;

                default:
                    // Unknown codes fall through to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Queues a task; the all-items branch changes only issue flags and submits nothing itself,
     * while the single-item branch may submit to downloadManager.
     */
    public final void startDownloading(DownloadRequest downloadRequest, boolean offlineMode) {

        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
            @Override
            public void run() {
                String downloadRequestId = downloadRequest.all ? "All items" : String.valueOf(downloadRequest.itemId);
                Logger.Channel logger = Logger.instance;
                logger.setTag("DownloadService");
                logger.log("startDownloading " + downloadRequestId);
                if (downloadRequest.all) {
                    final List<Issue> items = PressReaderApp.getInstance().getStorage().copyItems();
                    // Issues are visited in IssueOrderComparator order.
                    Collections.sort(items, new IssueOrderComparator());
                    for (Issue issue : items) {
                        // 0 marks a LicensedBook without a book; such issues are skipped. The call
                        // isDownloadAllowed() two lines down still means the static method, not
                        // this int.
                        int isDownloadAllowed = issue instanceof LicensedBook && ((LicensedBook) issue).book == null ? 0 : 1;
                        if (issue != null && !issue.isFullyDownloaded() && isDownloadAllowed == 1) {
                            // Each issue gets one of three changes per pass: with Wi-Fi-only set
                            // and the device on mobile data, an idle issue is marked saved; once
                            // downloads are allowed, the next pass resets that saved flag, and a
                            // pass after that sets offline mode.
                            if (!isDownloadAllowed() && !issue.isDownloading) {
                                issue.markSaved();
                            } else if (issue.isSaved()) {
                                issue.resetSavedFlag();
                            } else {
                                issue.setOfflineMode(offlineMode);
                            }
                        }
                    }
                } else {
                    Issue issue = PressReaderApp.getInstance().getStorage().findById(downloadRequest.itemId);
                    // An issue that is already downloading goes on even when downloads are not
                    // allowed.
                    if (issue != null && (isDownloadAllowed() || issue.isDownloading)) {
                        issue.setProgressListener(new CallbackDispatcher(DownloadService.this, issue, 3));
                        // A cacheDir whose base directory no longer exists means the files are
                        // gone, so the item is cancelled and marked saved instead of being
                        // submitted.
                        if (issue.cacheDir != null && !issue.getBaseDir(true).exists()) {
                            // The publish timestamp serves as the item id, matching the lookup in
                            // cancelDownloads.
                            cancelDownloads(DownloadRequest.forItem(issue.getPublishTimestamp()));
                            issue.markSaved();
                        } else {
                            downloadManager.submit(issue);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called with the current connection state, so going offline passes false and cancels
     * everything.
     */
    public final void updateDownloads(boolean needDownloads) {
        // Downloads start when the app uses internal memory or external storage is both readable
        // and writable; otherwise, and whenever needDownloads is false, everything is cancelled.
        if (needDownloads && (PressReaderApp.getInstance().getServerConfig().isUseInternalMemory() || StorageUtils.externalReadable && StorageUtils.externalWritable)) {
            // The all-items pass sets offline mode true on each issue that reaches the last
            // branch.
            startDownloading(DownloadRequest.forAll(), true);
        } else {
            cancelDownloads(DownloadRequest.forAll());
        }
    }

    /** A connectivity change, as the ConnectivityEvent listener in onCreate handles it. */
    public final void onConnectivityChanged(boolean connected) {
        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
            @Override
            public void run() {
                updateDownloads(connected);
            }
        });
    }

    /**
     * True only when the device is offline or downloads are not allowed, and the issue is
     * incomplete and has a pending sync; the service argument is not read.
     */
    public static boolean canStartDownload(DownloadService service, Issue issue) {
        return (!NetworkUtils.isConnected() || !isDownloadAllowed()) && !issue.isFullyDownloaded() && issue.hasPendingSync();
    }

    /**
     * For all items, issues that pass canStartDownload are marked saved unless already
     * downloading, and all others are marked read. For one item, it cancels in downloadManager;
     * both paths then refresh the notification.
     */
    public final void cancelDownloads(DownloadRequest downloadRequest) {
        TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
            @Override
            public void run() {
                if (downloadRequest.all) {
                    for (Issue issue : PressReaderApp.getInstance().getStorage().copyItems()) {
                        if (canStartDownload(DownloadService.this, issue)) {
                            if (!issue.isDownloading) {
                                issue.markSaved();
                            }
                        } else {
                            issue.markRead();
                        }
                    }
                } else {
                    MyLibraryCatalog storage = PressReaderApp.getInstance().getStorage();
                    long itemId = downloadRequest.itemId;
                    Issue issue = null;
                    // look the item up under the catalog's read lock
                    MyLibraryCatalog.LOCK.readLock().lock();
                    // The finally releases the read lock even if reading the items throws.
                    try {
                        for (Issue candidate : storage.getItems()) {
                            if (candidate.getPublishTimestamp().longValue() == itemId) {
                                issue = candidate;
                                break;
                            }
                        }
                    } finally {
                        MyLibraryCatalog.LOCK.readLock().unlock();
                    }
                    if (issue != null && canStartDownload(DownloadService.this, issue)) {
                        issue.markRead();
                    }
                    // When no issue matched, issue is null and fails instanceof, so the manager is
                    // still asked to cancel by the requested id.
                    if (issue instanceof LicensedBook) {
                        downloadManager.cancelByCid(issue.getCid());
                    } else {
                        downloadManager.cancelById(downloadRequest.itemId);
                    }
                }
                // Runs on the executor thread after either branch.
                progressNotifier.updateProgressNotification(getBaseContext());
            }
        });
    }

    @Override
    public final void onCreate() {
        Logger.Channel logger = Logger.instance;
        logger.setTag("DownloadService");
        logger.log("onCreate");
        downloadManager = new DownloadManager();
        disposables = new CompositeDisposable();
        // Library changes only refresh the notification, on the main thread.
        disposables.add(EventBus.instance.listen(MyLibraryCatalog.LibraryChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(libraryChangedEvent -> {
            progressNotifier.updateProgressNotification(DownloadService.this);
        }, ThrowableHandler.downloadErrorHandler));
        // The event is observed on the main thread, then the work moves to TaskExecutor.
        disposables.add(EventBus.instance.listen(ConnectivityEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(connectivityEvent -> {
            boolean connected = connectivityEvent.connected;
            TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
                @Override
                public void run() {
                    updateDownloads(connected);
                }
            });
        }, ErrorConsumer.logDownloadError));
        // The callback's argument is ignored; the current state is read again when the task runs.
        disposables.add(NetworkUtils.observeConnectivity(connected -> {
            TaskExecutor.instance.execute(new TaskExecutor.CancellableTask() {
                @Override
                public void run() {
                    updateDownloads(NetworkUtils.isConnected());
                }
            });
        }));
        networkListener = new ActionRunner(DownloadService.this, 0);
        StorageUtils.addListener(networkListener);
        // Syncs downloads with the connection state at creation; the start or cancel it triggers
        // is itself queued.
        updateDownloads(NetworkUtils.isConnected());
    }

    @Override
    public final void onDestroy() {
        // The cancel is only queued, so it may run after onDestroy has returned.
        cancelDownloads(DownloadRequest.forAll());
        disposables.dispose();
        StorageUtils.removeListener(networkListener);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public static final class DownloadRequest {
        public final long itemId;
        public final boolean all;

        public DownloadRequest(long itemId, boolean all) {
            this.itemId = itemId;
            this.all = all;
        }

        public static DownloadRequest forAll() {
            // The id is a placeholder; every branch checks all first and never reads itemId when
            // it is true.
            return new DownloadRequest((long) Integer.MIN_VALUE, true);
        }

        public static DownloadRequest forItem(long itemId) {
            return new DownloadRequest(itemId, false);
        }
    }
}
