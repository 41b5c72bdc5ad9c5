/*
 * Shows a filtered list of publications driven by a SearchViewModel. onAttach fetches the
 * view-model factory from the app component, and onViewCreated then builds the view model. It
 * seeds the view model from the "filter", "haveIssues" and "onlyTitles" arguments, wires the
 * toolbar, filter view and list, and observes the layout mode and the search results. Each
 * non-idle result passes through onStateChanged, which refreshes the toolbar filters and then
 * calls setLayoutMode to render the rows and the loading status. The layoutMode field is shared
 * state: the observer only stores it, and it is read on the next render.
 */
package app.publications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.filter.FilterItem
import app.filter.LayoutMode
import app.authorization.ui.SwitchClickListener
import app.catalog.ui.PublicationsAdapter
import app.connection.Resource
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.PressReaderApp
import app.display.AppUtils
import app.filter2.FilterSource
import app.filter2.SearchResult
import app.filter2.SearchViewModel
import app.navigation.NavigationPaths
import app.reader.views.NavItem
import androidx.core.view.doOnLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView

internal class PublicationsListFragment : BasePublicationsFragment(), HubChildFragment {

    companion object

    /**
     * Set in onAttach. It must be set before onViewCreated builds the view model with it.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Cleared in onDestroyView so the fragment does not keep the destroyed view, which is why
     * every use goes through a safe call.
     */
    @JvmField var listView: PublicationsListView? = null
    public override lateinit var viewModel: SearchViewModel
    internal var layoutMode = LayoutMode.Grid

    override val headerTitle: String
        get() = viewModel.query

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_publications_list, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the held component is not an AppComponent2.
        viewModelProvider = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).viewModelFactoryProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[SearchViewModel::class.java]
        // setup runs only when a "filter" parcelable was passed. Missing boolean arguments read as
        // false.
        args.getParcelable<NewspaperFilter>("filter")?.let { filter ->
            viewModel.setup(filter, args.getBoolean("haveIssues"), args.getBoolean("onlyTitles"))
        }
        super.setupFilters()
        // Renders any result the view model already holds. While it holds none, this only stores
        // the mode.
        setLayoutMode(layoutMode)

        viewModel.layoutMode.observe(viewLifecycleOwner) { onLayoutModeChanged(it) }
        viewModel.searchResult.observe(viewLifecycleOwner) { onStateChanged(it) }
        // When filters are enabled, the toolbar is filled once here. With no result or an idle
        // one, updateToolbar falls back to the base implementation.
        if (PressReaderApp.instance.appConfiguration.publications.filtersEnabled) {
            updateToolbar(emptyList(), false)
        }

        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        setToolbar(toolbar)
        setFilterView(view.findViewById(R.id.filter_view))

        listView = view.findViewById(R.id.publications_list_view)
        listView?.apply {
            // haveIssues may be null, and null counts as false.
            haveIssues = viewModel.haveIssues == true
        }
        listView?.listener = PublicationsListViewListener(this)
        // Category-like filters hide the search icon unless the resources allow it
        toolbar.setSearchIconVisible(
            (view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)
                    || !viewModel.filterState.currentFilter.let {
                // Example: for path "category.news" with the first resource false, the icon is
                // hidden. Whatever the path, the icon also needs
                // publications_details_search_enabled to be true.
                it.path.startsWith("category.") || it.path.startsWith("language.") || it.path.startsWith(
                    "country."
                ) || it.path.startsWith("books.")
            })
                    && view.resources.getBoolean(R.bool.publications_details_search_enabled)
        )

        // TopOffsetAction runs once the toolbar has been laid out.
        toolbar.doOnLayout(TopOffsetAction(this))
        toolbar.setOnBackClickListener(RouterFragmentAction(this))

        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)?.apply {
            button?.setOnClickListener(SwitchClickListener(this@PublicationsListFragment, 17))
        }

        toolbar.detailsListener =
            PublicationsToolbarListener(this@PublicationsListFragment, toolbar.listener)
    }

    override fun refreshContent() {}

    /**
     * Only with a non-idle result does this fill the toolbar from the result's filter lists.
     * Category filters are passed only when showCategories is true. The nav item is HOME when the
     * parent's arguments hold "IS_HOME", else EXPLORE, and null book categories become an empty
     * list. A result whose data is null changes nothing.
     */
    public override fun updateToolbar(categoryFilters: List<FilterItem>, showCategories: Boolean) {
        val content = viewModel.searchResult.value

        if (content == null || content is Resource.Idle) {
            super.updateToolbar(categoryFilters, showCategories)
            return
        }

        content.data?.also { data ->
            toolbar?.updateFilters(
                viewModel,
                data.filter,
                data.countries,
                data.categories,
                data.languages,
                data.regions,
                if (showCategories) categoryFilters else null,
                if ((parentFragment?.arguments?.containsKey("IS_HOME") == true)) NavItem.HOME else NavItem.EXPLORE,
                data.customCategories,
                data.bookCategories ?: emptyList()
            )
        }
    }

    fun setLayoutMode(layoutMode: LayoutMode) {
        this.layoutMode = layoutMode

        view?.let { view ->
            viewModel.searchResult.value?.let { contentWrapper ->
                if (contentWrapper is Resource.Idle) {
                    // An idle result renders nothing, not even the loading status.
                    return@let
                }

                if (contentWrapper is Resource.Success) {
                    // A later page of a book search (offset above 0) is appended to the rows shown,
                    // less the loader row (type 16); any other result replaces them.
                    val items = (listView?.itemsRecycler?.adapter as? PublicationsAdapter)?.currentList
                        ?.filter { it.type != 16 }
                        ?: emptyList()

                    // Example: with offset 20 and an adapter holding 20 rows plus the loader row,
                    // the 20 rows are kept and the new page follows them. With offset 0, only the
                    // new newspapers are shown.
                    val listItems = (if ((contentWrapper.data?.offset ?: 0) > 0) items else emptyList()) + (contentWrapper.data?.newspapers ?: emptyList())
                    listView?.showNewspapers(listItems, viewModel.searchText, viewModel.filterState.currentFilter.mode)
                    // Runs on every successful result, for the filter currently selected.
                    NavigationPaths.instance.openFilteredPath(requireActivity(), viewModel.filterState.currentFilter, null)
                }

                // Every state is shown in the loading status view, with no custom message, but a
                // loading state over rows already listed.
                if (contentWrapper !is Resource.Loading || (contentWrapper.data?.totalCount ?: 0) == 0) {
                    // Example: Loading with totalCount 0 shows the loading view. Loading with
                    // totalCount 40 is skipped, so the listed rows stay visible.
                    AppUtils.bindLoadingStatus(
                        contentWrapper,
                        view.findViewById(R.id.publications_list_loading_status_view),
                        null
                    )
                }
            }
        }
    }

    /**
     * Only stores the mode. The list is not re-rendered until the next result or an explicit
     * setLayoutMode call.
     */
    private fun onLayoutModeChanged(layoutMode: LayoutMode) {
        this.layoutMode = layoutMode
    }

    private fun onStateChanged(contentWrapper: Resource<SearchResult>?) {
        // Null and idle results are ignored, so the toolbar and list keep their current content.
        if (contentWrapper == null || contentWrapper is Resource.Idle) {
            return
        }

        // No category filters are passed, so the toolbar receives null for them.
        updateToolbar(emptyList(), false)
        setLayoutMode(layoutMode)
    }
}
