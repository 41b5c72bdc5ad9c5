/*
 * Holds search state for the search screen: it turns results from the search repository into view
 * states, routes search events and builds the catalog filter. The fragment sets filter and
 * onlyTitles once, and the mapping function reads onlyTitles for every result and pushes Error,
 * Result, Loading or Empty into mutableState. Clear requests come back as the Initial effect,
 * queries go to the repository, and onCleared releases the repository and all subscriptions.
 */
package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.base.BaseViewModel;
import app.base.Event;
import app.base.Marker;
import app.catalog.Category;
import app.catalog.CatalogFilters;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.Newspaper;
import app.catalog2.NewspaperSearchViewModel;
import app.connection.Resource;
import app.filter2.SearchResult;
import app.settings2.AppConfig;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import androidx.arch.core.util.Function;

import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

public final class SearchViewModel extends BaseViewModel {
    /**
     * Null until the fragment first sets it; the fragment uses that null as its run-once check.
     */
    public NewspaperFilter filter;
    /**
     * Null counts as false wherever it is read.
     */
    public Boolean onlyTitles;
    public final NewspaperSearchViewModel searchRepository;
    public final AppConfig appConfiguration;
    /**
     * Emits Unit for each repository result, while the state itself goes to mutableState; the
     * mapping only runs while something observes this.
     */
    public final LiveData searchResult;
    public String baseUrl;
    public CompositeDisposable disposables;

    @Override
    public final void onCleared() {
        // Clearing cancels the event-bus subscription and the background load that the fragment
        // added.
        disposables.clear();
        searchRepository.release();
    }


    public SearchViewModel(NewspaperSearchViewModel searchRepository, AppConfig appConfiguration) {
        super();
        Intrinsics.checkNotNullParameter(searchRepository, "searchRepository");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");

        this.searchRepository = searchRepository;
        this.appConfiguration = appConfiguration;
        this.disposables = new CompositeDisposable();

        LiveData searchResults = searchRepository.resultsLiveData;
        Function function = new Function() {
            @Override
            public final Object apply(Object p1) {
                // Resource data may be null; then no SearchResult is built, and map receives null.
                PublicationsSearchResult publications = (PublicationsSearchResult)((Resource)p1).getData();
                SearchResult searchResultValue;
                if (publications != null) {
                    NewspaperFilter filter = publications.getFilter();

                    SearchViewModel viewModel = SearchViewModel.this;

                    Resource newspapers = publications.getNewspapers();
                    List list;

                    Iterable resNewspapers = (List)newspapers.getData();
                    if (resNewspapers != null) {
                        // Pre-sized to the list size when it is a Collection, or to 10 otherwise.
                        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(resNewspapers, 10));
                        Iterator iterator = resNewspapers.iterator();

                        while(iterator.hasNext()) {
                            Newspaper newspaper = (Newspaper)iterator.next();

                            Boolean onlyTitles = viewModel.onlyTitles;
                            // Both display flags are the inverse of onlyTitles: null or false
                            // gives true, true; true gives false, false.
                            HubItem.Newspaper hubItem = new HubItem.Newspaper(newspaper, false, !(onlyTitles != null ? onlyTitles.booleanValue() : false), !(onlyTitles != null ? onlyTitles.booleanValue() : false), false);
                            items.add(new HubItemView.Publication(hubItem));
                        }

                        list = (List)items;
                    } else {
                        // A null newspaper list becomes an empty one rather than failing.
                        list = EmptyList.INSTANCE;
                    }

                    List<Country> countries = publications.getCountries();
                    List<Category> categories = publications.getCategories();
                    List<Language> languages = publications.getLanguages();
                    RegionsInfo regions = publications.getRegions();
                    List<Category> customCategories = publications.getCustomCategories();
                    searchResultValue = new SearchResult(filter, list, countries, categories, languages, regions, customCategories);
                }  else {
                    searchResultValue = null;
                }

                BaseViewModel owner = SearchViewModel.this;
                Resource mappedResource = ((Resource)p1).map(searchResultValue);

                // The mapped resource's type chooses the state: Error keeps its message and retry
                // flag, Success wraps its data in Result (which must be non-null), and Loading and
                // Idle map to the Loading and Empty singletons.
                if (mappedResource instanceof Resource.Error) {
                    SearchViewState.Error error = new SearchViewState.Error(((Resource.Error)mappedResource).message, ((Resource.Error)mappedResource).retryable);
                    owner.mutableState.setValue(error);

                } else if (mappedResource instanceof Resource.Success) {
                    SearchResult result = (SearchResult) ((Resource.Success)mappedResource).data;
                    SearchViewState.Result result2 = new SearchViewState.Result(result);
                    owner.mutableState.setValue(result2);

                } else if ((mappedResource instanceof Resource.Loading)) {
                    SearchViewState.Loading loading = SearchViewState.Loading.INSTANCE;
                    owner.mutableState.setValue(loading);

                } else if ((mappedResource instanceof Resource.Idle)) {
                    SearchViewState.Empty empty = SearchViewState.Empty.INSTANCE;
                    owner.mutableState.setValue(empty);

                } else {
                    // Any other Resource subtype fails here instead of being skipped.
                    throw new NoWhenBranchMatchedException();
                }

                return Unit.INSTANCE;
            }
        };
        searchResult = Transformations.map(searchResults, function::apply);
        baseUrl = "";
    }

    @Override
    public final void handleAction(Event event) {
        // Only SearchEvent values are expected; any other Event fails this cast.
        SearchEvent searchEvent = (SearchEvent)event;
        Intrinsics.checkNotNullParameter(searchEvent, "event");

        // ClearSearch is answered with the Initial effect, and Query starts a repository search
        // with its text; any other event is ignored.
        if (Intrinsics.areEqual(searchEvent, SearchEvent.ClearSearch.INSTANCE)) {
            setEffect(SearchState.Initial.INSTANCE);

        } else if (searchEvent instanceof SearchEvent.Query) {
            searchRepository.search(((SearchEvent.Query) searchEvent).query);
        }
    }

    @Override
    public final Marker createInitialState() {
        // The screen starts in Loading until the first repository result maps to a state.
        return SearchViewState.Loading.INSTANCE;
    }

    /**
     * Returns the filter to search with. With the catalog enabled it is always a fresh all-items
     * filter carrying only the stored keyword and, when the stored path starts with "books"
     * (case-sensitive), the path "books": for example, path "books/new" gives "books", while path
     * "news" leaves the path as createAllFilter set it. Otherwise the stored filter object itself
     * is returned, or a fresh all-items filter when none is stored.
     */
    public final NewspaperFilter buildFilter() {
        NewspaperFilter newBuiltFilter;

        if (appConfiguration.navigationOptions.catalogEnabled) {
            newBuiltFilter = CatalogFilters.createAllFilter();

            NewspaperFilter newspaperFilter = filter;
            String path;

            if (newspaperFilter != null && (path = newspaperFilter.path) != null && StringsKt.startsWith(path, "books", false)) {
                newBuiltFilter.path = "books";
            }

            newBuiltFilter.filterKeyword = newspaperFilter != null ? newspaperFilter.filterKeyword : null;

        } else {
            newBuiltFilter = filter;
            if (newBuiltFilter == null) {
                newBuiltFilter = CatalogFilters.createAllFilter();
            }
        }

        return newBuiltFilter;
    }

    public final String getSearchText() {
        String result;

        // currentFilter must already be set, which the fragment does before asking for the text; a
        // null keyword gives an empty string.
        String filterKeyword = searchRepository.currentFilter.filterKeyword;
        if (filterKeyword != null) {
            result=filterKeyword;
        } else {
            result="";
        }

        return result;
    }

}
