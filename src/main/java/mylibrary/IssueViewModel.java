/*
 * Holds the state of one title's issue screen. init finds the newspaper in the catalog and builds
 * an OrderState; bind then gives the DownloadTracker a presenter, which startDownload and
 * refreshGroupItem need. refreshGroupItem, updateDownloadState and startDownload all name the
 * issue by result.cid and result.selectedDate, so init must run before them; getNewspaper and
 * getResult throw when it has not. Values for the view go out through BehaviorSubjects, which
 * replay their last value, or through PublishSubjects for one-shot messages and date picks.
 * onCleared disposes the load subscription, clears the repository cache and the composite.
 */
package mylibrary;

import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import app.di3.PressReaderApp;
import app.subscriptions.SubscriptionRepository;
import com.evsanor.pressreader.android.core.Service;
import app.callbacks.SessionActivity;
import app.catalog.Newspaper;
import app.connection.ContextHolder;
import app.connection.NetworkUtils;
import app.connection.OrderHelper;
import download.DownloadTracker;
import app.issue.LibraryItemHolder;
import app.issue.MyLibraryPresenter;
import app.catalog2.LatestIssuesRepository;
import app.download2.Issue;
import app.catalog.AllNewspapersLoader;
import app.thumbnail.LibraryHost;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class IssueViewModel extends ViewModel {
    /**
     * Only its context is read, to get the platform's medium date format in getDateLabel.
     */
    public final ContextHolder dateFormatter;
    public Newspaper newspaper;
    public OrderHelper.OrderState result;

    /**
     * The thumbnail size and filterText are read only by createPreviewTask.
     */
    public int thumbWidth;
    public int thumbHeight;
    public String filterText;

    /**
     * Holds the presenter set by bind, plus the key set and date format used when the issue has no
     * non-trial library item.
     */
    public final DownloadTracker downloadTracker;

    public final BehaviorSubject<Boolean> visibleSubject;
    public final BehaviorSubject<Boolean> selectedSubject;
    public final BehaviorSubject<Boolean> progressVisibleSubject;
    public BehaviorSubject<Boolean> loadingSubject;
    /**
     * Set to true at the start of updateDownloadState. It stays true only for a Downloading state
     * whose group item is available offline, is marked read, or may be downloaded.
     */
    public final BehaviorSubject<Boolean> busySubject;
    public final BehaviorSubject<LibraryItemHolder> groupItemSubject;
    public final BehaviorSubject<NewspaperDownloadProgress.DownloadState> downloadStateSubject;
    public final BehaviorSubject<Boolean> refreshSubject;
    public final PublishSubject<String> messageSubject;
    public final PublishSubject<IssueDateInfo> dateSubject;
    public final CompositeDisposable subscriptions;

    public final LatestIssuesRepository dateFilter;
    /**
     * Registered with the presenter for each new group item. An update recomputes the download
     * state and asks the view to refresh, and the presenter gets back the latest group item.
     */
    public final LibraryHost groupListener;

    public Disposable loadSubscription;

    public IssueViewModel(ContextHolder dateFormatWrapper) {
        this.dateFormatter = dateFormatWrapper;
        this.filterText = "";
        this.downloadTracker = new DownloadTracker();
        this.visibleSubject = BehaviorSubject.create();
        this.selectedSubject = BehaviorSubject.create();
        this.progressVisibleSubject = BehaviorSubject.create();
        this.loadingSubject = BehaviorSubject.create();
        this.busySubject = BehaviorSubject.create();
        this.groupItemSubject = BehaviorSubject.create();
        this.downloadStateSubject = BehaviorSubject.create();
        this.refreshSubject = BehaviorSubject.create();
        this.messageSubject = PublishSubject.create();
        this.dateSubject = PublishSubject.create();
        this.subscriptions = new CompositeDisposable();
        this.dateFilter = new LatestIssuesRepository(0, 3);
        this.groupListener = new LibraryHost() {
            @Override
            public final void onUpdated() {
                IssueViewModel.this.updateDownloadState();
                IssueViewModel.this.requestRefresh();
            }

            @Override
            public final LibraryItemHolder getMyLibraryGroupItem() {
                return IssueViewModel.this.groupItemSubject.getValue();
            }
        };
    }

    @Override
    public final void onCleared() {
        Disposable auth = this.loadSubscription;
        if (auth != null) {
            // Nulled after disposing, so a second onCleared does not dispose it again.
            auth.dispose();
            this.loadSubscription = null;
        }
        this.dateFilter.clearCache();
        this.subscriptions.clear();
    }

    /**
     * Takes the title of cid from the catalog, at issueDate or, without one, at its latest issue;
     * the switch shows whether the title is among the account's subscriptions.
     */
    public final void init(String cid, Date issueDate, int thumbWidth, int thumbHeight) {
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        Newspaper newspaper = PressReaderApp.getInstance().getCatalog().findByCid(service, cid);
        // A given date overrides the issue date on the Newspaper the catalog returned, and that
        // object is kept as this.newspaper.
        if (issueDate != null) {
            newspaper.issueDate = issueDate;
        }
        this.newspaper = newspaper;
        OrderHelper.OrderState result = new OrderHelper.OrderState();
        result.cid = cid;
        result.service = service;
        result.selectedDate = new IssueDateInfo(newspaper);
        result.hasSubscription = SubscriptionRepository.findSubscription(cid, service) != null;
        // selected starts equal to hasSubscription; updateFavorite then publishes it on
        // selectedSubject.
        result.selected = result.hasSubscription;
        this.result = result;
        this.updateFavorite();
        // The calendar and the listen button show where the title has an issue to show.
        this.visibleSubject.onNext(newspaper.issueDate != null);
    }

    /**
     * Builds the weekday abbreviation for the default locale, a comma and a space, then the medium
     * date in the context's format.
     */
    public final String getDateLabel() {
        StringBuilder sb = new StringBuilder();
        Format format = new SimpleDateFormat("EEE", Locale.getDefault());
        Object date = this.getNewspaper().issueDate;
        if (date == null) {
            return "";
        }
        // A null issue date yields an empty label, since a date Format cannot format it.
        StringBuilder dayPart = sb.append((Object) format.format(date));
        String dayDelimiter = dayPart.append(", ").toString();
        Format dateFormat = DateFormat.getMediumDateFormat(this.dateFormatter.context);
        jp.i_2.e(dateFormat, "getMediumDateFormat(context)");
        Object datePart = this.getNewspaper().issueDate;
        if (datePart == null) {
            datePart = "";
        }
        String dateText = dateFormat.format(datePart);
        return dayDelimiter + dateText;
    }

    public final void bind(SessionActivity activity) {
        this.downloadTracker.setPresenter(new MyLibraryPresenter(activity) {
            @Override
            public void onCleared() {
                IssueViewModel.this.refreshGroupItem();
                IssueViewModel.this.updateDownloadState();
            }
        });

        // updateDownloadState runs before refreshGroupItem here, so on a first bind it finds no
        // group item in groupItemSubject.
        this.updateDownloadState();
        this.requestRefresh();
        this.refreshGroupItem();
    }

    /**
     * Looks up the stored issue for the selected cid and date, wraps it in a new holder and
     * publishes it. Before bind the presenter is null, so the holder is only published, not
     * registered.
     */
    public final void refreshGroupItem() {
        String serviceId = this.getResult().cid;
        Date issueDate = this.getResult().selectedDate.date;
        Issue item = PressReaderApp.getInstance().getStorage().findByPrefixAndDate(serviceId, issueDate);
        LibraryItemHolder groupItem = new LibraryItemHolder(item);
        this.groupItemSubject.onNext(groupItem);
        MyLibraryPresenter presenter = this.downloadTracker.presenter;
        if (presenter != null) {
            presenter.registerReader(groupItem, this.groupListener);
        }
    }

    /**
     * Does nothing before bind has set a presenter. The page, view flag and openSource pass
     * straight through to openIssue.
     */
    public final void startDownload(int page, boolean view) {
        MyLibraryPresenter presenter = this.downloadTracker.presenter;
        if (presenter != null) {
            presenter.openIssue(
                    this.getNewspaper(),
                    this.getResult().selectedDate.date,
                    this.getResult().service,
                    page,
                    view,
                    this.getResult().openSource,
                    false);
            this.requestRefresh();
            this.updateDownloadState();
        }
    }

    /**
     * A non-trial item gives Ready when fully downloaded, Cloud when marked read, and otherwise
     * Downloading. With no item, or a trial item, the result is Cloud only if cid is non-empty,
     * the date is set and the tracker holds its key; otherwise it is None.
     */
    public final void updateDownloadState() {
        this.busySubject.onNext(true);
        String serviceId = this.getResult().cid;
        Date issueDate = this.getResult().selectedDate.date;
        Issue item = PressReaderApp.getInstance().getStorage().findByPrefixAndDate(serviceId, issueDate);
        // Without a full library item, the tracker's set of keys (id followed by the formatted date) decides.
        NewspaperDownloadProgress.DownloadState state = item != null && !item.isTrial ? item.isFullyDownloaded()
                ? NewspaperDownloadProgress.DownloadState.Ready
                : item.isMarkedRead()
                ? NewspaperDownloadProgress.DownloadState.Cloud
                : NewspaperDownloadProgress.DownloadState.Downloading
                : !TextUtils.isEmpty(serviceId) && issueDate != null
                && ((HashSet) this.downloadTracker.downloadKeys).contains(android.support.v4.media.b_2.f(serviceId)
                .append(this.downloadTracker.dateFormat.format(issueDate)).toString())
                ? NewspaperDownloadProgress.DownloadState.Cloud
                : NewspaperDownloadProgress.DownloadState.None;
        // Every path except one Downloading case emits false before the state goes out, so
        // observers see busy cleared first.
        if (state == NewspaperDownloadProgress.DownloadState.Downloading) {
            LibraryItemHolder holder = this.groupItemSubject.getValue();
            Issue holderItem = holder != null ? holder.item : null;
            if (holderItem == null || !holder.item.isAvailableOffline()
                    && !holder.item.isMarkedRead()
                    && !NetworkUtils.isDownloadAllowed()) {
                this.busySubject.onNext(false);
            }
        } else {
            this.busySubject.onNext(false);
        }
        this.downloadStateSubject.onNext(state);
    }

    public final void updateFavorite() {
        this.selectedSubject.onNext(this.getResult().selected);
    }

    /**
     * Uses the newspaper, filterText and thumbnail size as they are now, so init must have run.
     */
    public final AllNewspapersLoader createPreviewTask(CompositeDisposable subscription) {
        jp.i_2.f(subscription, "subscription");
        return new AllNewspapersLoader(
                this.getNewspaper(),
                subscription,
                this.filterText,
                this.thumbWidth,
                this.thumbHeight);
    }

    /**
     * Never returns null: with newspaper unset, the call ends in an exception.
     */
    public final Newspaper getNewspaper() {
        Newspaper value = this.newspaper;
        if (value == null) {
            jp.i_2.n("newspaper");
            throw null;
        } else
            return value;
    }

    public final OrderHelper.OrderState getResult() {
        OrderHelper.OrderState value = this.result;
        if (value == null) {
            jp.i_2.n("result");
            throw null;
        } else
            return value;
    }

    /**
     * Emits true on every call; BehaviorSubject does not drop repeated values, so each call
     * reaches subscribers.
     */
    public final void requestRefresh() {
        this.refreshSubject.onNext(true);
    }

    /**
     * Called by SaveResultListener to hide progress once a save finishes.
     */
    public final void setProgressVisible(boolean visible) {
        this.progressVisibleSubject.onNext(visible);
    }
}
