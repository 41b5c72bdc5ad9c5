/*
 * Holds the publications hub screen state and exposes it through LiveData, with hubLiveData as the
 * shared PublicationData state that each load step reads back and overwrites. loadNewspapers
 * builds a NewspaperFilter and asks ContentLoader for newspapers. handleFilteredResult then builds
 * PublicationData on a computation thread through HubItemsLoader and hands it on the main thread
 * to HubDataHandler, which fetches latest issues per title into handleLoadResult or for all titles
 * into applyNewspaperResult. Event handlers call reload or reset to load again, and onCleared
 * releases loaders and subscriptions.
 */
package app.hub;

import app.filter2.HubState;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Type;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.api.HubItemsLoader;
import app.billing.CompletionCallback;
import app.catalog.Newspaper;
import app.catalog2.ContentLoader;
import app.catalog2.LatestIssuesRepository;
import app.di3.PressReaderApp;
import app.display.IssueCalendar;
import app.event.CatalogHolder;
import app.event.CatalogItemsEvent;
import app.event.PublicationFavoriteChangedEvent;
import app.discussion.DiscussionEvent;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.flow.ReaderModule;
import app.publication.PublicationData;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.settings2.AppConfig;
import app.subscription.ServiceListRepository;
import util.BundleUtils;
import collections.CollectionsViewModel;
import mylibrary.SubscriptionViewModel;
import observers.ResultObserver;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;

public final class HubViewModel extends SubscriptionViewModel {
    /**
     * Read by HubErrorMapper, which treats null like true; only false, in single-title mode, lets
     * results through unmapped.
     */
    public Boolean singleTitleCached;
    public String selectedCid;
    /**
     * Issue calendar for the first newspaper's cid; it is replaced when that cid changes, and its
     * two parts are disposed in onCleared.
     */
    public IssueCalendar cidHolder;
    /**
     * When true, HubDataHandler requests latest issues one title at a time instead of in a single
     * joined request; null counts as false.
     */
    public Boolean pendingRefresh;
    public Collection collection;
    public final ResourceProvider resources;
    public final AppConfig settings;
    public final CompositeDisposable disposables;
    /**
     * Starts as None; HubLifecycleHandler reloads on a favorite change only when this is Closed.
     */
    public ScreenState state;
    /**
     * Read once at construction and used by loadNewspapers to pick the Favorites filter;
     * applyNewspaperResult reads the same setting from the configuration on each call instead.
     */
    public boolean favoritesFirst;
    public final ContentLoader newspaperLoader;
    public final LatestIssuesRepository latestIssuesLoader;
    public final AppConfig.SupplementsSort displayConfig;
    public CollectionsViewModel hubRepository;
    /**
     * Starts true; it selects the latest-issue-dates filter in loadNewspapers, turns off the empty
     * flag in HubEmptyMapper and decides how issue items are flagged in applyNewspaperResult.
     */
    public boolean isSingleTitle;
    /**
     * Fixed at construction; when true, HubDataHandler publishes loaded titles without fetching
     * their latest issues.
     */
    public final boolean showsAllTitles;
    /**
     * Shared hub state; handlers change the PublicationData inside it in place and republish it,
     * and setValue must run on the main thread.
     */
    public final MutableLiveData<Resource<PublicationData>> hubLiveData;
    public final ServiceListRepository rssController;
    public final MutableLiveData<Resource<List<String>>> rssLiveData;
    public final MutableLiveData<HubState> stateLiveData;
    public final MutableLiveData<Boolean> multiNewspaperLiveData;
    public final MutableLiveData<Integer> countLiveData;
    public final MutableLiveData<Integer> collectionsCount;
    public List<Newspaper> catalogItems;
    public boolean catalogItemsReceived;

    public HubViewModel(ResourceProvider resourcesManager) {
        super();
        resources = resourcesManager;
        settings = PressReaderApp.getInstance().getAppConfiguration();
        disposables = new CompositeDisposable();
        state = ScreenState.None;
        favoritesFirst = PressReaderApp.getInstance().getAppConfiguration().onboardingSettings.favoritesFirst;
        newspaperLoader = new ContentLoader();
        latestIssuesLoader = new LatestIssuesRepository(resourcesManager.getInt(R.integer.publications_latest_issues_count), 2);
        displayConfig = PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.publicationDetailsSupplementsSort;
        CollectionsViewModel repository = new CollectionsViewModel(resourcesManager);
        repository.init("", null, null);
        // Collections load only when a service is returned; the subscription is kept in the
        // repository's own disposables, not in this model's.
        Service service = androidx.recyclerview.widget.g_2.a();
        if (service != null) {
            Disposable task = repository.loadCollections(service, null).subscribe();
            repository.disposables.add(task);
        }
        hubRepository = repository;
        isSingleTitle = true;
        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        Type type = null;
        // A missing first section yields a null type, which does not equal Type.All, so
        // showsAllTitles is false.
        showsAllTitles = (section != null ? section.getType() : type) == Type.All;
        hubLiveData = new MutableLiveData<>();
        rssController = new ServiceListRepository(resourcesManager);
        rssLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        multiNewspaperLiveData = new MutableLiveData<>();
        countLiveData = new MutableLiveData<>();
        collectionsCount = new MutableLiveData<>();
    }

    /**
     * Stops this model's subscriptions, the RSS repository's subscriptions and loader, both
     * content caches and the issue calendar's two parts, before the base class clears its own
     * state.
     */
    @Override
    public final void onCleared() {
        disposables.clear();
        ServiceListRepository rss = this.rssController;
        rss.disposables.clear();
        rss.contentLoader.release();
        newspaperLoader.clear();
        latestIssuesLoader.clearCache();
        IssueCalendar holder = this.cidHolder;
        if (holder != null) {
            holder.first.dispose();
            holder.second.dispose();
        }
        super.onCleared();
    }

    public final boolean isHubEnabled() {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.hubEnabled;
    }

    public final void observeRssFeed() {
        // In any other feed mode nothing is observed or loaded.
        if (getDisplayMode() == AppConfig.NewsFeedType.PublicationsRSSFeed) {
            ReaderModule.attachEmptyObserver(rssLiveData);
            ServiceListRepository rss = this.rssController;
            final class RssFeedObserver extends Lambda implements Function1 {
                @Override
                public final Object invoke(Object value) {
                    Resource result = (Resource) value;
                    // postValue rather than setValue, so the RSS result can be delivered from any
                    // thread.
                    HubViewModel.this.rssLiveData.postValue(result);
                    return Unit.INSTANCE;
                }

                public RssFeedObserver() {
                    super(1);
                }
            }
            RssFeedObserver observer = new RssFeedObserver();
            Service service = androidx.recyclerview.widget.g_2.a();
            if (service != null) {
                // The subscription goes into the RSS repository's disposables, which onCleared
                // clears; without a service nothing is loaded.
                rss.disposables.add(rss.loadServiceNames(service).subscribe(new CompletionCallback(observer, rss)));
            }
        }
    }

    public final void loadNewspapers() {
        Service service = androidx.recyclerview.widget.g_2.a();
        if (service == null) {
            return;
        }
        String title = resources.getString(R.string.newspaper_details_label);
        // An empty label falls back to the placeholder string.
        if ((title.length() == 0 ? 1 : 0) != 0) {
            title = resources.getString(R.string.newspaper_details_label_placeholder);
        }
        Section section = CollectionsKt.firstOrNull(PubHubConfiguration.Companion.getOem_home().getItems());
        // True only when the first home section's cid filter is CidFilter.All; otherwise the
        // filter below is set to skip supplements.
        boolean allCids = (section != null ? section.getCidFilter() : null) instanceof CidFilter.All;
        NewspaperFilter filter;
        // Single-title mode uses latest issue dates sorted by date. Favorites-first uses
        // favorites, sorted by Order when the news feed API is None and by Date otherwise. Any
        // other case loads all titles by Order.
        if (isSingleTitle) {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates);
            filter.setSortType(NewspaperFilter.SortType.Date);
        } else if (favoritesFirst) {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
            NewspaperFilter.SortType sortType;
            switch (settings.oemBuildParams.newsFeedApi) {
                case None:
                    sortType = NewspaperFilter.SortType.Order;
                    break;
                default:
                    sortType = NewspaperFilter.SortType.Date;
                    break;
            }
            filter.setSortType(sortType);
        } else {
            filter = new NewspaperFilter(NewspaperFilter.FilterMode.All);
            filter.setSortType(NewspaperFilter.SortType.Order);
        }
        filter.setService(service);
        filter.title = title;
        filter.path = service.getName();
        filter.skipSupplementsSelection = filter.skipSupplements = !allCids;
        NewspaperFilter finalFilter = filter;
        final class FilterResultObserver extends Lambda implements Function1 {
            @Override
            public final Object invoke(Object value) {
                Resource result = (Resource) value;
                HubViewModel.this.handleFilteredResult(result, finalFilter);
                return Unit.INSTANCE;
            }

            public FilterResultObserver() {
                super(1);
            }
        }
        // loadFiltered may return a result it already holds; that one is handled at once, and
        // later updates arrive through FilterResultObserver with the same filter.
        Resource<List<Newspaper>> result = newspaperLoader.loadFiltered(filter, new FilterResultObserver());
        if (result != null) {
            handleFilteredResult(result, filter);
        }
    }

    public final AppConfig.NewsFeedType getDisplayMode() {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.newsFeedApi;
    }

    /**
     * Clears the newspaper loader before loading again and re-emitting the navigation state;
     * unlike reset, it keeps the latest-issues cache and the RSS state.
     */
    public final void reload() {
        newspaperLoader.clear();
        loadNewspapers();
        notifyNavigation();
    }

    /**
     * Synchronized, so results from several per-title callbacks update the latest-issues map one
     * at a time.
     */
    public final synchronized void handleLoadResult(Resource<List<Newspaper>> result, Pair<Service, String> pair) {
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        // Results for a service that is no longer current are ignored.
        if (!Intrinsics.areEqual(pair.getFirst(), service)) {
            return;
        }
        boolean isError = result instanceof Resource.Error;
        // Stays 1 unless some title still lacks an entry, so with no titles the data is published
        // at once. Example: for titles x and y, when x's result arrives first, y's entry is null
        // and nothing is published; after y's result both are present and Success is published.
        int complete = 1;
        // An Error for any single title replaces the whole hub with an Error that has an empty
        // message.
        if (isError) {
            hubLiveData.setValue(new Resource.Error<>("", true, null, 12));
        }
        // Success stores that title's issues in the current hub data; other non-Error states leave
        // the hub unchanged.
        if (result instanceof Resource.Success) {
            PublicationData data = BundleUtils.dataOrNull(hubLiveData.getValue());
            if (data != null) {
                Map latestIssues = data.latestIssues;
                Object key = pair.getSecond();
                Iterable items = (Iterable) ((Resource.Success) result).data;
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (Newspaper item : (Iterable<Newspaper>) items) {
                    list.add(new HubItem.Newspaper(item, false, true, true, false));
                }
                // The key is the cid from the pair; the map belongs to the PublicationData already
                // held in hubLiveData, so it is changed in place.
                latestIssues.put(key, list);
                // Publish only once every title has its latest issues.
                for (HubItem.Newspaper newspaper : data.newspapers) {
                    String cid = newspaper.getNewspaper().cid;
                    if (data.latestIssues.get(cid) == null) {
                        complete = 0;
                    }
                }
                if (complete != 0) {
                    hubLiveData.setValue(new Resource.Success<>(data, false));
                }
            } else {
                // A Success with no hub data to attach it to is reported as an Error.
                hubLiveData.setValue(new Resource.Error<>("", true, null, 12));
            }
        }
    }

    /**
     * Puts the newspapers from a single combined request into the current hub data as its issues
     * and republishes the hub with the state of result.
     */
    public final void applyNewspaperResult(Resource<List<Newspaper>> result) {
        Resource<PublicationData> current = hubLiveData.getValue();
        PublicationData data;
        if (current != null) {
            data = current.getData();
        } else {
            data = null;
        }
        Iterable iterable = (List<Newspaper>) result.getData();
        if (iterable != null) {
            List<HubItem.Newspaper> newspapers;
            int size;
            if (data != null && (newspapers = data.newspapers) != null) {
                size = newspapers.size();
            } else {
                size = 0;
            }
            // More than one title in the hub marks every issue item as multi-title, even in
            // single-title mode.
            int multiple = size > 1 ? 1 : 0;
            if (data != null) {
                // Duplicate cids are dropped, unless that would leave a single item.
                if (PressReaderApp.getInstance().getAppConfiguration().onboardingSettings.favoritesFirst) {
                    HashSet set = new HashSet<>();
                    ArrayList list = new ArrayList<>();
                    for (Object element : iterable) {
                        Object candidate;
                        Object kept = candidate = element;
                        // Keeps the first item per cid. Example: cids x, x, y give x, y, which are
                        // used; cids x, x give only x, so the original two items are kept.
                        if (set.add(((Newspaper) candidate).cid)) {
                            list.add(kept);
                        }
                    }
                    if (list.size() > 1) {
                        iterable = list;
                    }
                }
                ArrayList<HubItem.Newspaper> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (Newspaper item : (Iterable<Newspaper>) iterable) {
                    HubItem.Newspaper newspaper;
                    newspaper = new HubItem.Newspaper(item, !isSingleTitle || multiple != 0, true, true, false);
                    list.add(newspaper);
                }
                data.issues = list;
            }
        }
        // result.map(data) keeps the state of result with the hub data attached; when result has
        // no data, data is republished unchanged.
        hubLiveData.setValue(result.map(data));
    }

    /**
     * Unlike reload, clears the latest-issues cache rather than the newspaper loader, and also
     * resets both RSS resources to Idle before observing the RSS feed again.
     */
    public final void reset() {
        latestIssuesLoader.clearCache();
        loadNewspapers();
        notifyNavigation();
        ServiceListRepository rss = this.rssController;
        rss.services = new Resource.Idle<>();
        rss.cachedServiceNames = new Resource.Idle<>();
        observeRssFeed();
    }

    public final void handleFilteredResult(Resource<List<Newspaper>> result, NewspaperFilter filter) {
        List<Newspaper> list = result.getData();
        Unit unit;
        if (list != null) {
            Resource<PublicationData> current = this.hubLiveData.getValue();
            boolean flag = false;
            int shouldUpdate;
            // The side effects below run only if the hub is not loaded yet or is loaded with an
            // empty newspaper list; a loaded hub with no data object skips them.
            if (current != null && BundleUtils.isLoaded(current)) {
                PublicationData data = current.getData();
                List<HubItem.Newspaper> newspapers;
                int empty;
                if (data != null && (newspapers = data.newspapers) != null && newspapers.isEmpty()) {
                    empty = 1;
                } else {
                    empty = 0;
                }
                if (empty == 0) {
                    shouldUpdate = 0;
                } else {
                    shouldUpdate = 1;
                }
            } else {
                shouldUpdate = 1;
            }
            if (shouldUpdate != 0) {
                // True only when more than one newspaper was returned.
                multiNewspaperLiveData.postValue(list.size() > 1 ? true : flag);
                Newspaper first = CollectionsKt.firstOrNull(list);
                if (first != null) {
                    IssueCalendar holder = this.cidHolder;
                    // A new IssueCalendar is created only when the first cid differs from the held
                    // one, or when none is held.
                    if (!Intrinsics.areEqual(holder != null ? (String) holder.cid : null, first.cid)) {
                        String cid = first.cid;
                        LatestIssuesRepository repository = latestIssuesLoader;
                        this.cidHolder = new IssueCalendar(cid, repository);
                    }
                }
                if (getDisplayMode() != AppConfig.NewsFeedType.PublicationsRSSFeed && getDisplayMode() != AppConfig.NewsFeedType.None) {
                    // Observes the collections feed state forever each time this branch runs,
                    // unless the feed mode is the RSS feed or None.
                    hubRepository.feedState.observeForever(new ResultObserver(this, 3));
                }
            }
            CompositeDisposable subscriptions = this.subscriptions;
            HubItemsLoader loader = new HubItemsLoader(this, list, filter, 1);
            // Building the hub data runs on a computation thread, and the result is delivered on
            // the main thread because HubDataHandler calls setValue. The subscription is kept in
            // the inherited subscriptions set.
            subscriptions.add(new SingleFromCallable<>(loader).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HubDataHandler(this, 1)));
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // Without a newspaper list, Loading turns the current hub into a loading state and Error
        // replaces it; any other state leaves it alone.
        if (unit == null) {
            if (result instanceof Resource.Loading) {
                MutableLiveData<Resource<PublicationData>> liveData = this.hubLiveData;
                liveData.setValue(BundleUtils.toLoading(liveData.getValue()));
            } else if (result instanceof Resource.Error) {
                hubLiveData.setValue(new Resource.Error<>("", true, null, 12));
            }
        }
    }

    public final void notifyNavigation() {
        // A new HubState.Loaded object is set on each call, so observers are notified every time.
        stateLiveData.setValue(new HubState.Loaded());
    }

    public final void onCatalogHolder(CatalogHolder event) {
        reload();
    }

    public final void onCatalogItemsEvent(CatalogItemsEvent event) {
        reload();
    }

    /**
     * A service change calls reset, which also clears the latest-issues cache and RSS state; the
     * other events only reload.
     */
    public final void onServicePair(ServicePair event) {
        reset();
    }

    public final void setServiceFlag(ServiceFlag event) {
        reload();
    }

    public final void onPublicationFavoriteChanged(PublicationFavoriteChangedEvent event) {
        reload();
    }

    public final void onDiscussionEvent(DiscussionEvent event) {
        reload();
    }

    public final void onInitOemBuild() {
        reload();
    }

    public final void setHubStale() {
        reload();
    }

    /**
     * Screen lifecycle state; only Closed is checked, by HubLifecycleHandler.
     */
    public enum ScreenState {
        None,
        Opened,
        Closed
    }
}
