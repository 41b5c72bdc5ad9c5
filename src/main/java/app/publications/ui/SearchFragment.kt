package app.publications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonParser
import com.evsanor.ledevoirandroid.R
import app.ui.binding.SearchBinding
import app.books.BookCatalog
import app.books.InterestManager
import app.catalog.SearchItem
import app.catalog.ui.BooksFragment
import app.catalog.ui.BooksFragment.SearchSection
import app.catalog.ui.ResultsConsumer
import app.connection.Resource
import app.connection.Resource.Idle
import app.connection.Resource.Loading
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.PressReaderApp
import app.filter2.ArticlesModeObserver
import app.filter2.ArticlesSearchObserver
import app.filter2.BooksResultHandler
import app.filter2.CombinedSearchObserver
import app.filter2.LoadingStateObserver
import app.filter2.MediatorObserver
import app.filter2.PublicationsSearchObserver
import app.dispatch2.CallbackDispatcher
import app.events.MultiConsumer
import app.observers.FragmentObserver
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.filter2.SearchViewModel2
import accounts.LiveDataObserver
import app.observers.ChangeObserver
import app.observers.DispatchingObserver
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import observers.ResultObserver
import app.routing.RoutedCallback
import app.issue.BookLicenseController
import app.reading.fragments.BaseBindingFragment
import app.flow.ReaderModule
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Builds the search screen. The first time the view model is used, it wires the repository's
 * LiveData into the view model's mediator states. Every time the view is created, it observes
 * those states, sets up the tab pager and configures the search field.
 */
class SearchFragment : BaseBindingFragment<SearchBinding>(), ResultsConsumer {

    /**
     * The add callback ignores its three arguments. This listener is registered on both routers in
     * onBindingCreated and removed from them in onDetach.
     */
    val routerListener = RoutedCallback().apply {
        add = { _, _, _ -> }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SearchBinding =
        SearchBinding::inflate

    override fun shouldBindInCreateView() = false

    override fun onBindingCreated(viewBinding: SearchBinding) {
        mainRouter?.addOnBackStackChangedListener(routerListener)
        dialogRouter?.addOnBackStackChangedListener(routerListener)

        // The view model is scoped to this fragment's viewModelStore, so it outlives the view.
        // That is why the hasNetwork check below can tell the first setup apart from a re-created
        // view.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(SearchViewModel2::class.java)

        val isOpenedFromDownloaded = args.getBoolean("opened_from_downloaded", false)

        // hasNetwork starts out null, so this block runs once per view model. Assigning it marks
        // the mediators as wired. Adding the same source again with a new observer would make
        // MediatorLiveData.addSource throw.
        if (viewModel.hasNetwork == null) {
            viewModel.hasNetwork = isOpenedFromDownloaded

            ReaderModule.attachEmptyObserver(viewModel.publicationsState)
            ReaderModule.attachEmptyObserver(viewModel.recentSearches)

            val repository = viewModel.searchRepository

            viewModel.articlesQueryState = repository.articlesLiveData

            // When opened from downloaded content, two repository sources are merged into a fresh
            // mediator, and each feeds it through a MediatorObserver. Otherwise the publications
            // search's result LiveData is used directly.
            val articlesQueryTextSource =
                if (isOpenedFromDownloaded) {
                    MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
                        addSource(viewModel.searchRepository.publicationsSearchLiveData, MediatorObserver(this, viewModel))
                        addSource(viewModel.searchRepository.publicationsLiveData, MediatorObserver(this, viewModel))
                    }
                } else {
                    repository.publicationsSearch.resultsLiveData
                }

            viewModel.articlesQueryText = articlesQueryTextSource

            // isCategoryFilterState is recomputed by a LoadingStateObserver whenever any of these
            // three sources emits.
            for (source in listOf(viewModel.articlesQueryState,
                    articlesQueryTextSource,
                    viewModel.feedSearchState)) {
                // The unchecked cast to LiveData<Any?> lets one observer type serve sources with
                // different element types. It holds at runtime because generics are erased.
                viewModel.isCategoryFilterState.addSource(source as LiveData<Any?>, LoadingStateObserver(viewModel))
            }

            // The books and articles result states both listen to the same two query sources, each
            // through its own observer.
            for (source in listOf(viewModel.articlesQueryState, viewModel.articlesQueryText)) {
                val liveData = source as LiveData<Any?>
                viewModel.booksSearchResultState.addSource(liveData, PublicationsSearchObserver(viewModel))
                viewModel.articlesSearchResultState.addSource(liveData, ArticlesSearchObserver(viewModel))
            }

            // feedSearchResultState merges all four search states through a
            // CombinedSearchObserver.
            for (source in listOf(viewModel.articlesQueryState,
                    viewModel.articlesQueryText,
                    viewModel.feedSearchState,
                    viewModel.bookSearchState)) {
                viewModel.feedSearchResultState.addSource(source as LiveData<Any?>, CombinedSearchObserver(viewModel))
            }

            // map returns derived LiveData that converts each emitted state with toBooleanState.
            // It only updates while something observes it.
            viewModel.interestsSearchStatus =
                viewModel.feedSearchState.map { viewModel.toBooleanState(it) }
            viewModel.booksSearchStatus =
                viewModel.bookSearchState.map { viewModel.toBooleanState(it) }

            // The loading mediator is passed into each ArticlesModeObserver together with the view
            // model, so the observer has the mediator it is attached to.
            for (source in listOf(viewModel.isLoadingState,
                    viewModel.pagedBooksEvents,
                    viewModel.articlesQueryState)) {
                val loadingState = viewModel.publicationsLoadingState
                loadingState.addSource(source as LiveData<Any?>, ArticlesModeObserver(loadingState, viewModel))
            }

            // An InterestManager is created only when regions are enabled and a default service
            // exists. Otherwise interestManager is left as it was.
            if (viewModel.isRegionsEnabled) {
                PressReaderApp.getInstance().router.defaultService?.let { service ->
                    viewModel.interestManager = InterestManager(service)
                }
            }

            // With recent searches enabled, publicationsResultState merges the recent searches
            // with the catalog and loadBooks starts the load. Otherwise, publicationsState is
            // first set to Loading and the trending list is used instead.
            if (viewModel.recentSearchesEnabled) {
                viewModel.publicationsResultState.addSource(viewModel.recentSearches, ObserverDispatcher(viewModel, 10))
                viewModel.publicationsResultState.addSource(repository.catalogLiveData, LiveDataObserver(viewModel, 11))

                viewModel.loadBooks()
            } else {
                viewModel.publicationsState.value = Loading()
                val resultHandler = BooksResultHandler(viewModel)
                with(repository) {
                    // Nothing new starts while a load is in flight. Only an Idle state with a
                    // default service starts one. Moving publicationResults to loading first means
                    // a later pass sees Loading and skips this.
                    if (publicationResults !is Loading<*>) {
                        if (publicationResults is Idle<*> &&
                                PressReaderApp.getInstance().router.defaultService != null) {
                            publicationResults = publicationResults.toLoading()
                            // Trending searches come from a fixed built-in list
                            val trending = JsonParser.parseString("[{\"name\": \"Helena Marsh\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]")
                                .asJsonArray
                                .map { SearchItem.TrendingItem(it.asJsonObject) }
                            // Single.fromObservable over Observable.just emits the list once on
                            // the main thread. The success and error paths both go through
                            // resultHandler, and the disposable is kept in the repository's
                            // disposables.
                            disposables.add(
                                Single.fromObservable(Observable.just(trending))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        CallbackDispatcher(this, resultHandler, 7),
                                        MultiConsumer(this, resultHandler, 11))
                            )
                        }
                    }

                    // This runs whichever branch was taken, with the current state. That is the
                    // loading state just set, an existing result, or a load already in progress.
                    viewModel.onBooksResult(publicationResults)
                }
            }

            // prepare runs on a computation thread. The completion is ignored, and if feedPager is
            // null the callable does nothing. The disposable is held in feedDisposables.
            viewModel.feedDisposables.add(
                Completable.fromCallable {
                    viewModel.feedPager?.prepare()
                }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {}
            )
        }

        // These observers are registered on every view creation and tied to viewLifecycleOwner, so
        // they go away with the view. The state observed matches the branch that feeds it above.
        if (viewModel.recentSearchesEnabled) {
            viewModel.publicationsResultState.observe(viewLifecycleOwner, DispatchingObserver(this, 8))
        } else {
            viewModel.publicationsState.observe(viewLifecycleOwner, DispatchingObserver(this, 8))
        }

        viewModel.publicationsLoadingState.observe(viewLifecycleOwner, ObserverDispatcher2(this, 9))
        viewModel.hasFeedSearch.observe(viewLifecycleOwner, ObserverDispatcher(this, 9))
        viewModel.isCategoryFilterState.observe(viewLifecycleOwner, LiveDataObserver(this, 10))
        viewModel.searchItems.observe(viewLifecycleOwner, ChangeObserver(this, 6))

        viewModel.errorMessage.observe(viewLifecycleOwner, ResultObserver(this, 10))
        viewModel.selectedBookState.observe(viewLifecycleOwner, FragmentObserver(this, 10))

        // The pager and tabs are set up only when both routerFragment and activityAsMain are
        // available.
        routerFragment?.let {
            val viewPager = binding.viewPager
            val tabLayout = binding.searchResultsTabLayout

            activityAsMain?.let { main ->
                val adapter =
                    BooksFragment(
                        context = main,
                        routerFragment = it,
                        lifecycleOwner = viewLifecycleOwner,
                        viewModel = viewModel,
                        seeAllListener = this,
                        includeAll = viewModel.featuresVisible,
                        includePublications = viewModel.featuresVisible,
                        includeInterests = viewModel.isRegionsEnabled,
                        includeBooks = viewModel.isBooksEnabled,
                        bookCatalog = openBookHelper,
                        bookSettings = booksRepository
                    )

                // Setting the offscreen limit to the section count keeps every section page alive
                // while switching tabs.
                viewPager.offscreenPageLimit = adapter.sections.size
                viewPager.adapter = adapter
                // Restores the tab from pagedBooksEvents. For example, with sections [All,
                // Publications, Articles] and the value Articles, the position is 2, which is
                // selected. A position of 0, -1 for an absent section, or one past itemCount
                // leaves the current item unchanged.
                tabPositionOf(viewModel.pagedBooksEvents.value)?.let { position ->
                    if (position > FIRST_TAB && position < adapter.itemCount) {
                        viewPager.currentItem = position
                    }
                }
                viewPager.registerOnPageChangeCallback(WeakViewModelPageCallback(this@SearchFragment, adapter))
                // Tabs are bound by the adapter for each position. tabSelectedListener is added
                // afterwards.
                TabLayoutMediator(tabLayout, viewPager) { tab, position -> adapter.bindTab(tab, position) }.attach()
                tabLayout.addOnTabSelectedListener(tabSelectedListener)
            }
        }

        viewBinding.searchSuggestionsView.clickedListener = SearchSuggestionsListener(this)

        viewBinding.searchView.apply {
            if (viewModel.isRegionsEnabled) {
                setHint(R.string.publications_stories_interests)
            } else {
                setHint(R.string.publications_stories)
            }

            // Restores the query held by the repository, so a re-created view shows the previous
            // text.
            setText(viewModel.searchRepository.searchText)

            // Swaps the magnifier icon for a back arrow. The safe call skips this if the view has
            // no such id.
            findViewById<ImageView?>(com.appboy.ui.R.id.search_mag_icon)
                ?.setImageResource((R.drawable.ic_arrow_back_black_24dp))

            listener = SearchQueryListener(this@SearchFragment)
            showBackIcon = true
            forceShowBackIcon = true
            setOnMagIconClick(BackPressAction(this@SearchFragment))
            setOnCloseClick(ResetSearchAction(this@SearchFragment))
            requestSearchFocus()
        }
        // The search argument is removed after use, so it is applied only once and not again when
        // the view is re-created. It is set after the repository text, so it wins.
        args.getString("search")?.let {
            args.remove("search")
            viewBinding.searchView.setText(it)
        }

        viewBinding.searchResultsContainer.setInterceptTouchListener(ViewTouchListener(this, viewBinding))
    }

    /**
     * Returns null when the section is null or the adapter is not a BooksFragment. Returns -1 when
     * the adapter has no such section.
     */
    fun tabPositionOf(section: SearchSection?): Int? {
        return section?.let {
            (binding.viewPager.adapter as? BooksFragment)?.sections?.indexOf(it)
        }
    }

    companion object {
        const val FIRST_TAB = 0
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var openBookHelper: BookLicenseController

    @Inject
    lateinit var booksRepository: BookCatalog

    /**
     * Assigned in onBindingCreated. Reading it before then throws.
     */
    lateinit var viewModel: SearchViewModel2

    /**
     * Injection happens here, before any view is created, so the injected fields are ready by
     * onBindingCreated. The search-results event is tracked on each attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).inject(this)
        PressReaderApp.getInstance().analyticsTracker.trackSearchResults()
    }

    override fun onDetach() {
        super.onDetach()

        mainRouter?.removeOnBackStackChangedListener(routerListener)
        dialogRouter?.removeOnBackStackChangedListener(routerListener)
    }

    /**
     * Any tab selection dismisses the search field's focus. Analytics are sent only for positions
     * from 1 up to the section count, so the first tab is never tracked. A null tab maps to -1 and
     * is skipped.
     */
    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            binding.searchView.dismissIfFocused()

            (binding.viewPager.adapter as? BooksFragment)?.let {
                val position = tab?.position ?: -1
                if (position > 0 && position < it.sections.size) {
                    val tracker = PressReaderApp.getInstance().analyticsTracker
                    // elementAtOrNull gives null instead of throwing. Null and unlisted sections
                    // fall through to the empty else.
                    when (it.sections.elementAtOrNull(position)) {
                        SearchSection.Publications -> tracker.trackPublicationTabClick()
                        SearchSection.Articles -> tracker.trackSearchArticleTabClick()
                        SearchSection.Interests -> tracker.trackSearchInterestTabClick()
                        SearchSection.Books -> tracker.trackSearchBookTabClick()
                        else -> {}
                    }
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Switches to the tab of the given section with animation, then tracks the see-all click for
     * that section.
     */
    override fun deliver(destination: SearchSection) {
        tabPositionOf(destination)?.let {
            if (it >= 0) {
                // The listener is detached around the programmatic switch, so this change does not
                // also count as a tab click. It is re-added right after.
                binding.searchResultsTabLayout.removeOnTabSelectedListener(tabSelectedListener)
                binding.viewPager.setCurrentItem(it, true)
                binding.searchResultsTabLayout.addOnTabSelectedListener(tabSelectedListener)
            }
        }

        // Tracking still runs when the section has no tab and no switch happened.
        val tracker = PressReaderApp.getInstance().analyticsTracker
        when(destination) {
            SearchSection.Publications -> tracker.trackPublicationSeeAllClick()
            SearchSection.Articles -> tracker.trackSearchArticleSeeAllClick()
            SearchSection.Interests -> tracker.trackSearchInterestSeeAllClick()
            SearchSection.Books -> tracker.trackSearchBookSeeAllClick()
            else -> {}
        }
    }
}
