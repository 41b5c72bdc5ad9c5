/*
 * Holds the state for a collections screen: one LiveData for the newspaper header and one for the
 * collection list, each starting as Resource.Idle. init runs first and either publishes a supplied
 * list directly or calls refresh, which loads collections for a newspaper id or, without one, the
 * user's collections through a one-hour cache. Rx subscriptions go into a shared
 * CompositeDisposable, and results are delivered on the main thread to callback objects built with
 * this view model.
 */
package collections;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.api.CollectionApi;
import app.api.ConsumerTask;
import app.authorization.ui.CallbackDispatcher;
import app.callbacks.ActionDispatcher;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.di3.PressReaderApp;
import app.discussion.CollectionList;
import app.dispatch.EventDispatcher;
import app.events.DispatchingConsumer;
import app.issue2.TaskCallback;
import app.mapper.JsonMapper;
import app.newspapers.query.NewspaperQueries;
import app.offline.CollectionCache;
import app.settings2.AppConfig;

import com.appboy.j_2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

import runtime.CollectionFetcher;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CollectionsViewModel extends ViewModel {
    /**
     * Set by init; once it is non-null, later init calls do nothing, but a null id leaves init
     * able to run again.
     */
    public String newspaperId;
    public String collectionTitle;
    public List<? extends Collection> collections;
    public final ResourceProvider resourcesManager;
    public final CompositeDisposable disposables;
    /**
     * Catalog query service, created on first access by ManagerProvider.
     */
    public final Lazy catalogService = LazyKt.lazy(ManagerProvider.instance);
    public final MutableLiveData<Resource<Newspaper>> newspaperState;
    public final MutableLiveData<Resource<CollectionList>> feedState;

    public CollectionsViewModel(ResourceProvider resourcesManager) {
        Intrinsics.checkNotNullParameter(resourcesManager, "resourcesManager");
        this.resourcesManager = resourcesManager;
        this.disposables = new CompositeDisposable();
        this.newspaperState = new MutableLiveData<>();
        this.feedState = new MutableLiveData<>();
        feedState.setValue(new Resource.Idle());
        newspaperState.setValue(new Resource.Idle());
    }

    /**
     * A null or empty newspaper id selects the user's collections for the configured publisher
     * channel, and any other id goes to CollectionFetcher. Both paths subscribe on the io
     * scheduler and deliver on the main thread.
     */
    public final Single<CollectionList> loadCollections(Service service, String newspaperId) {
        Single single;
        if (newspaperId == null || newspaperId.length() == 0) {
            CollectionCache collectionCache = PressReaderApp.getInstance().subscriptionProvider;
            String channel = getSettings().publisherChannel;
            // Throws NullPointerException when the app has no subscription provider, before any
            // request is built.
            Objects.requireNonNull(collectionCache);
            String cacheKey = "collections_temporary_cache_" + channel;
            Single source;
            // Cached collections are reused for up to one hour.
            if (CollectionCache.isCacheFresh(cacheKey, 3600000L)) {
                source = new SingleFromCallable(new j_2(cacheKey, 9));
            } else {
                // A stale or absent cache entry triggers a fetch, and its success value is handed
                // to ConsumerTask with the cache key before the mapping steps.
                source = new SingleDoOnSuccess(CollectionApi.fetchUserCollections(service, channel), new ConsumerTask(collectionCache, true, cacheKey));
            }
            // Either source goes through two mappings: first TaskCallback bound to this view
            // model, then the shared follow-list mapper that produces the CollectionList.
            single = new SingleMap(new SingleMap(source, new TaskCallback(this, 6)), JsonMapper.followListMapper);
        } else {
            single = CollectionFetcher.fetch(service, newspaperId);
        }
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the single-title mode flag from the build parameters; when it is true, init skips
     * loading the newspaper header.
     */
    public final boolean isSubscribed() {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.singleTitleMode;
    }

    public final void init(String newspaperId, List<? extends Collection> list, String str) {
        if (this.newspaperId == null) {
            this.newspaperId = newspaperId;
            this.collections = list;
            this.collectionTitle = str;
            // The newspaper header is only loaded when singleTitleMode is off and the k_2.isNotBlank check
            // on the id passes.
            if (!isSubscribed() && androidx.activity.k_2.isNotBlank(newspaperId)) {
                NewspaperFilter newspaperFilter = CatalogFilters.createAllFilter();
                newspaperFilter.cid = this.newspaperId;
                // Loading is published before subscribing, so observers see it ahead of the
                // result; the subscription is kept in disposables.
                newspaperState.setValue(new Resource.Loading(null, 3));
                CompositeDisposable disposableBag = this.disposables;
                Single single = ((NewspaperQueries) this.catalogService.getValue()).observeNewspapers(newspaperFilter).observeOn(AndroidSchedulers.mainThread());
                ActionDispatcher actionDispatcher = new ActionDispatcher(this, 22);
                EventDispatcher eventDispatcher = new EventDispatcher(this, 26);
                ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver(actionDispatcher, eventDispatcher);
                single.subscribe(consumerObserver2);
                disposableBag.add(consumerObserver2);
            }
            // A missing title or list leaves nothing to show, so the list is fetched; with both
            // present, the given list is wrapped without any request.
            if (this.collectionTitle == null || this.collections == null) {
                refresh();
                return;
            }
            // The list is copied into a new ArrayList, so later changes to the caller's list do
            // not reach the published value.
            CollectionList collectionList = new CollectionList(new ArrayList<Collection>(this.collections));
            collectionList.label = this.collectionTitle;
            feedState.setValue(new Resource.Success(collectionList, false));
        }
    }

    public final void refresh() {
        Service service = androidx.recyclerview.widget.g_2.a();
        // Nothing happens when no service is available or the feed is in any state other than
        // Idle, such as the Loading set just below.
        if (service != null && (feedState.getValue() instanceof Resource.Idle)) {
            feedState.setValue(new Resource.Loading(null, 3));
            CompositeDisposable disposableBag = this.disposables;
            Single<CollectionList> loadCollections = loadCollections(service, this.newspaperId);
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 25);
            DispatchingConsumer dispatchingConsumer = new DispatchingConsumer(this, 21);
            ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver(callbackDispatcher, dispatchingConsumer);
            loadCollections.subscribe(consumerObserver2);
            disposableBag.add(consumerObserver2);
        }
    }

    public final AppConfig.OemBuildParams getSettings() {
        return PressReaderApp.getInstance().getAppConfiguration().oemBuildParams;
    }
}
