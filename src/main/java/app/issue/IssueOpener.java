/*
 * Opens a newspaper issue from an activity. Callers set issueId, issueDate, service and the flags
 * (the flags often through applyOptions), then call openIssue. If a deep-link token is still in
 * progress, openIssue shows a progress dialog and hands off to PendingOpenAction and
 * DeferredAction. Otherwise it copies the settings onto the shared OrderHelper and starts
 * ordering; loaded issues go to the Navigator, failures to its trial dialog. openOrDownload either
 * watches library item state for a partly downloaded issue or calls the purchase callback at once.
 */
package app.issue;

import android.app.ProgressDialog;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.authorization.ui.CallbackDispatcher;
import app.billing.IapData;
import app.callbacks.SessionActivity;
import app.connection.OrderHelper;
import app.connection.UserNotification;
import app.dialog.CancelHandler;
import app.dispatch.TaskDispatcher;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import app.event.LibraryItemState;
import app.navigation.Navigator;
import app.session.DeepLinkHandler;
import article.DeferredAction;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import dagger.Lazy;

public final class IssueOpener {

    public final SessionActivity activity;
    /**
     * Dagger Lazy: the library catalog is obtained only when openOrDownload reaches the lookup.
     */
    public final Lazy<MyLibraryCatalog> libraryProvider;
    /**
     * The same OrderHelper is reused for every open. openIssue writes the settings into it before
     * each start, but writes iapData only when purchase is set.
     */
    public final OrderHelper issueLoaderRef;
    public final Navigator issueRepository;
    public final Lazy<UserNotification> dialogFactoryProvider;

    /**
     * Not set by applyOptions; the caller assigns issueId, issueDate and service directly before
     * openIssue.
     */
    public String issueId;
    public Date issueDate;
    public Service service;

    public boolean isArchive;
    public boolean isOffline;
    public boolean isFromCache;
    public boolean isPreview;

    public boolean isSecure;
    public boolean isFavorite;
    public boolean isCoverOnly;
    public boolean isFullscreen;

    public NewspaperInfo newspaperInfo;

    public OrderHelper loader;
    public CompositeDisposable disposables = new CompositeDisposable();
    public ProgressDialog progressDialog;
    public LambdaSubscriber subscription;
    /**
     * Saved by openOrDownload, together with callback, for the library-state handlers to use
     * later.
     */
    public OrderHelper.OrderState issueParams;

    public OrderHelper.DismissListener purchaseCallback;
    /**
     * When set, openIssue passes its first SKU and its purchase token to the loader as IapData.
     */
    public Purchase purchase;
    public OrderHelper.DismissListener callback;

    public IssueOpener(SessionActivity activity, OrderHelper issueLoaderRef,
            Navigator issueRepository, Lazy<UserNotification> dialogFactoryProvider,
            Lazy<MyLibraryCatalog> libraryProvider) {
        this.activity = activity;
        this.issueLoaderRef = issueLoaderRef;
        this.issueRepository = issueRepository;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.libraryProvider = libraryProvider;
    }

    /**
     * Copies only info and the eight opening flags; download, open, skipDialog and the other
     * OpenOptions fields are not read here. Returns this so calls can be chained.
     */
    public IssueOpener applyOptions(OpenOptions options) {
        this.newspaperInfo = options.info;
        this.isFromCache = options.isFromCache;
        this.isOffline = options.isOffline;
        this.isArchive = options.isArchive;
        this.isPreview = options.isPreview;
        this.isCoverOnly = options.isCoverOnly;
        this.isSecure = options.isSecure;
        this.isFavorite = options.isFavorite;
        this.isFullscreen = options.isFullscreen;
        return this;
    }

    /**
     * The fields without initializers are false by Java default, so every flag starts false.
     */
    public static final class OpenOptions {
        public NewspaperInfo info;
        public boolean isFromCache = false;
        public boolean isOffline = false;
        public boolean isArchive = false;
        public boolean isPreview = false;
        public boolean isSecure = false;
        public boolean isFavorite = false;
        public boolean isCoverOnly = false;
        public boolean isFullscreen = false;
        public boolean download;
        public boolean open;
        public boolean background;
        public boolean isRefreshIfUpToDate;
        public boolean isRoot;
        public boolean isClearHistory;
        public boolean isPopularForToday;
        public boolean skipDialog;
        public boolean replaceActivity;

        public OpenOptions(NewspaperInfo info) {
            this.info = info;
        }
    }

    public void dismissProgress() {
        // The isShowing check avoids a second dismiss; anything dismiss throws is only logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }

    public void openIssue() {
        // An open that arrives while this static flag is set is deferred instead of started.
        if (DeepLinkHandler.tokenInProgress) {
            progressDialog = dialogFactoryProvider.get().createProgressDialog(activity, activity.getText(R.string.dlg_opening), true, null);
            progressDialog.show();
            // runs in the background, then tries to open the issue again
            Completable pending = new CompletableFromAction(PendingOpenAction.INSTANCE).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
            // DeferredAction is given this opener and runs once PendingOpenAction completes on the
            // computation thread.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(new DeferredAction(this, 1));
            pending.subscribe(observer);
            disposables.add(observer);
        } else {
            // Closes a dialog left from an earlier deferred attempt.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            loader = issueLoaderRef;
            // state is the loader's own OrderState, so writes through it change the loader
            // directly.
            OrderHelper.OrderState state = loader.state;
            state.cid = issueId;
            // A null issueDate is still wrapped here; openOrDownload later reads selectedDate.date
            // and passes that null on to the library lookup.
            state.selectedDate = new IssueDateInfo(issueDate);
            state.service = service;
            state.isArchive = isArchive;
            loader.isFromCache = isFromCache;
            loader.isOffline = isOffline;
            loader.newspaperInfo = newspaperInfo;
            state.isCoverOnly = isCoverOnly;
            loader.isPreview = isPreview;
            loader.isSecure = isSecure;
            loader.isFavorite = isFavorite;
            loader.isFullscreen = isFullscreen;

            if (purchase != null) {
                // Only the first SKU of the purchase is used.
                loader.iapData = new IapData((String) purchase.getSkus().get(0), purchase.getPurchaseToken());
            }

            // Results return through this listener: loaded issues are opened, and failures show
            // the trial dialog on the current fragment.
            loader.responseListener = new OrderHelper.ResponseListener() {
                @Override
                public void onIssuesLoaded(@NonNull GetIssuesResponse response) {
                    issueRepository.openIssues(activity, response);
                }

                @Override
                public void onIssuesFailed(@NonNull GetIssuesResponse response) {
                    issueRepository.openTrialDialog(Navigator.getCurrentFragment(activity), response, false);
                }
            };

            loader.dismissListener = new TaskDispatcher(this, 9);
            loader.startOrdering();
        }
    }

    public void openOrDownload(SessionActivity activity, OrderHelper.DismissListener purchaseCallback,
            boolean userWantsToPurchase, boolean hasDownloadRight, OrderHelper.OrderState issueParams) {
        // Only one case defers: both flags true and a library issue, found for the cid and date,
        // that is not fully downloaded. Every other case falls through and calls purchaseCallback
        // at once with userWantsToPurchase.
        if (hasDownloadRight && userWantsToPurchase) {
            MyLibraryCatalog library = libraryProvider.get();
            // A null selectedDate becomes a null date instead of throwing.
            Issue issue = library.findByPrefixAndDate(issueParams.cid, issueParams.selectedDate != null ? issueParams.selectedDate.date : null);
            if (issue != null && !issue.isFullyDownloaded()) {
                // The progress dialog is shown only for an issue not yet marked read; its
                // CancelHandler is given this opener.
                if (!issue.isMarkedRead()) {
                    progressDialog = dialogFactoryProvider.get().showProgressDialog(activity, activity.getText(R.string.dlg_processing),
                            new CancelHandler(this, 1));
                    progressDialog.show();
                }
                // Library state changes arrive on the main thread. CallbackDispatcher handles them
                // and OrderErrorConsumer handles errors, both with this opener.
                subscription = (LambdaSubscriber) LibraryItemState.createProvider()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(this, 20),
                                new OrderErrorConsumer(this, purchaseCallback, activity, userWantsToPurchase));
                // Returning here means purchaseCallback is not called now; it is kept for the
                // handlers above.
                callback = purchaseCallback;
                this.issueParams = issueParams;
                return;
            }
        }

        // A null callback is allowed and skipped.
        if (purchaseCallback != null) {
            purchaseCallback.onDismissed(userWantsToPurchase);
        }
    }
}
