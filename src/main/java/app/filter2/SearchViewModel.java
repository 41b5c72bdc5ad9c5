/*
 * Backs the publications list screen. setup stores the screen's filter and flags and decides where
 * results come from: book filters use booksRepository through search, which posts into
 * searchResults, while other filters use filterState's publication search mapped through
 * SearchResultMapper. runSearch then chooses among the book search, the paginator keyed by service
 * and catalog ids, and a free-text search on filterState. setup must run before getSearchResult.
 * onCleared disposes pending requests and releases filterState and the paginator.
 */
package app.filter2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.filter.LayoutMode;

import app.books.BookCatalog;
import app.books.CallbackConsumer;
import app.callbacks.UiTask;
import app.catalog.Newspaper;
import app.catalog2.LatestIssuesRepository;
import app.catalog2.NewspaperSearchViewModel;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.di3.PressReaderApp;
import app.events.MultiConsumer;
import app.popup.filter.AnchoredFilterBase;
import app.settings2.AppConfig;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchViewModel extends ViewModel implements FilterSource {
    public final BookCatalog booksRepository;
    /**
     * Read once from the app configuration's catalog settings at construction.
     */
    public final boolean featureEnabled;
    /**
     * Lazy, so filterState.currentFilter.title is read on first use and not in the constructor,
     * where filterState is assigned only afterwards.
     */
    public final Lazy defaultLanguage;
    /**
     * Set by setup and null until then. While null, isBookSearch and hasSearchCriteria are false,
     * buildSearchKey returns null, and search stops after posting its Loading value.
     */
    public NewspaperFilter filter;
    public final MutableLiveData<AnchoredFilterBase> loadingState;
    public final NewspaperSearchViewModel filterState;
    public final MutableLiveData<FilterSource.FilterData> navigationEvents;
    public final ResourceProvider resourcesManager;
    public CompositeDisposable disposables;
    /**
     * The LiveData the screen observes; setup assigns it, and getSearchResult throws until then.
     */
    public LiveData<Resource<SearchResult>> searchResultSource;
    /**
     * Holds book search results only; other filters never write here.
     */
    public final MutableLiveData<Resource<SearchResult>> searchResults;
    public String searchText;
    public Boolean showRegionals;
    /**
     * Null counts as false in toHubItems.
     */
    public Boolean showSupplements;
    /**
     * Read by the delayed performSearch in setup at the moment it runs.
     */
    public String query;
    public String pendingQuery;
    public Boolean haveIssues;
    public final MutableLiveData<LayoutMode> layoutMode = new MutableLiveData<>();
    public final LatestIssuesRepository paginator;

    public SearchViewModel(BookCatalog booksRepository, ResourceProvider resourcesManager, AppConfig appConfiguration) {
        super();
        jp.i_2.f(booksRepository, "booksRepository");
        jp.i_2.f(resourcesManager, "resourcesManager");
        jp.i_2.f(appConfiguration, "appConfiguration");
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.disposables = new CompositeDisposable();
        this.featureEnabled = appConfiguration.catalogSettings.booksSection;
        final class DefaultLanguageInitializer extends Lambda implements Function0 {
            DefaultLanguageInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return SearchViewModel.this.filterState.currentFilter.title;
            }
        }
        this.defaultLanguage = LazyKt.lazy(new DefaultLanguageInitializer());
        this.searchText = "";
        this.query = "";
        this.paginator = new LatestIssuesRepository(0, 3);
        this.filterState = new NewspaperSearchViewModel(true, true, 14);
        this.loadingState = new MutableLiveData<>();
        this.navigationEvents = new MutableLiveData<>();
        this.searchResults = new MutableLiveData<>();
    }

    @Override
    public final void onCleared() {
        this.disposables.clear();
        this.filterState.release();
        this.paginator.clearCache();
    }

    /**
     * Wraps each newspaper in a Publication hub item; null data gives an empty list. The
     * showSupplements flag is inverted into the third and fourth item arguments: true gives false,
     * false, and false or null gives true, true.
     */
    public final List<HubItemView<?>> toHubItems(Resource<List<Newspaper>> resource) {
        Iterable data = (List<Newspaper>) resource.getData();
        List list = null;
        if (data != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
            for (Newspaper newspaper : (Iterable<Newspaper>) data) {
                Boolean bool = this.showSupplements;
                boolean booleanValue = bool == null ? false : bool.booleanValue();
                arrayList.add(new HubItemView.Publication(new HubItem.Newspaper(newspaper, true, !booleanValue, !booleanValue, false)));
            }
            list = arrayList;
        }
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * Stores the list screen's arguments (onlyTitles is the showSupplements flag toHubItems reads)
     * and picks the source of its results: a book filter shows this model's own book searches
     * (search posts to searchResults); any other filter shows the publication search of
     * filterState, mapped by SearchResultMapper, which reads this filter. filterState searches with
     * this filter, at once with the list's query (its debounced search subscribes on another
     * thread and would miss a query sent right after it is built).
     */
    public final void setup(NewspaperFilter filter, boolean haveIssues, boolean onlyTitles) {
        // The filter must be stored before isBookSearch reads it on the next lines.
        this.filter = filter;
        this.haveIssues = haveIssues;
        this.showSupplements = onlyTitles;
        if (isBookSearch()) {
            setSearchResult(this.searchResults);
        } else {
            this.filterState.currentFilter = filter;
            SearchResultMapper<Object, Object> mapper = new SearchResultMapper<>(this);
            // The mapper is built once and reused for every value filterState emits.
            setSearchResult(Transformations.map(this.filterState.resultsLiveData, resource -> (Resource<SearchResult>) mapper.apply(resource)));
            // The search starts once UiTask 6 has looked up the thumbnail base URL (searchText)
            // off the main thread, so the list's first adapter is built with it.
            this.disposables.add(Completable.fromAction(new UiTask(this, 6)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> this.filterState.performSearch(this.query)));
        }
    }

    /**
     * A null filter yields a null type, which is not Book, so the answer is false.
     */
    public final boolean isBookSearch() {
        NewspaperFilter filter = this.filter;
        return (filter == null ? null : filter.type) == Newspaper.PublicationType.Book;
    }

    /**
     * Returns the default service with the catalog ids to page through. It returns null when there
     * is no default service, or when neither a non-empty cidList nor a cid is set; a non-empty
     * cidList wins over cid. Example: a cidList of ids a and b gives "a,b"; the negative limit
     * means joinToString never truncates.
     */
    public final Pair<Service, String> buildSearchKey() {
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        if (service == null) {
            return null;
        }
        NewspaperFilter newspaperFilter = this.filter;
        String str = "";
        if (!((newspaperFilter == null || newspaperFilter.cidList == null || newspaperFilter.cidList.isEmpty()) ? false : true)) {
            NewspaperFilter newspaperFilter2 = this.filter;
            if (newspaperFilter2 == null) {
                return null;
            }
            str = newspaperFilter2.cid;
            if (str == null) {
                return null;
            }
        } else {
            NewspaperFilter newspaperFilter3 = this.filter;
            if (newspaperFilter3 != null && newspaperFilter3.cidList != null) {
                str = CollectionsKt.joinToString(newspaperFilter3.cidList, ",", "", "", -1, "...", null);
            }
        }
        return new Pair<>(service, str);
    }

    /**
     * True when the filter has a non-null cid or a non-empty cidList; an empty cid string still
     * counts, and a null filter gives false.
     */
    public final boolean hasSearchCriteria() {
        NewspaperFilter newspaperFilter = this.filter;
        if ((newspaperFilter == null ? null : newspaperFilter.cid) == null) {
            if (!(newspaperFilter != null && newspaperFilter.cidList != null && !newspaperFilter.cidList.isEmpty())) {
                return false;
            }
        }
        return true;
    }

    public final void search(String str) {
        // The prior value is captured before Loading replaces it, and is handed to the success
        // callback. setValue requires the main thread.
        Resource<SearchResult> previous = this.searchResults.getValue();
        this.searchResults.setValue(new Resource.Loading<>(null, 3));
        ConsumerSingleObserver observer = null;
        NewspaperFilter newspaperFilter = this.filter;
        if (newspaperFilter != null) {
            // The books call gets the filter, the text and 20, runs on the io scheduler and
            // reports back on the main thread; the success and error callbacks each receive the
            // text.
            Single single = this.booksRepository.getBooks(newspaperFilter, str, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            CallbackConsumer onSuccess = new CallbackConsumer(str, previous, this, 4);
            MultiConsumer onError = new MultiConsumer(this, str, 13);
            observer = new ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
        }
        if (observer != null) {
            // Adding the observer lets onCleared dispose of an unfinished request.
            this.disposables.add(observer);
        }
    }

    /**
     * Picks one of three paths in order. Book filters call search with null and ignore str;
     * filters with catalog ids page through the paginator and do nothing when buildSearchKey is
     * null; every other filter sends str to filterState's search.
     */
    public final void runSearch(String str) {
        if (isBookSearch()) {
            search(null);
        } else if (hasSearchCriteria()) {
            Pair<Service, String> searchKey = buildSearchKey();
            if (searchKey != null) {
                this.paginator.loadFirstPageAndObserve(searchKey, null);
            }
        } else {
            this.filterState.search(str);
        }
    }

    @Override
    public final LiveData getFilterData() {
        return this.navigationEvents;
    }

    @Override
    public final MutableLiveData<AnchoredFilterBase> getLoadState() {
        return this.loadingState;
    }

    /**
     * With no source set yet, the call never returns a value, because the branch ends in a throw.
     */
    public final LiveData<Resource<SearchResult>> getSearchResult() {
        LiveData<Resource<SearchResult>> liveData = this.searchResultSource;
        if (liveData == null) {
            jp.i_2.n("searchResult");
            throw null;
        }
        return liveData;
    }

    public final void setSearchResult(LiveData<Resource<SearchResult>> liveData) {
        jp.i_2.f(liveData, "<set-?>");
        this.searchResultSource = liveData;
    }
}
