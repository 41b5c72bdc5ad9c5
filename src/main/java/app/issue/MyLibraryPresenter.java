/*
 * Ties a library screen to the download service and the app event bus. The constructor binds a
 * download service client that reports progress to a ReaderRegistry, and subscribes to two catalog
 * events that are delivered on the main thread. registerReader tracks readers whose issue is still
 * downloading. openIssue sends an issue either to NewspaperOpenHelper or to a sync or Wi-Fi step,
 * and openIssueByDate navigates to issue details. release undoes the constructor's work.
 */
package app.issue;

import app.analytics.ActionConsumer;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;
import androidx.appcompat.widget.q0_2;
import app.di3.PressReaderApp;
import app.callbacks.ErrorConsumer;
import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import app.events.DispatchingConsumer;
import app.dispatch.EventDispatcher;
import app.download3.DownloadServiceClient;
import bus.EventBus;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import logging.Logger;
import app.navigation.Navigator;
import app.thumbnail.LibraryHost;
import androidx.collection.LruCache;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public class MyLibraryPresenter {

    public SessionActivity context;

    public DownloadServiceClient serviceConnector;

    public ReaderRegistry readerRegistry;

    public LambdaSubscriber itemSubscription;
    public LambdaSubscriber groupSubscription;

    public MyLibraryPresenter(SessionActivity context) {
        this.context = context;
        new LruCache(20);

        serviceConnector = new DownloadServiceClient(context);

        readerRegistry = new ReaderRegistry();

        // The registry becomes the progress callback before bind, so it is in place for anything
        // the connection reports.
        serviceConnector.callback = readerRegistry;
        serviceConnector.bind();

        // Both subscriptions are kept in fields so that release can cancel them; observeOn puts
        // the handlers on the main thread.
        this.itemSubscription = (LambdaSubscriber) EventBus.INSTANCE.listen(MyLibraryCatalog.ReportsSentEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 15), ErrorConsumer.logLibraryError);

        this.groupSubscription = (LambdaSubscriber) EventBus.INSTANCE.listen(MyLibraryCatalog.LibraryChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 20), ActionConsumer.ACTION_4);
    }

    public final class ReaderRegistry implements DownloadServiceClient.ProgressCallback {

        /**
         * Readers are keyed by their hashCode, so registering the same reader again replaces its
         * entry.
         */
        public final SparseArray<ReaderRef> readers;

        public ReaderRegistry() {
            this.readers = new SparseArray<>();
        }

        public final class ReaderRef {
            /**
             * The weak reference lets a reader be collected while it is still registered;
             * ActiveItemCheckTask checks for that before acting.
             */
            public final WeakReference<LibraryHost> readerRef;

            public ReaderRef(LibraryHost reader) {
                this.readerRef = new WeakReference<>(reader);
            }
        }
    }

    public final void registerReader(LibraryItemHolder libraryItemHolder, LibraryHost reader) {
        // Only issues that are neither fully downloaded nor marked read get registered for
        // progress; other calls change nothing, and no existing entry is removed.
        boolean serviceProgressRequired = libraryItemHolder != null && libraryItemHolder.item != null
                && !libraryItemHolder.item.isFullyDownloaded() && !libraryItemHolder.item.isMarkedRead();

        if (serviceProgressRequired) {
            readerRegistry.readers.put(reader.hashCode(), readerRegistry.new ReaderRef(reader));
        }
    }

    public final void openIssue(Newspaper newspaper, Date issueDate, Service service, int openMode, boolean forDownload, boolean background, boolean isUserAction) {
        Issue issue = null;
        if (issueDate != null) {
            issue = PressReaderApp.getInstance().getStorage().findByPrefixAndDate(newspaper.cid, issueDate);
        }

        // The else branch is taken only for openMode 2 with a stored issue that has a nonzero
        // timestamp and is not hidden, not trial and not fully downloaded. With openMode 2 and a
        // fully downloaded issue, the call still reaches the open helper, with download and open
        // both false.
        if (openMode != 2 || issue == null || issue.timestamp == 0 || issue.isHidden || issue.isTrial || issue
                .isFullyDownloaded()) {
            if (issueDate == null) return;

            NewspaperInfo paperInfo = new NewspaperInfo();
            paperInfo.name = newspaper.cid;
            paperInfo.date = issueDate;
            paperInfo.issueKey = service != null ? service.getName() : null;
            paperInfo.status = newspaper.getPeriodicity();

            // openMode 2 turns off downloading, and open is set only for openMode 0. For example,
            // openMode 1 with forDownload true gives download true and open false.
            boolean isForPlainDownload = openMode == 2;
            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(paperInfo);
            options.download = forDownload && !isForPlainDownload;
            options.open = openMode == 0;
            options.background = background;
            NewspaperOpenHelper.openOrDownload(context, options, null);
        } else if (!isUserAction) {
            if (issue.hasPendingSync()) {
                issue.setSaved(false);
            } else {
                q0_2 resource = new q0_2(issue, 5);
                this.context.runOrPromptWifi(resource, issue);
            }
        }
    }

    public final void openIssueByDate(String title, String cid, Date date, Service service) {

        RouterFragment fragment = Navigator.getCurrentFragment(context);
        // The date is formatted as yyyyMMdd with Locale.US so the digits stay ASCII, and service
        // must be non-null for getName.
        PressReaderApp.getInstance().getNavigator().openIssueDetails(fragment, title, cid,
                (new SimpleDateFormat("yyyyMMdd", Locale.US)).format(date), service.getName());

    }

    public final void release() {
        NewspaperOpenHelper.dispose();

        if (groupSubscription != null) {
            SubscriptionHelper.cancel(groupSubscription);
        }
        if (itemSubscription != null) {
            SubscriptionHelper.cancel(itemSubscription);
        }

        if (serviceConnector != null) {
            // The callback is cleared first so the registry receives no further progress while
            // unbinding.
            serviceConnector.callback = null;
            if (serviceConnector.bound) {
                // Notifies the download service before unbinding from it
                if (serviceConnector.messenger != null) {
                    try {
                        // The service is sent message code 2 with the client's reply messenger
                        // attached; a RemoteException is logged, and the unbind still proceeds.
                        Message message = Message.obtain(null, 2);
                        message.replyTo = serviceConnector.replyMessenger;
                        serviceConnector.messenger.send(message);
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
                try {
                    serviceConnector.context.unbindService(serviceConnector.connection);
                } catch (Exception e) {
                    Logger.error(e);
                }
                // bound is reset and the connector is dropped, so a second release skips the
                // unbind.
                serviceConnector.bound = false;
            }
            serviceConnector = null;
        }
    }

    public void onCleared() {
    }
}
