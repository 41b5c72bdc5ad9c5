/*
 * Shows the onboarding screen where the user picks publications from a grid, with a second grid
 * for search results, a search field in the toolbar, a loading and error status view, and a footer
 * continue button. onCreateView inflates and sizes the views and wires their listeners. It then
 * gets PublicationsViewModel from the injected factory, calls prepare with the destination and
 * mode arguments, and observes the view model's LiveData through dispatcher objects that hand
 * values back to this fragment. applyPublicationsState and updateAdapterItems push item lists into
 * the grid that matches a mode. updateFooter recolors the continue button for each view state, and
 * updateToolbarScroll fades the app bar in as the grid scrolls.
 */
package app.publications

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import accounts.LiveDataObserver
import app.callbacks.ClickDispatcher
import app.callbacks.DialogClickDispatcher
import app.catalog.Newspaper
import app.connection.Resource
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.display.AppUtils
import app.library3.PublicationsViewModel
import app.observers.ChangeObserver
import app.observers.DispatchingObserver
import app.observers.FragmentObserver
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.onboarding.ui.OnboardingAdapter
import app.onboarding.ui.PublicationBinder
import app.reading.fragments.BaseController
import publicationsui.PublicationItem
import app.state.PublicationsMode
import app.state.ViewState
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView
import observers.ResultObserver
import util.BundleUtils

class OemOnboardingFragment : BaseController() {
    /**
     * Each view field is assigned in onCreateView and set back to null in onDestroyView, so the
     * fragment keeps no view after its view is destroyed.
     */
    var appBar: AppBarLayout? = null
    @JvmField var toolbar: Toolbar? = null
    var searchButton: View? = null
    @JvmField var searchView: SearchView? = null
    var continueButtonContainer: View? = null
    var continueButton: Button? = null
    var loadingStatusView: LoadingStatusView? = null

    /**
     * gridView holds the full publication list and searchGridView holds search results. Both get
     * the same padding, spacing and layout from setupGrid.
     */
    @JvmField var gridView: RecyclerView? = null
    @JvmField var searchGridView: RecyclerView? = null

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: PublicationsViewModel

    /**
     * Back always counts as handled here, and what it does is left to the view model's
     * onBackPressed.
     */
    override fun handleBack(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val appComponent = AppInitializer.companion.component
        if (appComponent != null) {
            viewModelFactory = (appComponent as AppComponentImpl).factoryProvider.get()
        }

        val view = inflater.inflate(R.layout.oem_onboarding, container, false)
        gridView = view.findViewById(R.id.oem_onboarding_grid)
        searchGridView = view.findViewById(R.id.oem_onboarding_grid_search)
        appBar = view.findViewById(R.id.oem_onboarding_appbar)
        toolbar = view.findViewById(R.id.oem_onboarding_toolbar)
        searchButton = view.findViewById(R.id.oem_onboarding_search_button)
        searchView = view.findViewById(R.id.oem_onboarding_search_view)
        continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container)
        continueButton = view.findViewById(R.id.oem_onboarding_continue_button)
        loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view)

        val gridHorizontalPadding = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        // The toolbar content starts at the grid padding plus the cell padding, so the title lines
        // up with the first cell's content; for example, 16 px plus 8 px gives a 24 px start
        // inset.
        val toolbarInsetStart = (gridHorizontalPadding
                + view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding))
        toolbar!!.setContentInsetsAbsolute(toolbarInsetStart, 0)
        // Horizontal padding is set to zero so that only the absolute content inset places the
        // toolbar content.
        toolbar!!.setPadding(
            0,
            toolbar!!.paddingTop,
            0,
            toolbar!!.paddingBottom
        )

        // The search field's right padding uses the same inset, so its end mirrors the grid's
        // content edge on the other side.
        searchView?.let {
            it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    toolbarInsetStart,
                    it.paddingBottom
            )
        }

        // The span lookup installed here reads the adapter at layout time, so the grids can be set
        // up before any adapter exists.
        setupGrid(gridView!!)
        setupGrid(searchGridView!!)

        // Add extra space to the top of the search list.
        val verticalSpacing = view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        // Only the top padding changes here; the bottom padding keeps the footer height that
        // setupGrid set.
        searchGridView!!.setPadding(
            searchGridView!!.paddingLeft,
            verticalSpacing,
            searchGridView!!.paddingRight,
            searchGridView!!.paddingBottom
        )

        // Only the main grid drives the toolbar fade; the search grid has its own listener.
        gridView?.addOnScrollListener(PublicationsScrollListener(this, toolbar!!))
        searchGridView?.addOnScrollListener(SearchScrollListener(this))

        searchView?.listener = SearchQueryListener(this)
        searchButton?.setOnClickListener(ClickDispatcher(this, 10))
        searchView?.setOnMagIconClick(ReloadPublicationsAction(this))
        searchView?.setOnCloseClick(ClearSearchAction(this))
        continueButton?.setOnClickListener(DialogClickDispatcher(this, 13))

        loadingStatusView?.button?.setOnClickListener(com.appboy.ui.inappmessage.d_2(this, 17))

        // The view model is scoped to this fragment's viewModelStore, so it outlives a recreated
        // view of the same fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(PublicationsViewModel::class.java)

        // A missing destination falls back to the home screen, and a missing mode becomes an empty
        // string.
        val destination = args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        val mode = args.getString("MODE_KEY", "")
        // prepare runs before any observer is attached below.
        viewModel.prepare(destination, mode)

        viewModel.publicationsMode.observe(viewLifecycleOwner, ObserverDispatcher2(this, 3))
        viewModel.errorEvent.observe(viewLifecycleOwner, ObserverDispatcher(this, 5))
        viewModel.currentNewspaper.observe(viewLifecycleOwner, LiveDataObserver(this, 5))
        viewModel.items.observe(viewLifecycleOwner, ResultObserver(this, 4))
        viewModel.searchResults.observe(viewLifecycleOwner, FragmentObserver(this, 4))

        // Applying an existing state right away sets the footer as soon as the view is built,
        // instead of waiting for the observer's first delivery once the view lifecycle starts.
        val state = viewModel.viewState.value
        if (state != null) {
            updateFooter(state)
        }

        viewModel.viewState.observe(viewLifecycleOwner, DispatchingObserver(this, 2))
        viewModel.navigationEvent.observe(viewLifecycleOwner, ChangeObserver(this, 2))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        appBar = null
        toolbar = null

        gridView = null
        searchGridView = null

        searchButton = null
        searchView = null

        continueButtonContainer = null
        continueButton = null

        loadingStatusView = null
    }

    /**
     * The bottom padding equals the footer height, and clipToPadding is off, so the last row can
     * scroll clear of the footer while items still draw behind the padding.
     */
    fun setupGrid(gridView: RecyclerView) {
        val gridHorizontalPadding = gridView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        gridView.setPadding(
                gridHorizontalPadding,
                gridView.paddingTop,
                gridHorizontalPadding,
                gridView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height)
        )
        gridView.setClipToPadding(false)

        val verticalSpacing = gridView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        // Vertical spacing goes below cells, but views of PublicationsHeaderView are excluded from
        // it.
        gridView.addItemDecoration(
            OemOnboardingItemDecoration(verticalSpacing).apply {
                excludedClasses = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
            }
        )

        val columnCount = gridView.resources.getInteger(R.integer.oem_onboarding_column_count)
        val gridLayoutManager = GridLayoutManager(gridView.context, columnCount)
        // Items of view type 2 span the whole row and all others take one column; for example,
        // with 3 columns a type-2 item uses 3 spans. With no adapter, every position gets 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when (gridView.adapter?.getItemViewType(position)) {
                2 -> columnCount
                else -> 1
            }
        }
        gridView.setLayoutManager(gridLayoutManager)
    }

    /**
     * The grid is looked up again from the fragment's current view, not from the fields, and this
     * returns null once the view is gone.
     */
    fun getRecyclerView(isSearchMode: Boolean): RecyclerView? =
        if (isSearchMode) view?.findViewById(R.id.oem_onboarding_grid_search) else view?.findViewById(R.id.oem_onboarding_grid)

    fun isSearchMode() = viewModel.publicationsMode.value == PublicationsMode.PublicationsSearch

    /**
     * Only the grid for the current mode updates the status view, and for search it may also clear
     * the query. A list for the other mode is only stored in its grid.
     */
    fun applyPublicationsState(state: Resource<List<PublicationItem<*>>>, stateMode: PublicationsMode) {
        val isSearchGrid = (stateMode == PublicationsMode.PublicationsSearch)
        if (viewModel.publicationsMode.value == stateMode) {
            // The main grid shows an empty loading message and no custom error message.
            val loadingMessage = if (isSearchGrid) activity?.getString(R.string.onboarding_searching_publications) else ""
            val errorMessage = if (isSearchGrid) {
                // The search error text is formatted with the current filter keyword, or with an
                // empty string when there is no keyword.
                String.format(
                    getString(R.string.onboarding_error_searching_publications),
                    viewModel.searchViewModel.currentFilter.filterKeyword ?: ""
                )
            } else {
                null
            }

            AppUtils.bindLoadingStatusEmpty(state, loadingStatusView, loadingMessage, errorMessage)

            updateAdapterItems(state.data ?: emptyList(), isSearchGrid)

            // When the search state goes Idle, the search text is cleared.
            if (state is Resource.Idle<*> && isSearchGrid) {
                searchView?.setText(null)
            }
        } else {
            updateAdapterItems(state.data ?: emptyList(), isSearchGrid)
        }
    }

    /**
     * The adapter is created the first time a list arrives, and the binder's listener and its
     * loader's listener both point to one thumbnail delegate for this grid.
     */
    fun updateAdapterItems(items: List<PublicationItem<*>>, isSearchGrid: Boolean) {
        val recyclerView = getRecyclerView(isSearchGrid) ?: return

        val adapter = recyclerView.adapter as? OnboardingAdapter
        if (adapter == null) {
            val imageSelector2 = PublicationBinder()
            val thumbnailDelegate = PublicationThumbnailDelegate(this, isSearchGrid)
            imageSelector2.listener2 = thumbnailDelegate
            imageSelector2.loader.listener = thumbnailDelegate
            recyclerView.adapter = OnboardingAdapter(imageSelector2).apply {
                submitList(items)
            }
        } else {
            // clear the current list before submitting new search results
            if (isSearchGrid && items.isNotEmpty()) {
                adapter.submitList(null)
            }
            adapter.submitList(items)
        }
    }

    /**
     * The first NewspaperItem equal to the newspaper is found by a linear scan. A cell on screen
     * has its selection updated in place, and an off-screen one is marked changed so it rebinds
     * when shown. If no item matches, nothing happens.
     */
    fun updatePublication(newspaper: Newspaper, isSearchGrid: Boolean) {
        val recyclerView = getRecyclerView(isSearchGrid) ?: return
        val adapter = recyclerView.adapter as? OnboardingAdapter ?: return
        var index = -1
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is PublicationItem.NewspaperItem && item.newspaper == newspaper) {
                index = i
                break
            }
        }
        if (index != -1) {
            val holder = recyclerView.findViewHolderForAdapterPosition(index)
            if (holder != null) {
                val view = holder.itemView
                if (view is PublicationCell) {
                    adapter.cellListener.updateSelection(view, newspaper)
                }
            } else {
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Search mode shows only the search field. Otherwise the title is shown, and the search button
     * appears only when the loaded list has items.
     */
    fun updateViewVisibility() {
        val isSearchMode = isSearchMode()
        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.visibility = if (isSearchMode) View.GONE else View.VISIBLE
        searchView?.visibility = if (isSearchMode) View.VISIBLE else View.GONE
        searchButton?.visibility = if (isSearchMode) {
            View.GONE
        } else {
            val hasItems = BundleUtils.hasItems(viewModel.items.value?.data)
            if (hasItems) View.VISIBLE else View.GONE
        }
    }

    /**
     * Empty uses INVISIBLE instead of GONE, so the footer keeps its space. The color change
     * animates only when the footer was already visible.
     */
    fun updateFooter(state: ViewState) {
        if (state is ViewState.Empty) {
            continueButtonContainer?.visibility = View.INVISIBLE
        } else if (state is ViewState.Inactive || state is ViewState.Active) {
            val animated = continueButtonContainer?.visibility == View.VISIBLE
            if (!animated) {
                continueButtonContainer?.visibility = View.VISIBLE
            }

            val isActive = state is ViewState.Active

            if (continueButton != null) {
                val isEditing = (state is ViewState.Active && state.isEditMode) ||
                        (state is ViewState.Inactive && state.isEditMode)

                // Edit mode takes priority over active; for example, an Active state in edit mode
                // shows the done text instead of continue reading.
                val buttonText = if (isEditing) R.string.onboarding_done
                                 else if (isActive) R.string.continue_reading
                                 else R.string.onboarding_authorization_skip

                continueButton!!.setText(buttonText)

                val currentColor = ViewCompat.getBackgroundTintList(continueButton!!)?.defaultColor
                val inactiveColor = ContextCompat.getColor(continueButton!!.context, R.color.oem_onboarding_inactive_continue_button)
                val activeColor = ContextCompat.getColor(continueButton!!.context, R.color.pressreader_main_green)

                // color1 is the start color and color2 is the target, so becoming active fades
                // from inactive to green, and becoming inactive fades the other way.
                val color1: Int
                val color2: Int
                if (isActive) {
                    color1 = inactiveColor
                    color2 = activeColor
                } else {
                    color1 = activeColor
                    color2 = inactiveColor
                }

                // Nothing happens when the tint already equals the target. The 200 ms animation
                // starts from the opposite color, not from the current tint.
                if (currentColor == null || currentColor != color2) {
                    if (animated) {
                        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), color1, color2)
                        colorAnimator.addUpdateListener(AnimatedUpdateHandler(continueButton!!, 0))

                        AnimatorSet().setDuration(200).apply {
                            play(colorAnimator)
                            start()
                        }
                    } else {
                        val colorStates = ColorStateList.valueOf(color2)
                        ViewCompat.setBackgroundTintList(continueButton!!, colorStates)
                    }
                }
            }
        }
    }

    /**
     * progress is used as the blend fraction, so at 0.5 the bar and title are halfway from
     * transparent to their full colors.
     */
    fun updateToolbarScroll(progress: Float) {
        val context = activity ?: return

        val color1 = ContextCompat.getColor(context, R.color.toolbar_bg_scrolled)
        val newColor = ArgbEvaluatorCompat.getInstance().evaluate(progress, Color.TRANSPARENT, color1)

        val textColorPrimary = BundleUtils.getThemeColor(context, android.R.attr.textColorPrimary)
        val newTextColor = ArgbEvaluatorCompat.getInstance().evaluate(progress, Color.TRANSPARENT, textColorPrimary)

        appBar?.setBackgroundColor(newColor)
        // Elevation is applied only at exactly full progress: 4 dp in pixels, for example 8 px at
        // density 2, and 0 otherwise.
        appBar?.setElevation(if (progress == 1f) (4 * AppUtils.density).toInt().toFloat() else 0f)

        val toolbarTitle = toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)
        toolbarTitle?.setTextColor(newTextColor)
    }

    companion object { @JvmField val companion = this }
}
