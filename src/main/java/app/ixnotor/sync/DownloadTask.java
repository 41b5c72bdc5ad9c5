package app.ixnotor.sync;

import android.content.Context;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import app.books3.LicensedBook;
import app.download2.Issue;
import app.download2.MyLibraryItemAction;
import app.download2.ServiceDownloadAction;
import timber.log.Timber;

/**
 * Library action that drives one issue's download through the sync worker, tracking progress on
 * start and releasing the tracker entry on stop.
 */
public final class DownloadTask extends MyLibraryItemAction {
    public final DQSyncWorker worker;
    public final Context context;
    public final Issue item2;

    public DownloadTask(Issue item, DQSyncWorker dqSyncWorker, Context context) {
        super(item);
        this.item2 = item;
        this.worker = dqSyncWorker;
        this.context = context;
    }


    @Override
    public final void onStart() {

        Timber.Forest logger = Timber.Forest;
        logger.tag("getMyLibraryDownloadingViaWorker");
        logger.d("startDownloadingProcess");

        DQSyncWorker this$0 = worker;
        Context $context = context;
        Issue $item = item2;

        // Track download progress of the item
        $item.setProgressListener(new SyncItemCallback(this$0, $context, $item));

        // Cache directory is set but the base directory does not exist
        if ($item.cacheDir != null && (!$item.getBaseDir(true).exists())) {

            if (this$0.canDownload($item)) {
                $item.markRead();
            }

            // Remove from tracker
            if ($item instanceof LicensedBook) {
                this$0.syncTracker.cancelByCid($item.getCid());
            } else {
                this$0.syncTracker.cancelById($item.timestamp);
            }

            $item.markSaved();
        }

        else {

            // Submit for tracking download
            this$0.syncTracker.submit($item);
        }
    }

    @Override
    public final void onStop() {
        Timber.Forest logger = Timber.Forest;
        logger.tag("getMyLibraryDownloadingViaWorker");
        logger.d("stopDownloadingProcess");

        if (worker.canDownload(item2)) {
            item2.markRead();
        }

        // Remove from tracker
        if (item2 instanceof LicensedBook) {
            worker.syncTracker.cancelByCid(item2.getCid());
        } else {
            // Stop removes non-book items by message id rather than timestamp; both must match the
            // key used at submit time for removal to succeed.
            worker.syncTracker.cancelById(item2.getPublishTimestamp().longValue());
        }

        // The item goes back to the service download process before the notification refresh, so
        // the notification reflects the stopped item.
        item2.stateHandler = new ServiceDownloadAction(item2);

        // Update UI
        worker.syncNotifier.updateProgressNotification(context);
    }
}
