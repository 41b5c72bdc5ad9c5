/*
 * Backs the search screen by holding the LiveData the UI observes and running searches for
 * publications, articles, feed interests and books, plus recent search history. Most searching
 * goes through the shared SearchViewModel repository, whose fields this class reads and writes
 * directly. Feed searches use an InterestManager that must be set before searchFeed or
 * loadNextFeedPage do anything, and book searches use BookCatalog. Each request is an RxJava
 * Single added to a CompositeDisposable, so clearing that bag cancels it; onCleared clears every
 * bag and resets the repository's results. Helpers such as combinePublicationsResults,
 * buildFeedItems and toBooleanState turn raw Resource values into what the screen shows.
 */
package app.filter2;

import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.SearchApi;
import app.books.BookCatalog;
import app.books.InterestManager;
import app.catalog.ActionCallback;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.catalog.SearchItem;
import app.catalog.ui.BooksFragment;
import app.catalog2.NewspaperSearchViewModel;
import app.catalog2.PublicationsSearchViewModel;
import app.catalog2.SearchResultConsumer;
import app.catalog2.SearchViewModel;
import app.catalog3.ResultConsumer2;
import app.catalog5.Interest;
import app.settings2.AppConfig;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.display.AppUtils;
import app.di3.PressReaderApp;
import app.flow.ReaderModule;
import app.issue2.Tag;
import app.issue2.TaskCallback;
import app.auth.MultiplexedCallback;
import accounts.CallbackConsumer;
import accounts.MultiCallback;
import query.SearchParams;
import search2.HistoryItem;
import search2.SearchArticleParams;
import util.BundleUtils;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

/**
 * As an androidx ViewModel, onCleared runs once its owner is finished for good.
 */
public final class SearchViewModel2 extends ViewModel {
    public final SearchViewModel searchRepository;
    public final BookCatalog booksRepository;
    public final ResourceProvider resourcesManager;
    /**
     * Read once from booksRepository.isCatalogLoaded() at construction; clearSearch resets the
     * book search only when it is true.
     */
    public final boolean isBooksEnabled;
    /**
     * Set back to null by every searchBooks call before any request starts.
     */
    public String booksPageToken;
    /**
     * Null until set from outside; while it is null, searchFeed and loadNextFeedPage return
     * without doing anything.
     */
    public InterestManager interestManager;
    public final MutableLiveData<BooksFragment.Event> booksEvent;
    public final MutableLiveData<BooksFragment.Event> booksNextEvent;
    public MediatorLiveData<Boolean> publicationsLoadingState;
    /**
     * Written by onBooksResult, which applies the same rules that booksLoadCallback applies to
     * recentSearches.
     */
    public MutableLiveData<Resource<List<SearchItem>>> searchItems;
    /**
     * Recent search history: loadBooks switches it to loading, booksLoadCallback stores the
     * outcome, and buildFeedItems turns a Success into list rows.
     */
    public MutableLiveData<Resource<List<HistoryItem>>> recentSearches;
    /**
     * Fixed at 10, the number of entries loadBooks asks SearchApi.getHistory for.
     */
    public final int recentSearchesPageSize;
    public final MediatorLiveData<Resource<List<SearchItem>>> publicationsResultState;
    public final boolean recentSearchesEnabled;
    public final MutableLiveData<Boolean> hasFeedSearch;
    public final MutableLiveData<Resource<List<Interest>>> feedSearchState;
    public final MutableLiveData<Resource<List<Book>>> bookSearchState;
    /**
     * Reset to an empty string when searchBooks gets an empty query.
     */
    public String lastBooksQuery;
    public final MutableLiveData<HomeFeedSection> openFeedSection;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Book> selectedBookState;
    public MutableLiveData booksCollectionCount;
    public MutableLiveData booksTitleCount;
    /**
     * Reused buffer that combinePublicationsResults clears and refills on every merge with the
     * primary result's newspapers, then uses to drop duplicates from the secondary list.
     */
    public final ArrayList<Newspaper> primaryNewspapers;
    public final MediatorLiveData<Boolean> isEmptyState;
    public final MutableLiveData<Boolean> showFilters;
    public final MutableLiveData<Boolean> showSorting;
    public final MediatorLiveData<Resource<Boolean>> publicationsState;
    public final MediatorLiveData<Resource<Boolean>> articlesSearchResultState;
    public final MediatorLiveData<Resource<Boolean>> booksSearchResultState;
    public final MediatorLiveData<Resource<Boolean>> feedSearchResultState;
    /** The articles search result; the search screen points it at the repository's articles. */
    public LiveData<Resource<ArticlesSearchResult>> articlesQueryState;
    /** The publications search result; the search screen points it at the repository's state. */
    public LiveData<Resource<PublicationsSearchResult>> articlesQueryText;
    /** True while any of the searches is still loading. */
    public final MediatorLiveData<Boolean> isCategoryFilterState;
    /** True while a query is entered. */
    public final MutableLiveData<Boolean> isLoadingState;
    /** The section shown, and the one kept when its results come back empty. */
    public final MutableLiveData<BooksFragment.SearchSection> pagedBooksEvents;
    public final MutableLiveData<BooksFragment.SearchSection> pagedBooksEvents2;
    /**
     * Fixed at 20, the number of books asked for per searchBooks request.
     */
    public final int booksPageSize;
    /**
     * Copied once from the repository's publicationsLimit.
     */
    public final int searchPageSize;
    /**
     * Fixed at 72, the page size carried by every SearchArticleParams that setSearchArticleParams
     * builds.
     */
    public final int articlesPageSize;
    public LiveData<Resource<Boolean>> interestsSearchStatus;
    public LiveData<Resource<Boolean>> booksSearchStatus;
    public String pendingQuery;
    /**
     * Held until flushPendingArticleSearch sends it; an empty string means nothing is pending.
     */
    public String pendingArticlesQuery;
    /** The regional feed pager; null while nothing sets one. */
    public FeedPager feedPager;
    /**
     * Holds this class's own streams and is cleared in onCleared; loadBooks and searchArticles add
     * to the repository's bags instead.
     */
    public final CompositeDisposable disposables;
    /**
     * Cleared at the start of each searchFeed, which cancels any feed search or next-page load
     * still in flight.
     */
    public final CompositeDisposable feedDisposables;
    /**
     * Cleared at the start of each searchBooks, so a pending result from an older book query is
     * dropped.
     */
    public final CompositeDisposable booksDisposables;
    /**
     * Taken from the newsfeedEnabled feature flag; clearSearch resets the feed search only when it
     * is true.
     */
    public final boolean isRegionsEnabled;
    /**
     * False when the build params ask to hide features.
     */
    public final boolean featuresVisible;
    public Boolean hasNetwork;
    public final LinkedHashMap<String, Parcelable> pendingFeedItems;

    /**
     * Stores a history Resource into recentSearches. Any data becomes a Success, whatever the
     * Resource type. Without data, a Loading keeps the previous value in its loading form, and an
     * Error becomes an Error with an empty message. Other data-less types leave recentSearches
     * unchanged.
     */
    private static final class booksLoadCallback extends Lambda<Unit> implements Function1<Resource<List<HistoryItem>>, Unit> {
        public final SearchViewModel2 viewModel;

        public booksLoadCallback(SearchViewModel2 viewModel2) {
            super(1);
            this.viewModel = viewModel2;
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Resource<List<HistoryItem>> resource) {
            SearchViewModel2 viewModel = this.viewModel;
            List<HistoryItem> list = resource.getData();
            Unit unit;
            // unit stays null only when there is no data, and only then do the type checks below
            // run. A Loading or Error that still carries data is therefore stored as a Success.
            if (list != null) {
                viewModel.recentSearches.setValue(new Resource.Success<>(list, false));
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                if (resource instanceof Resource.Loading) {
                    MutableLiveData<Resource<List<HistoryItem>>> mutableLiveData = viewModel.recentSearches;
                    mutableLiveData.setValue(BundleUtils.toLoading(mutableLiveData.getValue()));
                } else if (resource instanceof Resource.Error) {
                    viewModel.recentSearches.setValue(new Resource.Error<>("", true, null, 12));
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Flags and page sizes are copied once here, so later changes in the repositories or AppConfig
     * do not reach them. articlesQueryState and articlesQueryText are pointed at the repository's
     * own LiveData and therefore share its values.
     */
    public SearchViewModel2(SearchViewModel searchRepository, BookCatalog booksRepository, AppConfig appConfiguration, ResourceProvider resourcesManager) {
        this.searchRepository = searchRepository;
        this.booksRepository = booksRepository;
        this.resourcesManager = resourcesManager;
        this.isBooksEnabled = booksRepository.isCatalogLoaded();
        this.booksEvent = new MutableLiveData<>();
        this.booksNextEvent = new MutableLiveData<>();
        this.publicationsLoadingState = new MediatorLiveData<>();
        this.searchItems = new MutableLiveData<>();
        this.recentSearches = new MutableLiveData<>();
        this.recentSearchesPageSize = 10;
        this.publicationsResultState = new MediatorLiveData<>();
        this.recentSearchesEnabled = true;
        this.hasFeedSearch = new MutableLiveData<>();
        this.feedSearchState = new MutableLiveData<>();
        this.bookSearchState = new MutableLiveData<>();
        this.lastBooksQuery = "";
        this.openFeedSection = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
        this.selectedBookState = new MutableLiveData<>();
        this.booksCollectionCount = new MutableLiveData<>();
        this.booksTitleCount = new MutableLiveData<>();
        this.primaryNewspapers = new ArrayList<>();
        this.isEmptyState = new MediatorLiveData<>();
        this.showFilters = new MutableLiveData<>();
        this.showSorting = new MutableLiveData<>();
        this.publicationsState = new MediatorLiveData<>();
        this.articlesSearchResultState = new MediatorLiveData<>();
        this.booksSearchResultState = new MediatorLiveData<>();
        this.feedSearchResultState = new MediatorLiveData<>();
        this.articlesQueryState = searchRepository.articlesLiveData;
        this.articlesQueryText = searchRepository.publicationsLiveData;
        this.isCategoryFilterState = new MediatorLiveData<>();
        this.isLoadingState = new MutableLiveData<>();
        this.pagedBooksEvents = new MutableLiveData<>();
        this.pagedBooksEvents2 = new MutableLiveData<>();
        this.booksPageSize = 20;
        this.searchPageSize = searchRepository.publicationsLimit;
        this.articlesPageSize = 72;
        this.pendingQuery = "";
        this.pendingArticlesQuery = "";
        this.disposables = new CompositeDisposable();
        this.feedDisposables = new CompositeDisposable();
        this.booksDisposables = new CompositeDisposable();
        this.isRegionsEnabled = appConfiguration.featureFlags.newsfeedEnabled;
        this.featuresVisible = !appConfiguration.oemBuildParams.hideFeatures;
        this.pendingFeedItems = new LinkedHashMap<>();
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        SearchViewModel searchViewModel = this.searchRepository;
        searchViewModel.disposables.clear();
        PublicationsSearchViewModel publicationsSearchViewModel = searchViewModel.publicationsSearch;
        LambdaObserver searchJob = publicationsSearchViewModel.searchJob;
        // The job exists only while a publications search is running; when it is present, it is
        // disposed and the field is cleared.
        if (searchJob != null) {
            searchJob.dispose();
            publicationsSearchViewModel.searchJob = null;
        }
        publicationsSearchViewModel.cancelRequests();
        searchViewModel.publicationsSource.release();
        searchViewModel.loadSubscriptions.clear();
        searchViewModel.publicationResults = new Resource.Idle<>();
        searchViewModel.articleResults = new Resource.Idle<>();
        this.disposables.clear();
        this.feedDisposables.clear();
        this.booksDisposables.clear();
    }

    /**
     * Resets every search to an empty query. Publications go through setQuery without the
     * downloaded-filter search; feed and books are reset only when their features are on; articles
     * get empty SearchParams. pendingArticlesQuery is emptied before that, so a later
     * flushPendingArticleSearch cannot resend an old query.
     */
    public final void clearSearch() {
        setQuery("", false);
        if (this.isRegionsEnabled) {
            searchFeed("");
        }
        if (this.isBooksEnabled) {
            searchBooks("");
        }
        this.pendingArticlesQuery = "";
        setSearchArticleParams(new SearchParams(""));
        SearchViewModel searchViewModel = this.searchRepository;
        searchViewModel.publicationsSearch.reset();
        ReaderModule.attachEmptyObserver(searchViewModel.articlesLiveData);
        ReaderModule.attachEmptyObserver(searchViewModel.catalogLiveData);
        this.pendingFeedItems.clear();
    }

    /**
     * True for a missing result, an Idle result, or a loading result without data. A loading
     * result that still carries earlier data counts as non-empty.
     */
    public final boolean isEmptyResult(Resource<?> result) {
        return result == null || (result instanceof Resource.Idle) || (BundleUtils.isLoading(result) && result.getData() == null);
    }

    /**
     * Reduces a list Resource to whether there is something to show. Idle and data-less Loading
     * become Loading, and Loading with data becomes Success(true). Error keeps its message. An
     * empty Success becomes an Error whose message is built from the error_searching string and
     * the repository's searchText, which setQuery stored. A non-empty Success or any other type
     * gives Success(true). For example, an empty result for "abc" yields that message built with
     * "abc".
     */
    public final <T> Resource<Boolean> toBooleanState(Resource<List<T>> resource) {
        Resource<Boolean> success;
        if (resource instanceof Resource.Idle) {
            success = new Resource.Loading<>(null, 3);
        } else if (resource instanceof Resource.Loading) {
            success = ((Resource.Loading) resource).data == null ? new Resource.Loading<>(null, 3) : new Resource.Success<>(Boolean.TRUE, false);
        } else if (resource instanceof Resource.Error) {
            success = new Resource.Error<>(((Resource.Error) resource).message, false, null, 12);
        } else if (resource instanceof Resource.Success) {
            if (((List) ((Resource.Success) resource).data).isEmpty()) {
                String format = this.resourcesManager.getString(R.string.error_searching);
                String message = android.support.v4.media.b_2.e(new Object[]{this.searchRepository.searchText}, 1, format, "format(format, *args)");
                success = new Resource.Error<>(message, false, null, 12);
            } else {
                success = new Resource.Success<>(Boolean.TRUE, false);
            }
        } else {
            success = new Resource.Success<>(Boolean.TRUE, false);
        }
        return success;
    }

    /**
     * Loads recent search history rather than books. recentSearches is first switched to its
     * loading form, then SearchApi.getHistory is asked for recentSearchesPageSize entries starting
     * at the repository's startPage, and booksLoadCallback receives the outcome.
     */
    public final void loadBooks() {
        MutableLiveData<Resource<List<HistoryItem>>> mutableLiveData = this.recentSearches;
        mutableLiveData.setValue(BundleUtils.toLoading(mutableLiveData.getValue()));
        SearchViewModel searchViewModel = this.searchRepository;
        int pageSize = this.recentSearchesPageSize;
        booksLoadCallback callback = new booksLoadCallback(this);
        // The repository's articleResults is also switched to a loading value through
        // loading$default.
        searchViewModel.articleResults = Resource.loading$default(searchViewModel.articleResults, null, false, 3, null);
        CompositeDisposable disposableBag = searchViewModel.disposables;
        // retry(3) resubscribes up to three times, so there are four attempts in all. After that,
        // onErrorReturnItem turns the failure into an empty list, so a failing history request
        // still reaches the success path. Results arrive on the Android main thread, where
        // setValue is allowed.
        Single historicalSearches = SearchApi.getHistory("", searchViewModel.startPage, pageSize).retry(3).onErrorReturnItem(EmptyList.INSTANCE).observeOn(AndroidSchedulers.mainThread());
        MultiplexedCallback onSuccess = new MultiplexedCallback(searchViewModel, callback, 9);
        SearchResultConsumer onError = new SearchResultConsumer(searchViewModel, 0);
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(onSuccess, onError);
        historicalSearches.subscribe(consumerObserver2);
        // Added to the repository's bag rather than this class's, so the repository-disposables
        // clear in onCleared cancels it.
        disposableBag.add(consumerObserver2);
    }

    /**
     * Requests the next page of feed interests. It returns at once while a feed request is already
     * loading, so a second page request cannot start in parallel, and it also returns when no
     * InterestManager is set.
     */
    public final void loadNextFeedPage() {
        Resource<List<Interest>> value = this.feedSearchState.getValue();
        if (value instanceof Resource.Loading) {
            return;
        }
        InterestManager interestManager = this.interestManager;
        if (interestManager == null) {
            return;
        }
        Resource<List<Interest>> value2 = this.feedSearchState.getValue();
        // The current list is captured before the state switches to loading, and ResultConsumer2
        // receives it together with the manager.
        List<Interest> listCopy = value2 != null ? value2.getData() : null;
        MutableLiveData<Resource<List<Interest>>> mutableLiveData = this.feedSearchState;
        Resource<List<Interest>> value3 = mutableLiveData.getValue();
        // A null state stays null; any other state is replaced by a loading value through
        // loading$default.
        mutableLiveData.setValue(value3 != null ? Resource.loading$default(value3, null, true, 1, null) : null);
        CompositeDisposable disposableBag = this.feedDisposables;
        // Unlike searchFeed, this leaves the manager's query, page index and recentInterests as
        // they are and adds no debounce delay.
        Single y = interestManager.fetchInterests().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3);
        ResultConsumer2 resultConsumer2 = new ResultConsumer2(listCopy, interestManager, this, 4);
        ErrorConsumer errorConsumer = new ErrorConsumer(this, 1);
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(resultConsumer2, errorConsumer);
        y.subscribe(consumerObserver2);
        disposableBag.add(consumerObserver2);
    }

    /**
     * Merges the repository's primary publications result with the publicationsSearch result into
     * one Resource. Once both have finished, newspapers come from both lists. The filter,
     * countries, categories, languages, regions and custom categories come only from the secondary
     * result.
     */
    public final Resource<PublicationsSearchResult> combinePublicationsResults() {
        Resource<PublicationsSearchResult> primaryState = this.searchRepository.publicationsLiveData.getValue();
        Resource<PublicationsSearchResult> resource = this.searchRepository.publicationsSearch.resultsLiveData.getValue();
        // When both are errors, the primary Error is returned as is.
        if ((primaryState != null && BundleUtils.isError(primaryState)) && (resource != null && BundleUtils.isError(resource))) {
            return primaryState;
        }
        boolean primaryReady = (primaryState != null && BundleUtils.isSuccess(primaryState)) || (primaryState != null && BundleUtils.isError(primaryState));
        boolean resourceReady = (resource != null && BundleUtils.isSuccess(resource)) || (resource != null && BundleUtils.isError(resource));
        // Ready means Success or Error. If either side is not ready, the result is Loading when at
        // least one side is non-null and not Idle, and Idle when both are null or Idle. For
        // example, a primary Success with the secondary still Loading gives a fresh Loading
        // without data.
        if (!primaryReady || !resourceReady) {
            if ((primaryState != null && !(primaryState instanceof Resource.Idle)) || (resource != null && !(resource instanceof Resource.Idle))) {
                return new Resource.Loading<>(null, 3);
            }
            return new Resource.Idle<>();
        }
        // Newspapers of the primary result come first, the rest follow without duplicates
        this.primaryNewspapers.clear();
        PublicationsSearchResult data2 = primaryState.getData();
        if (data2 != null) {
            Resource<List<Newspaper>> newspapers = data2.getNewspapers();
            if (newspapers != null) {
                List<Newspaper> items = newspapers.getData();
                if (items != null) {
                    this.primaryNewspapers.addAll(items);
                }
            }
        }
        PublicationsSearchResult data3 = resource.getData();
        Resource<List<Newspaper>> newspapers2;
        Iterable newspaperItems;
        // A missing result, newspapers Resource or list each fall back to an empty list.
        if (data3 == null || (newspapers2 = data3.getNewspapers()) == null || (newspaperItems = newspapers2.getData()) == null) {
            newspaperItems = EmptyList.INSTANCE;
        }
        ArrayList recent = new ArrayList<>();
        for (Object result : newspaperItems) {
            // Only entries already in the primary list are dropped, by Newspaper equality; repeats
            // within the secondary list itself are kept. Example: primary [A, B] and secondary [B,
            // C, C] give [A, B, C, C].
            if (!this.primaryNewspapers.contains((Newspaper) result)) {
                recent.add(result);
            }
        }
        List newspapers3 = CollectionsKt.toMutableList(recent);
        ((ArrayList) newspapers3).addAll(0, this.primaryNewspapers);
        PublicationsSearchResult data4 = resource.getData();
        NewspaperFilter filter;
        // Without a filter in the secondary result, the all filter from CatalogFilters is used.
        if (data4 == null || (filter = data4.getFilter()) == null) {
            filter = CatalogFilters.createAllFilter();
        }
        // A primary Error counts as ready. A primary Error with a secondary Success therefore
        // still merges, giving a Success with the secondary newspapers plus any the Error carries
        // as data.
        Resource.Success success = new Resource.Success<>(newspapers3, false);
        PublicationsSearchResult data5 = resource.getData();
        List countries;
        if (data5 == null || (countries = data5.getCountries()) == null) {
            countries = EmptyList.INSTANCE;
        }
        PublicationsSearchResult data6 = resource.getData();
        List categories;
        if (data6 == null || (categories = data6.getCategories()) == null) {
            categories = EmptyList.INSTANCE;
        }
        PublicationsSearchResult data7 = resource.getData();
        List languages;
        if (data7 == null || (languages = data7.getLanguages()) == null) {
            languages = EmptyList.INSTANCE;
        }
        PublicationsSearchResult data8 = resource.getData();
        RegionsInfo regions = data8 != null ? data8.getRegions() : null;
        PublicationsSearchResult data9 = resource.getData();
        List customCategories = data9 != null ? data9.getCustomCategories() : null;
        PublicationsSearchResult publicationsSearchResult = new PublicationsSearchResult(filter, success, countries, categories, languages, regions, customCategories);
        // Staleness is taken from the secondary result alone.
        return new Resource.Success<>(publicationsSearchResult, resource.stale);
    }

    /**
     * Builds the list shown before a query: a search-hint header with history entries, then a
     * RecentSearchItem header with suggestions, each header only when its list is non-empty.
     * History must be a Success for any list at all. A history Error is passed on with its message
     * and retryable flag, and anything else, including no history, reports Loading.
     */
    public final Resource<List<SearchItem>> buildFeedItems() {
        Resource<List<HistoryItem>> history = this.recentSearches.getValue();
        Resource<List<SearchApi.Suggestion>> suggestions = this.searchRepository.catalogLiveData.getValue();
        Resource<List<SearchItem>> result;
        if (history instanceof Resource.Success) {
            boolean hasSuggestions = suggestions instanceof Resource.Success;
            boolean limitHistory = hasSuggestions && !((Collection) ((Resource.Success) suggestions).data).isEmpty();
            int limit;
            // Large screens show up to 8 entries per group and others up to 4. The limit always
            // applies to suggestions, but to history only when non-empty suggestions exist.
            // Example: on a phone, 12 history entries and 3 suggestions give hint, 4 history rows,
            // header and 3 suggestions, 9 items; without suggestions, all 12 history rows follow
            // the hint.
            if (AppUtils.isLargeScreen()) {
                limit = 8;
            } else {
                limit = 4;
            }
            ArrayList items = new ArrayList<>();
            Resource.Success historySuccess = (Resource.Success) history;
            if (!((Collection) historySuccess.data).isEmpty()) {
                items.add(SearchItem.SearchHintItem.INSTANCE);
                if (limitHistory) {
                    Iterable subList1 = CollectionsKt.take((Iterable) historySuccess.data, limit);
                    ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subList1, 10));
                    for (HistoryItem item : (Iterable<HistoryItem>) subList1) {
                        String value = item.text;
                        destination.add(new SearchItem.HistoryItem(value));
                    }
                    items.addAll(destination);
                } else {
                    Iterable itemCopy1 = (Iterable) historySuccess.data;
                    ArrayList destination2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemCopy1, 10));
                    for (HistoryItem item2 : (Iterable<HistoryItem>) itemCopy1) {
                        String value2 = item2.text;
                        destination2.add(new SearchItem.HistoryItem(value2));
                    }
                    items.addAll(destination2);
                }
            }
            if (hasSuggestions) {
                Resource.Success suggestionsSuccess = (Resource.Success) suggestions;
                if (!((Collection) suggestionsSuccess.data).isEmpty()) {
                    items.add(SearchItem.RecentSearchItem.INSTANCE);
                    Iterable subList = CollectionsKt.take((Iterable) suggestionsSuccess.data, limit);
                    ArrayList destination3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subList, 10));
                    for (SearchApi.Suggestion item3 : (Iterable<SearchApi.Suggestion>) subList) {
                        String value3 = item3.text;
                        destination3.add(new SearchItem.StorySuggestionItem(value3));
                    }
                    items.addAll(destination3);
                }
            }
            result = new Resource.Success<>(items, false);
        } else if (history instanceof Resource.Error) {
            Resource.Error error = (Resource.Error) history;
            String message = error.message;
            boolean canLoadMore = error.retryable;
            result = new Resource.Error<>(message, canLoadMore, null, 12);
        } else {
            result = new Resource.Loading<>(null, 3);
        }
        return result;
    }

    /**
     * Posts a HomeFeedSection built from a Tag with the interest's id and name and 0.0 as its last
     * argument; postValue lets callers on any thread use it.
     */
    public final void openInterest(Interest interest) {
        this.openFeedSection.postValue(new HomeFeedSection(new Tag(interest.id, interest.name, 0.0)));
    }

    /**
     * Wraps params with the fixed 72-item page size, stores them as the repository's filter, and
     * then pushes them to filterSubject. Because the field is set first, a subscriber that reads
     * filter during onNext already sees the new params; searchArticles later reads the same
     * filter.
     */
    public final void setSearchArticleParams(SearchParams params) {
        SearchArticleParams params2 = new SearchArticleParams(params, this.articlesPageSize);
        SearchViewModel searchViewModel = this.searchRepository;
        searchViewModel.filter = params2;
        searchViewModel.filterSubject.onNext(params2);
    }

    /**
     * Sends a held article query once and then empties it; with nothing pending it does nothing.
     */
    public final void flushPendingArticleSearch() {
        String pendingArticlesQuery = this.pendingArticlesQuery;
        if (pendingArticlesQuery.length() > 0) {
            setSearchArticleParams(new SearchParams(this.pendingArticlesQuery));
            this.pendingArticlesQuery = "";
        }
    }

    /**
     * Starts a fresh book search. The previous request is cancelled and the page token dropped
     * before anything else. An empty query only resets lastBooksQuery and bookSearchState.
     * Otherwise bookSearchState goes to Loading and the result is held back by the repository's
     * debounceMillis before it arrives on the main thread, with up to three retries. A further
     * call within that delay clears booksDisposables and so drops the earlier result. The success
     * callback receives the query along with the result.
     */
    public final void searchBooks(String bookQuery) {
        this.booksDisposables.clear();
        this.booksPageToken = null;
        if (bookQuery.length() == 0) {
            this.lastBooksQuery = "";
            ReaderModule.attachEmptyObserver(this.bookSearchState);
            return;
        }
        this.bookSearchState.setValue(new Resource.Loading<>(null, 3));
        CompositeDisposable disposableBag = this.booksDisposables;
        Single<BookPagedResult> searchBooks = this.booksRepository.searchBooks(bookQuery, this.booksPageSize, null);
        long debounceMillis = this.searchRepository.debounceMillis;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Single y = searchBooks.delay(debounceMillis, unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3);
        ActionCallback callback = new ActionCallback(this, bookQuery, 16);
        TaskCallback onError = new TaskCallback(this, 5);
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(callback, onError);
        y.subscribe(consumerObserver2);
        disposableBag.add(consumerObserver2);
    }

    /**
     * Starts a new feed interest search only when an InterestManager is set. The previous feed
     * request is cancelled, the state goes to Loading, and the manager's recent interests, page
     * index and query are reset for the new query, which loadNextFeedPage later continues from.
     * The result is held back by debounceMillis like book results. Unlike searchBooks, an empty
     * query is still sent to fetchInterests.
     */
    public final void searchFeed(String feedQuery) {
        InterestManager interestManager = this.interestManager;
        if (interestManager == null) {
            return;
        }
        this.feedDisposables.clear();
        this.feedSearchState.setValue(new Resource.Loading<>(null, 3));
        CompositeDisposable disposableBag = this.feedDisposables;
        interestManager.recentInterests.clear();
        interestManager.pageIndex = 0;
        interestManager.query = feedQuery;
        Single<List<Interest>> interests = interestManager.fetchInterests();
        long debounceMillis = this.searchRepository.debounceMillis;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Single y = interests.delay(debounceMillis, unit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3);
        CallbackConsumer callback = new CallbackConsumer(this, interestManager, 11);
        ErrorConsumer onError = new ErrorConsumer(this, 0);
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(callback, onError);
        y.subscribe(consumerObserver2);
        disposableBag.add(consumerObserver2);
    }

    /**
     * Loads the next page of article results. It is skipped while articles are already loading,
     * and the current value is switched to its loading form first. The repository's searchArticles
     * then runs with the params and page size stored by setSearchArticleParams, plus the
     * repository's currentPage and sorting.
     */
    public final void searchArticles() {
        SearchViewModel searchViewModel = this.searchRepository;
        if (searchViewModel.articlesLiveData.getValue() instanceof Resource.Loading) {
            return;
        }
        Resource<ArticlesSearchResult> value = searchViewModel.articlesLiveData.getValue();
        ArticlesSearchResult data;
        Collection items;
        if (value != null && (data = value.getData()) != null) {
            items = data.getItems();
        } else {
            items = null;
        }
        // Only the next page of already loaded results is requested here
        if (items == null || items.isEmpty()) {
            return;
        }
        Resource<ArticlesSearchResult> value2 = searchViewModel.articlesLiveData.getValue();
        Resource.Loading copy;
        if (value2 != null) {
            copy = Resource.loading$default(value2, null, true, 1, null);
        } else {
            copy = null;
        }
        if (copy != null) {
            searchViewModel.articlesLiveData.setValue(copy);
        }
        CompositeDisposable disposableBag = searchViewModel.loadSubscriptions;
        SearchArticleParams params = searchViewModel.filter;
        // Kept in the repository's loadSubscriptions, which onCleared clears. The loading copy
        // goes to both callbacks, and the items already loaded go to the success callback.
        disposableBag.add(searchViewModel.searchArticles(params.params, params.pageSize, searchViewModel.currentPage, searchViewModel.sorting)
                .subscribe(new MultiCallback(searchViewModel, copy, items, 4), new CallbackConsumer(searchViewModel, copy, 8)));
    }

    /**
     * Stores the query as the repository's searchText, which toBooleanState puts in its no-results
     * message, and always runs publicationsSearch with its current sort order. With isFilterClosed
     * true, publicationsSource first gets a new filter built from the Downloaded mode, the
     * localized downloaded string and title sorting, and searches with it.
     */
    public final void setQuery(String query, boolean isFilterClosed) {
        SearchViewModel searchViewModel = this.searchRepository;
        searchViewModel.searchText = query;
        if (isFilterClosed) {
            NewspaperSearchViewModel newspaperSearchViewModel = searchViewModel.publicationsSource;
            NewspaperFilter.FilterMode filterMode = NewspaperFilter.FilterMode.Downloaded;
            String string = PressReaderApp.getInstance().applicationContext.getString(R.string.downloaded);
            NewspaperFilter.SortType sortType = NewspaperFilter.SortType.Title;
            NewspaperFilter filter = new NewspaperFilter(filterMode, string, sortType);
            newspaperSearchViewModel.currentFilter = filter;
            searchViewModel.publicationsSource.search(query);
        }
        PublicationsSearchViewModel publicationsSearchViewModel = searchViewModel.publicationsSearch;
        publicationsSearchViewModel.search(query, publicationsSearchViewModel.sortOrder);
    }

    /**
     * Applies the booksLoadCallback rules to searchItems: data becomes a Success, a data-less
     * Loading keeps the old value in loading form, and a data-less Error becomes an Error with an
     * empty message. BooksResultHandler feeds it.
     */
    public final void onBooksResult(Resource<List<SearchItem>> resources) {
        List<SearchItem> list = resources.getData();
        Unit unit;
        if (list != null) {
            this.searchItems.setValue(new Resource.Success<>(list, false));
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            if (resources instanceof Resource.Loading) {
                MutableLiveData<Resource<List<SearchItem>>> mutableLiveData = this.searchItems;
                mutableLiveData.setValue(BundleUtils.toLoading(mutableLiveData.getValue()));
            } else if (resources instanceof Resource.Error) {
                this.searchItems.setValue(new Resource.Error<>("", true, null, 12));
            }
        }
    }

    /**
     * Callback type held in feedPager, with a single prepare method.
     */
    public interface FeedPager {
        void prepare();
    }
}
