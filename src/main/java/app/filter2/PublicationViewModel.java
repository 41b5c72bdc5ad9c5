/*
 * Drives a publication's detail screen. loadPublication wires event-bus listeners, the bundle
 * interests stream and a cached latest-issues subject into LiveData, then computes order state and
 * subscription availability. Issue lists come from a LatestIssuesRepository built lazily through
 * getPagingParams and reach issuesResult. isAccessAllowed combines order state, the current
 * newspaper and bundle data into one verdict. When no cid is known, loadLatestIssues queries
 * latest issue dates and handleIssues picks the issue with the largest maxSortOrder and loads it.
 * onCleared clears both disposable groups and removes the forever-observer on selectedService.
 */
package app.filter2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import accounts.CallbackConsumer;
import accounts.ActionRunnable;
import accounts.TaskRunnable;
import util.BundleUtils;
import util.BundleAccess;
import app.api.ResponseMapper2;
import app.api.SubscriptionStatus;
import app.async.CombinedObserver;
import app.auth.MultiplexedCallback;
import app.billing.CallbackDispatcher;
import bus.EventBus;
import app.catalog.ActionCallback;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.catalog2.ContentLoader;
import app.catalog2.LatestIssuesRepository;
import app.catalog3.SubscriptionBundleManager;
import app.catalog3.SyncState;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.connection.SubscriptionState;
import app.di3.PressReaderApp;
import app.dispatch2.SingletonFunctions;
import app.display.IssueCalendar;
import favorites.FavoritesUpdater;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.event.AccountSettingChangedEvent;
import app.event.CatalogItemsEvent;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.issue2.TaskCallback;
import app.mapper.JsonMapper;
import app.newspapers.query.NewspaperQueries;
import app.notifications.NotificationListener;
import app.presenter.ActivityCallback;
import app.settings2.AppConfig;
import app.subscriptions.SubscriptionRepository;
import app.text.StringBuilderUtils;
import app.syrenex.UserBundleProduct;
import app.discussion.SizedList;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CatalogMapper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;
import com.evsanor.pressreader.android.publications.model.HubItem;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import timber.log.Timber;

public final class PublicationViewModel extends ViewModel {

    /**
     * Set by loadPublication and registered on selectedService with observeForever; a forever
     * observer is not tied to any lifecycle, so onCleared has to remove it.
     */
    public CombinedObserver serviceObserver;
    public LambdaObserver pendingObserver;
    /**
     * Built by prepareRequest and null when no service could be found. In that case
     * updateAvailability does nothing and isAccessAllowed treats the subscription as absent.
     */
    public OrderHelper.OrderState orderState;
    /**
     * When true, isAccessAllowed returns false whatever the other inputs are.
     */
    public boolean hasAccess;
    /**
     * Supplies the preferred service name to findService; while it is null, getService is asked
     * with a null name.
     */
    public PublicationDetails publicationDetails;
    /**
     * Fetched from the paging repository for the current service and cid pair; loadPublication
     * relays its emissions to issuesResult.
     */
    public BehaviorSubject<Resource<List<Newspaper>>> latestIssuesSubject;
    /**
     * Read only when the paging repository is first created, to size its day window; later changes
     * do not resize an existing repository.
     */
    public Date lastIssueDate;
    /**
     * IssueCalendar for the current cid; loadPublication disposes the previous one before it
     * creates a replacement.
     */
    public IssueCalendar settings;
    public final SubscriptionBundleManager bundleRepository;
    public final ResourceProvider resourcesManager;
    public final AppConfig appConfiguration;
    public final ServiceRepository serviceManager;
    public String cid;
    public String title;
    public String searchText;
    public final boolean supplementsEnabled;
    public final boolean editionsEnabled;
    public final MutableLiveData<Newspaper> newspaper;
    /**
     * Starts as Resource.Idle. It then receives latestIssuesSubject emissions and the lists posted
     * by LoadedIssuesAction and RefreshIssuesAction.
     */
    public final MutableLiveData<Resource<List<Newspaper>>> issuesResult;
    public final MutableLiveData<List<HubItem.Newspaper>> supplementsLiveData;
    public final MutableLiveData<List<HubItem.Newspaper>> regionalEditionsLiveData;
    public final MutableLiveData<Boolean> isSubscribedLiveData;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Boolean> isDownloadingLiveData;
    public final MutableLiveData<Boolean> isEmptyLiveData;
    // The base URL of the service's thumbnails, looked up off the main thread before the issues load.
    public String query;
    public final MutableLiveData<FavoriteStatus> favoriteStatus;
    public final FavoritesUpdater pageController = new FavoritesUpdater(4);
    public ConsumerSingleObserver disposable;
    public final MutableLiveData<Boolean> isRefreshing;
    public final MutableLiveData<String> subscriptionError;
    public final MutableLiveData<Boolean> showSubscribeButton;
    public final MutableLiveData<Boolean> isPublicationAvailable = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resultEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isErrorShown = new MutableLiveData<>();
    public boolean mirovikNotificationEnabled;
    public boolean isSharingEnabled;
    public boolean isSearchEnabled;
    public final MutableLiveData<Service> selectedService;
    public final CompositeDisposable disposables;
    public final SizedList cache;
    public NewspaperQueries catalog;
    public final CompositeDisposable bundleDisposables;
    /**
     * Set to true by LoadedIssuesAction and RefreshIssuesAction just before they post issues; as
     * an AtomicBoolean, a set from any thread is visible to all others.
     */
    public AtomicBoolean isLoadingFlag;
    public final AppConfig.SupplementsSort supplementsSort;
    public final NotificationListener notificationListener;
    /**
     * Lower bound, in days, of the window handed to the paging repository.
     */
    public final int minDays;
    public final Lazy<LatestIssuesRepository> pagingParamsLazy;
    public final MutableLiveData<Resource<List<Newspaper>>> newspaperIssues;
    /**
     * When true, loadRelatedNewspapers skips the catalog and returns an empty list.
     */
    public final boolean newsFeedMode;

    /**
     * Stores the injected collaborators and then creates every LiveData. issuesResult and
     * newspaperIssues are seeded with Resource.Idle through postValue, so observers see Idle only
     * once the main thread processes the post.
     */
    public PublicationViewModel(final SubscriptionBundleManager bundleRepository, final ResourceProvider resourcesManager, final AppConfig appConfiguration, final ServiceRepository serviceManager) {
        this.bundleRepository = bundleRepository;
        this.resourcesManager = resourcesManager;
        this.appConfiguration = appConfiguration;
        this.serviceManager = serviceManager;
        PublicationDetails extractPublicationDetails = this.publicationDetails;
        this.cid = extractPublicationDetails != null ? extractPublicationDetails.cid : null;
        this.title = extractPublicationDetails != null ? extractPublicationDetails.title : null;
        this.searchText = "";
        this.supplementsEnabled = true;
        this.editionsEnabled = true;
        this.newspaper = new MutableLiveData<>();
        final MutableLiveData<Resource<List<Newspaper>>> issues = new MutableLiveData<>();
        issues.postValue(new Resource.Idle<>());
        this.issuesResult = issues;
        this.supplementsLiveData = new MutableLiveData<>();
        this.regionalEditionsLiveData = new MutableLiveData<>();
        this.isSubscribedLiveData = new MutableLiveData<>();
        this.isLoading = new MutableLiveData<>();
        this.isDownloadingLiveData = new MutableLiveData<>();
        this.isEmptyLiveData = new MutableLiveData<>();
        this.favoriteStatus = new MutableLiveData<>();
        this.isRefreshing = new MutableLiveData<>(Boolean.FALSE);
        this.subscriptionError = new MutableLiveData<>();
        this.showSubscribeButton = new MutableLiveData<>();
        this.selectedService = new MutableLiveData<>();
        this.disposables = new CompositeDisposable();
        this.cache = new SizedList(4);
        this.catalog = PressReaderApp.getInstance().getCatalog();
        this.bundleDisposables = new CompositeDisposable();
        this.isLoadingFlag = new AtomicBoolean(false);
        this.supplementsSort = appConfiguration.oemBuildParams.publicationDetailsSupplementsSort;
        this.notificationListener = new NotificationListener(this, 1);
        this.minDays = 31;

        // The repository is built on the first getPagingParams call rather than here, using
        // whatever lastIssueDate holds at that moment; later calls reuse the same instance.
        this.pagingParamsLazy = LazyKt.lazy(new Function0<LatestIssuesRepository>() {
            @Override
            public final LatestIssuesRepository invoke() {
                PublicationViewModel viewModel = PublicationViewModel.this;
                // Integer division by 86,400,000 ms drops partial days. A last issue 40 days ago
                // gives 40 + 2 = 42, which beats minDays. One 10 days ago gives 12, so 31 is used.
                // With no date the window is 31.
                Date lastIssueDate = viewModel.lastIssueDate;
                // covers at least the days elapsed since the last issue, plus two
                return new LatestIssuesRepository(Math.max(viewModel.minDays, lastIssueDate == null ? 31 : (int) ((new Date().getTime() - lastIssueDate.getTime()) / 86400000) + 2), 2);
            }
        });

        final MutableLiveData<Resource<List<Newspaper>>> newspaperIssues = new MutableLiveData<>();
        newspaperIssues.postValue(new Resource.Idle<>());
        this.newspaperIssues = newspaperIssues;

        // True only when the newsfeed feature flag is on and the news feed API type is not None;
        // the double negation is that condition by De Morgan.
        this.newsFeedMode = !(!PressReaderApp.getInstance().getAppConfiguration().featureFlags.newsfeedEnabled
                || PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.newsFeedApi == AppConfig.NewsFeedType.None);
    }

    /**
     * Undoes what loadPublication set up: observer, subscriptions, notifications, the paging cache
     * and any pending observer.
     */
    @Override
    public final void onCleared() {
        CombinedObserver combinedObserver = this.serviceObserver;
        if (combinedObserver != null) {
            this.selectedService.removeObserver(combinedObserver);
        }

        this.disposables.clear();
        this.bundleDisposables.clear();
        // Uses the same flag check as loadPublication, which subscribed to notifications only when
        // hotspots are enabled.
        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hotspotsEnabled) {
            PressReaderApp.getInstance().getNotifications().disposeIfUnobserved();
        }

        // getPagingParams() creates the repository if nothing has used it yet, so this call may
        // build one only to clear it.
        getPagingParams().clearCache();

        LambdaObserver observer = this.pendingObserver;
        if (observer != null) {
            DisposableHelper.dispose(observer);
        }
    }

    /**
     * Looks up the service named in publicationDetails; without details, getService receives null
     * and its own handling of null decides the result.
     */
    public final Service findService() {
        ServiceRepository serviceRepository = this.serviceManager;
        PublicationDetails details = this.publicationDetails;
        return serviceRepository.getService(details != null ? details.preferredServiceName : null);
    }

    /**
     * Falls back to a second lookup when findService yields null; that result can still be null,
     * and callers check for it.
     */
    public final Service getServiceOrDefault() {
        Service findService = findService();
        return findService == null ? androidx.recyclerview.widget.g_2.a() : findService;
    }

    /**
     * Builds the order state for cid from the selected service, or the default one. With no
     * service at all, orderState becomes null and nothing else is set. The subscription state
     * comes from the service when present, otherwise from loadSubscriptionStatus. hasSubscription
     * records whether a subscription exists for this cid and service.
     */
    public final void prepareRequest(String cid) {
        OrderHelper.OrderState orderState = new OrderHelper.OrderState();
        orderState.cid = cid;
        Service service = this.selectedService.getValue();
        if (service == null) {
            service = getServiceOrDefault();
        }
        if (service == null) {
            this.orderState = null;
            return;
        }
        orderState.service = service;
        SubscriptionState subscriptionInfo = service.subscriptionInfo;
        if (subscriptionInfo == null) {
            orderState.subscriptionState = SubscriptionStatus.loadSubscriptionStatus(service);
        } else {
            orderState.subscriptionState = subscriptionInfo;
        }
        orderState.hasSubscription = SubscriptionRepository.findSubscription(orderState.cid, orderState.service) != null;

        this.orderState = orderState;
    }

    /**
     * Sets everything up for one cid. It replaces the IssueCalendar and picks the issues subject.
     * It subscribes on the main thread to five event-bus event types, the interests stream and the
     * issues subject. It then runs a background task, computes order state and availability, and
     * starts observing selectedService.
     */
    public final void loadPublication(String cid) {
        if (this.settings != null) {
            this.settings.dispose();
        }
        // This may be the first getPagingParams call, which fixes the repository's day window from
        // the current lastIssueDate.
        this.settings = new IssueCalendar(cid, getPagingParams());
        Service service = getServiceOrDefault();
        if (service != null) {
            // When no service is found, latestIssuesSubject keeps any earlier value. If it was
            // never set, the subscription below is skipped.
            this.latestIssuesSubject = getPagingParams().getOrCreateSubject(new Pair<>(service, cid));
        }
        disposables.add(EventBus.INSTANCE.listen(CatalogItemsEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(this, cid, 15)));
        disposables.add(EventBus.INSTANCE.listen(OrderHelper.OrderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskCallback(this, 3)));
        disposables.add(EventBus.INSTANCE.listen(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiplexedCallback(this, cid, 7)));
        disposables.add(EventBus.INSTANCE.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, cid, 7)));
        disposables.add(EventBus.INSTANCE.listen(AccountSettingChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.dispatch2.CallbackDispatcher(this, cid, 8)));
        SubscriptionBundleManager manager = bundleRepository;
        disposables.add(manager.interestsSubject.subscribe(new ResultConsumer(this, 0)));
        if (latestIssuesSubject != null) {
            // A BehaviorSubject replays its latest value to a new subscriber, so issuesResult gets
            // any cached issues as soon as the main thread delivers them.
            disposables.add(latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(issuesResult::postValue));
        }
        TaskRunnable backgroundTask = new TaskRunnable(this, 3);
        // The task runs on an io thread and the completion action is delivered on the main thread.
        // The observer goes into disposables, so onCleared cancels it if it is still running.
        Completable completable = new CompletableFromAction(backgroundTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ActionRunnable completionAction = new ActionRunnable(this, cid, 3);
        CallbackCompletableObserver completableObserver = new CallbackCompletableObserver(completionAction);
        completable.subscribe(completableObserver);
        disposables.add(completableObserver);
        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.hotspotsEnabled) {
            disposables.add(PressReaderApp.getInstance().getNotifications().observe(notificationListener));
        }
        // prepareRequest must run first, because updateAvailability reads the orderState it sets.
        prepareRequest(cid);
        updateAvailability();
        Ref.ObjectRef<Service> serviceRef = new Ref.ObjectRef<>();
        serviceRef.element = getServiceOrDefault();
        CombinedObserver combinedObserver = this.serviceObserver = new CombinedObserver(serviceRef, cid, this, 1);
        // Stays registered until onCleared removes it.
        selectedService.observeForever(combinedObserver);
    }

    /**
     * Returns true only when no access ground holds. The grounds are: access checks disabled,
     * hasAccess, a free newspaper, an active subscription, a trial with credits left, a matching
     * bundle or interest, a primary subscription, or a non-empty web update subscription URL.
     * Example: a paid newspaper with no subscription, no bundles and an empty URL returns true;
     * setting hasAccess turns it to false.
     */
    public final boolean isAccessAllowed() {
        SubscriptionState subscription;
        OrderHelper.OrderState orderState = this.orderState;
        if (orderState != null) {
            subscription = orderState.subscriptionState;
        } else {
            subscription = null;
        }
        boolean accessCheckDisabled = this.appConfiguration.newspaperView.accessCheckDisabled;
        Newspaper currentNewspaper = this.newspaper.getValue();
        boolean isFree = currentNewspaper != null && currentNewspaper.free;
        boolean isSubscribed = subscription != null && subscription.active;
        boolean isTrialCreditPaid = subscription != null && subscription.trial && subscription.credits > 0;

        // Cids to check against bundles: the current cid and, when the newspaper has a parent, the
        // parent's cid placed first.
        List cidsList = new ArrayList<>();
        String currentCid = this.cid;
        if (currentCid != null) {
            cidsList.add(currentCid);
        }
        Newspaper parentNewspaper = this.newspaper.getValue();
        if (parentNewspaper != null && parentNewspaper.hasParent()) {
            String parentCid = parentNewspaper.parentCid;
            if (parentCid != null) {
                cidsList.add(0, parentCid);
            }
        }
        // holds whether the last checked access item is covered by a matching bundle
        Ref.BooleanRef hasBundleAccess = new Ref.BooleanRef();
        if (subscription != null) {
            List<? extends SyncState> accessItems = subscription.accessItems;
            if (accessItems != null) {
                // Each checked item overwrites the flag. Once one sets it true, later items are
                // skipped, so it ends true if any item matched. The bundle list is read again for
                // each item checked.
                for (SyncState accessItem : accessItems) {
                    if (!hasBundleAccess.element) {
                        Resource<List<Bundle>> lists = this.bundleRepository.bundlesSubject.getValue();
                        boolean matches;
                        if (lists != null) {
                            List<Bundle> bundles = lists.getData();
                            if (bundles != null) {
                                ArrayList<Bundle> matching = new ArrayList<>();
                                for (Bundle bundle : bundles) {
                                    // A bundle belongs to an access item only when its name equals
                                    // the item's name exactly.
                                    if (Objects.equals(bundle.getName(), accessItem.name)) {
                                        matching.add(bundle);
                                    }
                                }
                                matches = BundleUtils.hasAccess(matching, cidsList, true);
                            } else {
                                matches = false;
                            }
                        } else {
                            matches = false;
                        }
                        hasBundleAccess.element = matches;
                    }
                }
            }
        }
        SubscriptionBundleManager manager = this.bundleRepository;
        Resource<List<UserBundleProduct>> interests = manager.interestsSubject.getValue();
        List<UserBundleProduct> interestList;
        boolean hasInterestAccess;
        if (interests != null && (interestList = interests.getData()) != null) {
            // Interest products are checked against the cids together with the current bundle
            // list.
            hasInterestAccess = BundleAccess.hasProductAccess(interestList, cidsList, true, (List) BundleUtils.dataOrNull(manager.bundlesSubject.getValue()));
        } else {
            hasInterestAccess = false;
        }
        boolean hasBundle;
        // Pending bundles and the per-item result matter only when interests grant nothing; an
        // interest match sets hasBundle directly.
        if (!hasInterestAccess) {
            Resource<List<Bundle>> pending = this.bundleRepository.pendingBundlesSubject.getValue();
            List<Bundle> pendingList;
            boolean hasPendingAccess;
            if (pending != null && (pendingList = pending.getData()) != null) {
                hasPendingAccess = BundleUtils.hasAccess(pendingList, cidsList, true);
            } else {
                hasPendingAccess = false;
            }
            hasBundle = hasPendingAccess || hasBundleAccess.element;
        } else {
            hasBundle = true;
        }
        boolean isPrimary = subscription != null && subscription.primary;
        // A non-empty webUpdateSubscriptionUrl alone makes the method return false, whatever the
        // subscription.
        boolean hasSubscriptionUrl = this.appConfiguration.oemBuildParams.webUpdateSubscriptionUrl.length() > 0;
        return !(accessCheckDisabled || hasAccess || isFree || isSubscribed || isTrialCreditPaid || hasBundle || isPrimary || hasSubscriptionUrl);
    }

    /**
     * Builds a Single of hub items for the issue's supplements or regional editions. It filters
     * the catalog with the issue as parent, restricts the query to the issue's service when one
     * resolves, and sorts by order or rate according to config. The result is mapped twice, and on
     * error it emits what JsonMapper.errorSignal supplies instead of failing.
     */
    public final Single<List<HubItem.Newspaper>> loadRelatedNewspapers(Newspaper issue, NewspaperListType newspaperListType) {
        if (this.newsFeedMode) {
            return Single.just(CollectionsKt.emptyList());
        }

        NewspaperFilter filter = CatalogFilters.createAllFilter();
        boolean isEditions;
        switch (newspaperListType) {
            case SUPPLEMENTS:
                filter.parentItem = issue;
                isEditions = false;
                break;
            case REGIONAL_EDITIONS:
                filter.parentForEditions = issue;
                isEditions = true;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Without a service name, or when the router finds no such service, the filter keeps the
        // service setting from createAllFilter.
        if (issue.getServiceName() != null) {
            Service service = PressReaderApp.getInstance().getRouter().getService(issue.getServiceName());
            if (service != null) {
                filter.setService(service);
            }
        }
        filter.fillCountries = true;
        filter.setSortType(this.appConfiguration.catalog.sortByOrder ? NewspaperFilter.SortType.Order : NewspaperFilter.SortType.Rate);
        Single query = PressReaderApp.getInstance().getCatalog().observeNewspapers(filter);
        TaskCallback s2 = new TaskCallback(this, 8);

        // The first map applies the TaskCallback to the query result; the second turns that into
        // hub items, passing isEditions to the mapper.
        SingleMap mapped = new SingleMap(query, s2);
        NewspaperToHubItemMapper mapper = new NewspaperToHubItemMapper(isEditions);
        SingleMap hubItems = new SingleMap(mapped, mapper);

        return new SingleOnErrorReturn(hubItems, JsonMapper.errorSignal, null);
    }

    /**
     * Clears earlier bundle subscriptions and asks the repository to refresh. It then listens to
     * the latest interests and pending bundles together on the main thread, handing the callback
     * to the subscriber inside a ref. If any step throws synchronously, the error is logged and
     * onLoaded runs at once, so the caller still gets its callback.
     */
    public final void refreshBundles(Function0<Unit> onLoaded) {
        try {
            bundleDisposables.clear();
            Ref.ObjectRef<Function0<Unit>> callbackRef = new Ref.ObjectRef<>();
            callbackRef.element = onLoaded;
            bundleRepository.refresh();
            SubscriptionBundleManager manager = bundleRepository;
            BehaviorSubject interests = manager.interestsSubject;
            BehaviorSubject pending = manager.pendingBundlesSubject;
            // combineLatest emits only after both subjects hold a value, and then again on every
            // later change of either.
            bundleDisposables.add(Observable.combineLatest(interests, pending, SingletonFunctions.pairMerger)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new com.appboy.ui.inappmessage.a_2(callbackRef, 5)));
        } catch (Exception e) {
            Timber.d(e);
            onLoaded.invoke();
        }
    }

    /**
     * Finds the newspaper for cid in the catalog, pairs it with null and hands the pair, or the
     * error, to an ActivityCallback. The observer is kept in disposables so onCleared can cancel
     * it.
     */
    public final void loadNewspaperInfo(String cid) {
        Single newspaperInfo = catalog.observeFind(cid);
        Single zipped = newspaperInfo.map(info -> new kotlin.Pair(info, null));
        ActivityCallback callback = new ActivityCallback(this, cid, 9);
        BiConsumerSingleObserver observer = new BiConsumerSingleObserver(callback);
        zipped.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * Only a non-empty Success has an effect; any other resource, or an empty list, changes
     * nothing. The issues are sorted by maxSortOrder, largest first, and the first issue's cid
     * becomes the current cid and is loaded. Example: values 5, 9 and 7 pick the issue with 9. If
     * that issue has no cid, cid is still overwritten with null and nothing is loaded.
     */
    public final void handleIssues(Resource<List<Newspaper>> resource) {
        if (resource instanceof Resource.Success) {
            Resource.Success success = (Resource.Success) resource;
            if (!((Collection) success.data).isEmpty()) {
                String latestCid = ((Newspaper) CollectionsKt.first(CollectionsKt.sortedWith((Iterable) success.data, new IssueDateComparator<>()))).cid;
                this.cid = latestCid;
                if (latestCid != null) {
                    loadPublication(latestCid);
                }
            }
        }
    }

    /**
     * With a known cid it just reloads that publication. Otherwise it queries the fallback
     * service's latest issue dates, sorted by date and skipping supplement selection. A
     * ResultHandler on this view model goes to the loader, and any non-null result returned
     * directly is passed to handleIssues.
     */
    public final void loadLatestIssues() {
        String currentCid = this.cid;
        Unit loaded;
        if (currentCid != null) {
            loadPublication(currentCid);
            loaded = Unit.INSTANCE;
        } else {
            loaded = null;
        }
        if (loaded == null) {
            Service service = androidx.recyclerview.widget.g_2.a();
            if (service != null) {
                NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
                newspaperFilter.setSortType(NewspaperFilter.SortType.Date);
                newspaperFilter.setService(service);
                newspaperFilter.setTitle(newspaperFilter.title);
                newspaperFilter.path = service.getName();
                newspaperFilter.skipSupplementsSelection = true;

                Resource<List<Newspaper>> resource = new ContentLoader().load(newspaperFilter, new ResultHandler(this));
                if (resource != null) {
                    handleIssues(resource);
                }
            }
        }
    }

    /**
     * With z true, it refreshes the subscription for the current order and sets downloading only
     * on success; on failure it posts the error text, or an empty string when the text is null.
     * Without an order state nothing happens. With z false, downloading is set immediately.
     */
    public final void requestDownload(boolean z) {
        if (z) {
            OrderHelper.OrderState orderState = this.orderState;
            if (orderState != null) {
                SubscriptionRepository.refreshSubscriptions(orderState.cid, false, true, true, orderState.service,
                        new SubscriptionRepository.RefreshCallback() {
                    @Override
                    public final void onError(String str) {
                        PublicationViewModel.this.subscriptionError.postValue(str == null ? "" : str);
                    }

                    @Override
                    public final void onSuccess() {
                        PublicationViewModel.this.isDownloadingLiveData.postValue(Boolean.TRUE);
                    }
                });
            }
        } else {
            this.isDownloadingLiveData.postValue(Boolean.TRUE);
        }
    }

    /**
     * Copies orderState.hasSubscription into isSubscribedLiveData; without an order state the
     * LiveData keeps its last value.
     */
    public final void updateAvailability() {
        OrderHelper.OrderState orderState = this.orderState;
        if (orderState != null) {
            this.isSubscribedLiveData.postValue(orderState.hasSubscription);
        }
    }

    /**
     * Subscribes to the subscription-status Maybe for the selected or default service. Values and
     * completion are ignored and errors are only logged. The observer is kept in disposables so
     * onCleared stops it.
     */
    public final void observeDownloads() {
        CompositeDisposable disposables = this.disposables;
        Service service = this.selectedService.getValue();
        Maybe subscriptionObservable = SubscriptionStatus.createSubscriptionObservable(service == null ? getServiceOrDefault() : service);
        io.reactivex.functions.Consumer consumer = Functions.emptyConsumer();
        MaybeCallbackObserver observer = new MaybeCallbackObserver<>(consumer, throwable -> Timber.e(throwable), Functions.EMPTY_ACTION);
        subscriptionObservable.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * The first call creates the repository through pagingParamsLazy; later calls return that same
     * instance.
     */
    public final LatestIssuesRepository getPagingParams() {
        return pagingParamsLazy.getValue();
    }

    /**
     * Selects which related list loadRelatedNewspapers builds: supplements use the issue as parent
     * item, regional editions as parent for editions.
     */
    public enum NewspaperListType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    /**
     * Immutable holder for the screen's launch parameters, with equals and hashCode both computed
     * over the same seven fields.
     */
    public static final class PublicationDetails {
        public final String cid;
        public final String title;
        public final String preferredServiceName;
        public final boolean isSubscribeButtonEnabled;
        public final boolean forceDownload;
        public final boolean editionMode;
        public final String date;

        public PublicationDetails(final String cid, final String title, final String preferredServiceName, final boolean isSubscribeButtonEnabled, final boolean forceDownload, final boolean editionMode, final String date) {
            this.cid = cid;
            this.title = title;
            this.preferredServiceName = preferredServiceName;
            this.isSubscribeButtonEnabled = isSubscribeButtonEnabled;
            this.forceDownload = forceDownload;
            this.editionMode = editionMode;
            this.date = date;
        }

        @Override
        public final String toString() {
            return StringBuilderUtils.appendAndBuild(android.support.v4.media.b_2.f("PublicationDetails(cid=").append(this.cid).append(", title=")
                    .append(this.title).append(", preferredServiceName=").append(this.preferredServiceName).append(", isSubscribeButtonEnabled=")
                    .append(this.isSubscribeButtonEnabled).append(", forceDownload=").append(this.forceDownload).append(", editionMode=").append(this.editionMode).append(", date="),
                    this.date, ')');
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PublicationDetails)) {
                return false;
            }
            final PublicationDetails publicationDetails = (PublicationDetails) o;
            return Objects.equals(this.cid, publicationDetails.cid) && Objects.equals(this.title, publicationDetails.title) && Objects.equals(this.preferredServiceName, publicationDetails.preferredServiceName) && this.isSubscribeButtonEnabled == publicationDetails.isSubscribeButtonEnabled && this.forceDownload == publicationDetails.forceDownload && this.editionMode == publicationDetails.editionMode && Objects.equals(this.date, publicationDetails.date);
        }

        @Override
        public final int hashCode() {
            // Folds the fields with a multiplier of 31, counting a null field or false as 0 and
            // true as 1. Example: all fields null or false gives 0.
            int result = (this.cid == null ? 0 : this.cid.hashCode()) * 31;
            result = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
            result = (result + (this.preferredServiceName == null ? 0 : this.preferredServiceName.hashCode())) * 31;
            result = (result + (this.isSubscribeButtonEnabled ? 1 : 0)) * 31;
            result = (result + (this.forceDownload ? 1 : 0)) * 31;
            result = (result + (this.editionMode ? 1 : 0)) * 31;
            return result + (this.date != null ? this.date.hashCode() : 0);
        }
    }
}
