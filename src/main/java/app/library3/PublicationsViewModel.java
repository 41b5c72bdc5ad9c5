/*
 * Builds the publications picker's single list of headers and newspaper items from three sources:
 * the favourites query, the catalog and the configured sections. It also tracks which newspapers
 * are selected. reloadSections is the hub. It reads whatever each loader holds now, and hands each
 * loader a callback that calls reloadSections again, so the list is rebuilt as each load finishes.
 * updateViewState derives viewState from the mode, the items and the selection. prepare sets the
 * mode and destination before the first build.
 */
package app.library3;

import androidx.appcompat.widget.i0_2;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.CidFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.state.DestinationEvent;
import publicationsui.PublicationItem;
import app.state.PublicationsMode;
import app.state.ViewState;

import app.catalog.Category;
import app.catalog.CatalogFilters;
import app.catalog.Newspaper;

import app.di3.PressReaderApp;

import app.catalog2.CategoryState;
import app.catalog2.CatalogRepository;
import app.catalog2.ContentLoader;
import app.catalog2.NewspaperSearchViewModel;

import app.connection.ErrorEvent;
import app.connection.Resource;
import app.connection.ResourceProvider;

import io.reactivex.Completable;
import util.BundleUtils;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import accounts.DialogTaskRunnable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import favorites.FavoritesUpdater;
import kotlin.text.StringsKt;

public final class PublicationsViewModel extends ViewModel {

    /**
     * Source of the localized header, subtitle and error strings.
     */
    public final ResourceProvider resourcesManager;

    /**
     * Holds the favourite-update subscriptions started by toggleNewspaper, so they can be disposed
     * together.
     */
    public final CompositeDisposable disposables;

    public final CatalogRepository catalogRepository;

    /**
     * Serves the favourites query and every section's newspaper query; reloadSections reads its
     * current results on each rebuild.
     */
    public final ContentLoader contentLoader;

    public final NewspaperSearchViewModel searchViewModel;

    /**
     * Holds the categories for a Categories section; reloadSections calls load and then reads the
     * categories field directly.
     */
    public final CategoryState categoriesLoader;

    /**
     * The built list; reloadSections is the only method here that sets it.
     */
    public final MutableLiveData<Resource<List<PublicationItem<?>>>> items;

    /**
     * Search results converted to newspaper items by toSearchItems. Transformations.map returns a
     * MediatorLiveData, which is why the cast holds.
     */
    public final MediatorLiveData searchResults;

    public final MutableLiveData<Newspaper> currentNewspaper;

    public final MutableLiveData<ErrorEvent> errorEvent;

    /**
     * Publications or PublicationsSearch. It decides what back does, and any state other than
     * Publications forces an Empty view state.
     */
    public final MutableLiveData<PublicationsMode> publicationsMode;

    public final MutableLiveData<ViewState> viewState;

    public final MutableLiveData<DestinationEvent> navigationEvent;

    /**
     * Newspapers currently marked as favourites. SubscribedIdsLambda replaces the whole set from
     * the favourites query, and toggleNewspaper flips one entry at a time; any entry makes the
     * view state Active.
     */
    public final HashSet<Newspaper> selectedNewspapers;

    public String destination;

    public boolean isCleared;

    /**
     * Mode string from prepare; only the two edit-mode strings turn on edit mode in the derived
     * view state.
     */
    public String mode;

    public PublicationsViewModel(ResourceProvider resourcesManager) {
        this.resourcesManager = resourcesManager;
        this.disposables = new CompositeDisposable();
        this.catalogRepository = new CatalogRepository();
        this.contentLoader = new ContentLoader();
        this.searchViewModel = new NewspaperSearchViewModel(false, false, 17);
        this.categoriesLoader = new CategoryState();
        this.items = new MutableLiveData<>();
        this.searchResults = (MediatorLiveData) Transformations.map(this.searchViewModel.resultsLiveData, PublicationsViewModel::toSearchItems);
        this.currentNewspaper = new MutableLiveData<>();
        this.errorEvent = new MutableLiveData<>();
        this.publicationsMode = new MutableLiveData<>();
        this.viewState = new MutableLiveData<>();
        this.navigationEvent = new MutableLiveData<>();
        this.selectedNewspapers = new HashSet<>();
    }

    // Adds a header and the newspapers not listed yet; returns true while the search is still loading.
    public static boolean addFilteredNewspapers(PublicationsViewModel publicationsViewModel, List list, Set hashSet, NewspaperFilter newspaperFilter) {
        List list2;
        Resource<List<Newspaper>> resource;
        PublicationItem.HeaderSize headerSize;
        // With no default service, nothing is added and the result is the loading check of a null
        // resource.
        Service service = PressReaderApp.getInstance().getRouter().getDefaultService();
        if (service != null) {
            newspaperFilter.setService(service);
            // loadNewspapers returns this filter's current resource right away. When the callback
            // is invoked, it rebuilds all sections, which is how later data reaches the list.
            resource = publicationsViewModel.contentLoader.loadNewspapers(newspaperFilter, new SearchResultsLoadedLambda(publicationsViewModel));
            if (resource == null || (list2 = (List) resource.getData()) == null) {
                list2 = EmptyList.INSTANCE;
            }
            // hashSet is shared across the whole rebuild, so newspapers placed by an earlier block
            // are dropped here. Example: if the subscribed block holds A and this filter yields A
            // and B, only B is added.
            ArrayList arrayList = new ArrayList();
            for (Object obj : list2) {
                if (!hashSet.contains((Newspaper) obj)) {
                    arrayList.add(obj);
                }
            }
            // A section whose newspapers are all duplicates, or which has none, adds no header
            // either.
            if (!arrayList.isEmpty()) {
                hashSet.addAll(arrayList);
                NewspaperFilter.FilterMode filterMode = newspaperFilter.mode;
                String str = "";
                // Only Featured filters get the recommended subtitle; every other mode keeps an
                // empty subtitle.
                if (filterMode == NewspaperFilter.FilterMode.Featured) {
                    str = publicationsViewModel.resourcesManager.getString(R.string.oem_recommended_newspaper_header);
                }
                // The first header in the list passed in is Big and later ones are Normal.
                // reloadSections passes a sections-only list, so the first section header is Big
                // even when a subscribed block precedes it.
                if (list.isEmpty()) {
                    headerSize = PublicationItem.HeaderSize.Big;
                } else {
                    headerSize = PublicationItem.HeaderSize.Normal;
                }
                list.add(new PublicationItem.HeaderItem(newspaperFilter.title, str, headerSize));
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    list.add(new PublicationItem.NewspaperItem((Newspaper) it2.next()));
                }
            }
        } else {
            resource = null;
        }
        // Items are added whatever the loading state, so partial data still shows; the return
        // value tells the caller to stop after this section.
        return BundleUtils.isLoading(resource);
    }

    @Override
    public final void onCleared() {
        // Marks the model as isCleared and drops every pending subscription so no callback calls
        // reloadSections after this point.
        this.isCleared = true;
        this.disposables.clear();
        this.searchViewModel.release();
        resetLoaders();
    }

    /**
     * Puts every loader back to its start. It clears the cached newspaper queries, disposes the
     * category and catalog subscriptions, sets their data back to Idle, and turns off the loaded
     * and refresh flags, so no cached data survives into a later rebuild.
     */
    public final void resetLoaders() {
        this.contentLoader.clear();
        CategoryState categoriesLoader = this.categoriesLoader;
        categoriesLoader.disposables.clear();
        categoriesLoader.categories = new Resource.Idle<>();
        categoriesLoader.loaded = false;
        CatalogRepository catalogRepository = this.catalogRepository;
        catalogRepository.disposables.clear();
        catalogRepository.catalogState = new Resource.Idle<>();
        catalogRepository.refreshRequested = false;
        this.searchViewModel.release();
    }

    /**
     * Starts the screen: keeps the destination and mode it was opened with, shows the publications
     * list and starts loading its sections.
     */
    public final void prepare(String destination, String mode) {
        this.destination = destination;
        this.mode = mode;
        // The mode must be set before reloading, because reloadSections ends in updateViewState,
        // which yields Empty outside Publications mode.
        this.publicationsMode.setValue(PublicationsMode.Publications);
        reloadSections();
    }

    /**
     * In search mode, back only leaves search: the pending result is disposed, the search is reset
     * and the list is shown again. Otherwise a back navigation is posted, carrying whether the
     * view state is Inactive.
     */
    public final void onBackPressed() {
        if (this.publicationsMode.getValue() == PublicationsMode.PublicationsSearch) {
            this.searchViewModel.disposeResult();
            this.searchViewModel.reset();
            this.publicationsMode.setValue(PublicationsMode.Publications);
            updateViewState();
            return;
        }
        this.navigationEvent.postValue(new DestinationEvent.DestinationChanged("DESTINATION_SCREEN_BACK", this.viewState.getValue() instanceof ViewState.Inactive));
    }

    /**
     * Example: in Publications mode, with items passing BundleUtils.isSuccess and one newspaper
     * selected, the state is Active(editMode); with none selected it is Inactive(editMode). In
     * search mode, or when items fail that check, it is Empty.
     */
    public final void updateViewState() {
        boolean editMode;
        ViewState state;
        PublicationsMode currentMode = this.publicationsMode.getValue();
        boolean loaded = BundleUtils.isSuccess(this.items.getValue());
        // Edit mode is true only for MODE_EDIT_PUBLICATIONS or MODE_EDIT_INTERESTS; null or any
        // other mode gives false.
        if (!Objects.equals(this.mode, "MODE_EDIT_PUBLICATIONS") && !Objects.equals(this.mode, "MODE_EDIT_INTERESTS")) {
            editMode = false;
        } else {
            editMode = true;
        }
        if (currentMode != PublicationsMode.Publications || !loaded) {
            state = ViewState.Empty.instance;
        } else {
            if (currentMode == PublicationsMode.Publications && (!this.selectedNewspapers.isEmpty())) {
                state = new ViewState.Active(editMode);
            } else {
                state = new ViewState.Inactive(editMode);
            }
        }
        // Objects.equals skips the set when the new state equals the current one, so observers are
        // not notified again. Empty is one shared instance, so two Empty states always compare
        // equal.
        if (!Objects.equals(state, this.viewState.getValue())) {
            this.viewState.setValue(state);
        }
    }

    /**
     * Flips one newspaper's favourite status. The selection and view state change at once, then
     * the favourite update runs on the io scheduler and is observed on the main thread. The error
     * consumer gets the previous membership and showError. When g_2.a() yields no service, nothing
     * changes.
     */
    public final void toggleNewspaper(boolean showError, Newspaper newspaper) {
        Service service = androidx.recyclerview.widget.g_2.a();
        if (service != null) {
            boolean contains = this.selectedNewspapers.contains(newspaper);
            boolean selected = !contains;
            if (selected) {
                this.selectedNewspapers.add(newspaper);
            } else {
                this.selectedNewspapers.remove(newspaper);
            }
            updateViewState();
            Completable completable = new FavoritesUpdater(4).updateFavorite(service, newspaper, selected).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            DialogTaskRunnable dialogTaskRunnable = new DialogTaskRunnable(this, newspaper, 2);
            ErrorDialogConsumer errorDialogConsumer = new ErrorDialogConsumer(this, newspaper, contains, showError);
            // CallbackCompletableObserver takes the error consumer first and the completion action
            // second. It is added to disposables so that onCleared disposes an update that is
            // still running.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(errorDialogConsumer, dialogTaskRunnable);
            completable.subscribe(observer);
            this.disposables.add(observer);
        }
    }

    /**
     * Rebuilds the whole list on every call from what the loaders hold now. The favourites query
     * is used only to learn whether it is still loading. The catalog supplies the subscribed
     * block, and the configured sections follow. Example: if nothing is loading and three
     * newspapers are found, items becomes Success with a Top header, then the subscribed and
     * section blocks.
     */
    public final void reloadSections() {
        boolean favoritesLoading;
        Resource<List<Newspaper>> resource;
        boolean subscribedLoading;
        Resource<List<Newspaper>> loadCatalog;
        boolean sectionsLoading;
        Resource result;
        // hashSet collects every newspaper already placed; the subscribed block and all sections
        // share it, so no newspaper is listed twice.
        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        Service service = androidx.recyclerview.widget.g_2.a();
        if (service == null) {
            resource = null;
        } else {
            NewspaperFilter createFavoritesFilter = CatalogFilters.createFavoritesFilter(BundleUtils.toList(new Service[]{service}));
            resource = this.contentLoader.loadNewspapers(createFavoritesFilter, new SubscribedIdsLambda(this));
        }
        // Only a Loading favourites resource counts as loading; a null resource, when there is no
        // service, counts as finished.
        if (resource instanceof Resource.Loading) {
            favoritesLoading = true;
        } else {
            favoritesLoading = false;
        }
        if (androidx.recyclerview.widget.g_2.a() == null) {
            loadCatalog = null;
        } else {
            loadCatalog = this.catalogRepository.loadCatalog(new SubscriptionsLoadedLambda(this));
            // Whatever data the catalog resource carries is shown under a Big subscribed header,
            // whether or not it is still loading; an absent or empty list adds no header.
            List list = loadCatalog.getData();
            if (list == null) {
                list = EmptyList.INSTANCE;
            }
            if (!list.isEmpty()) {
                hashSet.addAll(list);
                String string = this.resourcesManager.getString(R.string.oem_subscribed_newspapers_header);
                arrayList.add(new PublicationItem.HeaderItem(string, "", PublicationItem.HeaderSize.Big));
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    arrayList.add(new PublicationItem.NewspaperItem((Newspaper) it2.next()));
                }
            }
        }
        if (!BundleUtils.isLoading(loadCatalog)) {
            subscribedLoading = false;
        } else {
            subscribedLoading = true;
        }
        // Only All, Categories, TopMagazines and TopNewspapers sections are built; other
        // configured types are dropped.
        List list2 = PubHubConfiguration.Companion.getPubHubConfiguration().getItems();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : list2) {
            Section section = (Section) obj;
            if (BundleUtils.setOf(new Type[]{Type.All, Type.Categories, Type.TopMagazines, Type.TopNewspapers}).contains(section.getType())) {
                arrayList2.add(obj);
            }
        }
        List list3 = arrayList2;
        // When no usable section is configured, a single All section sorted by Order stands in.
        if (arrayList2.isEmpty()) {
            list3 = BundleUtils.listOf(new Section(Type.All, com.evsanor.pressreader.android.publications.model.Mode.List, Sort.Order, true, false, false, null, null, true, null, false, false, false, null));
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = list3.iterator();
        // Sections are added in order until one of them is still loading.
        while (true) {
            // When every section has been built without one still loading, the overall loading
            // flag falls back to whether the catalog is still loading.
            if (!it3.hasNext()) {
                sectionsLoading = subscribedLoading;
                break;
            }
            Section section2 = (Section) it3.next();
            // The section sort is converted once for the All and Top filters; Categories converts
            // it again below.
            NewspaperFilter.SortType newspaperFilterSortType = PubHubConfigurationKt.toNewspaperFilterSortType(section2.getSort());
            boolean loading;
            switch (section2.getType()) {
                case All: {
                    NewspaperFilter createAllFilter = CatalogFilters.createAllFilter();
                    CidFilter cidFilter = section2.getCidFilter();
                    List cidList;
                    if (cidFilter instanceof CidFilter.Cid) {
                        // A Cid filter's comma-separated value becomes the cid list, so "a,b"
                        // gives [a, b]; without a Cid filter the list is empty.
                        cidList = StringsKt.split(((CidFilter.Cid) cidFilter).getCid(), new String[]{","}, false, 0);
                    } else {
                        cidList = EmptyList.INSTANCE;
                    }
                    createAllFilter.cidList = cidList;
                    createAllFilter.setSortType(newspaperFilterSortType);
                    // A missing title becomes an empty string for the header.
                    String title = section2.getTitle();
                    if (title == null) {
                        title = "";
                    }
                    createAllFilter.title = title;
                    createAllFilter.skipSupplements = true;
                    createAllFilter.skipSupplementsSelection = true;
                    loading = addFilteredNewspapers(this, arrayList3, hashSet, createAllFilter);
                    break;
                }
                case Categories: {
                    CategoryState categoriesLoader = this.categoriesLoader;
                    // load is called on every rebuild, and its callback rebuilds again once
                    // categories arrive; the cached categories are read right after.
                    categoriesLoader.load(new CategoriesLoadedLambda(this));
                    Resource<List<Category>> resource3 = categoriesLoader.categories;
                    List<Category> data = resource3.getData();
                    // loading first reflects whether the categories themselves are loading. Once
                    // categories exist, each category's query result replaces it.
                    loading = resource3 instanceof Resource.Loading;
                    if (data != null && (!data.isEmpty())) {
                        NewspaperFilter.SortType newspaperFilterSortType2 = PubHubConfigurationKt.toNewspaperFilterSortType(section2.getSort());
                        SubConfig subConfig = section2.getSubConfig();
                        Sort sort;
                        NewspaperFilter.SortType categorySortType;
                        // A sort in the sub config orders the newspapers inside each category;
                        // without one, the section sort is used. The section sort always orders
                        // the categories themselves.
                        if (subConfig == null || (sort = subConfig.getSort()) == null
                                || (categorySortType = PubHubConfigurationKt.toNewspaperFilterSortType(sort)) == null) {
                            categorySortType = newspaperFilterSortType2;
                        }
                        Iterator<Category> it4 = CatalogFilters.sortCategories(data, newspaperFilterSortType2).iterator();
                        while (true) {
                            if (!it4.hasNext()) {
                                break;
                            }
                            NewspaperFilter createCategoryFilter = CatalogFilters.createCategoryFilter(it4.next(), categorySortType);
                            createCategoryFilter.skipSupplements = true;
                            createCategoryFilter.skipSupplementsSelection = true;
                            // Each category forms its own header block, and the loop stops at the
                            // first category still loading, so later categories wait for a later
                            // rebuild.
                            loading = addFilteredNewspapers(this, arrayList3, hashSet, createCategoryFilter);
                            if (loading) {
                                break;
                            }
                        }
                    }
                    break;
                }
                case TopMagazines: {
                    NewspaperFilter createTopMagazinesFilter = CatalogFilters.createTopMagazinesFilter(newspaperFilterSortType);
                    createTopMagazinesFilter.skipSupplements = true;
                    createTopMagazinesFilter.skipSupplementsSelection = true;
                    loading = addFilteredNewspapers(this, arrayList3, hashSet, createTopMagazinesFilter);
                    break;
                }
                case TopNewspapers: {
                    NewspaperFilter createTopNewspapersFilter = CatalogFilters.createTopNewspapersFilter(newspaperFilterSortType);
                    createTopNewspapersFilter.skipSupplements = true;
                    createTopNewspapersFilter.skipSupplementsSelection = true;
                    loading = addFilteredNewspapers(this, arrayList3, hashSet, createTopNewspapersFilter);
                    break;
                }
                default:
                    loading = false;
                    break;
            }
            // Stopping at the first section still loading keeps later sections out until it
            // finishes, and its callback then drives a rebuild that gets further.
            if (loading) {
                sectionsLoading = true;
                break;
            }
        }
        // Section blocks always follow the subscribed block.
        arrayList.addAll(arrayList3);
        // The list becomes Success as soon as it holds any item and favourites are done, even
        // while the catalog or a section is loading; the Top onboarding header goes first.
        // Example: favourites done, catalog loading with no data, one section with two newspapers
        // gives Top header, section header and two items.
        if (!favoritesLoading && arrayList.size() > 0) {
            String string2 = this.resourcesManager.getString(R.string.oem_onboarding_header);
            arrayList.add(0, new PublicationItem.HeaderItem(string2, "", PublicationItem.HeaderSize.Top));
            result = new Resource.Success<>(arrayList, false);
        } else if (!favoritesLoading && !subscribedLoading && !sectionsLoading) {
            result = new Resource.Error<>(this.resourcesManager.getString(R.string.error_contacting_server), true, null, 12);
        } else {
            result = new Resource.Loading<>(null, 3);
        }
        // LiveData.setValue must run on the main thread, so this method, including calls from load
        // callbacks, must be called there.
        this.items.setValue(result);
        updateViewState();
    }

    /** The search results' newspapers as the list's newspaper items, in the state of the search. */
    public static Resource<List<PublicationItem<?>>> toSearchItems(Resource<PublicationsSearchResult> state) {
        List<PublicationItem<?>> items = new ArrayList<>();
        PublicationsSearchResult result = state.getData();
        // A result with no data, or with no newspaper data, yields an empty item list.
        List<Newspaper> newspapers = result != null ? result.getNewspapers().getData() : null;
        if (newspapers != null) {
            for (Newspaper newspaper : newspapers) {
                items.add(new PublicationItem.NewspaperItem(newspaper));
            }
        }
        return state.map(items);
    }
}
