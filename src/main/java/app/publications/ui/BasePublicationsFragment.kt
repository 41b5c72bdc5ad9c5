/*
 * Base fragment for publication catalog screens: it holds a toolbar and a filter panel, and turns
 * each pick made in them into a NewspaperFilter that openFilter routes onward. Subclasses install
 * the views through setToolbar and setFilterView, which also attach the listeners, and
 * onDestroyView clears both. When the parent fragment is a FilterHost it receives the filters;
 * otherwise the pageController opens the issue or the filtered list. A back press first closes an
 * open filter panel with an animation. While attached, the fragment listens to the dialog router's
 * back stack and calls refreshContent whenever an EmptyController is added.
 */
package app.publications.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.routing.RoutedCallback
import app.catalog.CatalogFilters
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.Newspaper
import app.display.AppUtils
import app.filter.FilterItem
import app.filter2.FilterSource
import app.observers.FragmentObserver
import app.reading.fragments.BaseController
import app.reading.fragments.EmptyController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

abstract class BasePublicationsFragment : BaseController() {

    /**
     * Set through setToolbar so its selection listener is attached; null once the view is
     * destroyed.
     */
    @JvmField
    var toolbar: PublicationsToolbar? = null
    /**
     * Set through setFilterView so its listener is attached; null once the view is destroyed.
     */
    @JvmField
    var filterView: PublicationsFilterView? = null

    protected abstract val headerTitle: String
    protected abstract fun refreshContent()
    /**
     * Each filterData emission pushes its top-level filters into the toolbar. Both observers use
     * viewLifecycleOwner, so call this only after the view exists.
     */
    open fun setupFilters() {
        viewModel.filterData.observe(viewLifecycleOwner) {
            updateToolbar(it.topLevelFilters, false)
        }
        viewModel.loadState.observe(viewLifecycleOwner, FragmentObserver(this, 7))
    }

    protected abstract val viewModel: FilterSource

    /**
     * The filter lists come from the current value of viewModel.filterData. While that value is
     * null, only the collapsed-title step runs.
     */
    protected open fun updateToolbar(filters: List<FilterItem>, showReset: Boolean) {
        toolbar?.let {
            if (it.isAlwaysCollapsed) {
                it.showCollapsedTitle()
            }
        }
        viewModel.filterData.value?.let {
            toolbar?.let { toolbar ->
                toolbar.updateFilters(
                    viewModel,
                    CatalogFilters.createAllFilter(),
                    it.countries,
                    it.categories,
                    it.languages,
                    it.regions,
                    filters,
                    null,
                    null,
                    emptyList()
                )
            }
        }
    }

    /**
     * Returns true only when the panel was visible and a hide animation was started. The panel
     * becomes GONE only when the animation ends, so a repeat call during the animation also
     * returns true.
     */
    protected fun dismissFilterView(): Boolean {
        filterView?.let { view ->
            if (view.visibility == View.VISIBLE) {
                val listener = object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}

                    // Hiding only at the end keeps the panel drawn while it slides out.
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }
                }

                // A panel smaller than its parent slides up by 50 dp while fading out. At density
                // 2.0 that is 100 px over 250 ms, and the fade ends after 150 ms.
                if (view.isNotFillingParent()) {
                    val animatorSet = AnimatorSet()

                    animatorSet.play(
                        ObjectAnimator.ofFloat(
                            view, "translationY",
                            0f, -(50 * AppUtils.density).toInt().toFloat()
                        ).also {
                            it.duration = 250
                            it.interpolator = AccelerateInterpolator()
                        }
                    ).with(
                        ObjectAnimator.ofFloat(
                            view, "alpha",
                            1f, 0f
                        ).also {
                            it.duration = 150
                            it.interpolator = LinearInterpolator()
                        }
                    )

                    // The listener is on the set, so GONE is applied after the longer 250 ms
                    // slide.
                    animatorSet.addListener(listener)
                    animatorSet.start()

                } else {
                    // A panel that fills its parent slides down by its own height, off the bottom
                    // edge.
                    ObjectAnimator.ofFloat(
                        view, "translationY",
                        0f, view.height.toFloat()
                    ).also {
                        it.duration = 250
                        it.interpolator = AccelerateDecelerateInterpolator()
                        it.addListener(listener)
                    }.start()
                }

                return true
            }
        }

        return false
    }

    /**
     * Back is consumed by closing the filter panel before the base class handles it.
     */
    override fun handleBack(): Boolean {
        return if (dismissFilterView()) true else super.handleBack()
    }

    /**
     * Only the second argument of the add callback is examined: an EmptyController entering the
     * dialog router triggers a content refresh.
     */
    private val routerCallbacks = RoutedCallback().apply {
        add = { _, f, _ ->
            if (f is EmptyController) {
                refreshContent()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dialogRouter?.addOnBackStackChangedListener(routerCallbacks)
    }

    /**
     * Final so that no subclass can skip removing the listener added in onAttach.
     */
    final override fun onDetach() {
        dialogRouter?.removeOnBackStackChangedListener(routerCallbacks)
        super.onDetach()
    }

    /**
     * Passing null through the setters clears the fields, and the ?. calls then attach no
     * listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setFilterView(null)
        setToolbar(null)
    }

    /**
     * Starts from a clone of baseFilter, or an all filter when it is null, and sorts by rate. For
     * slug "sports" the path becomes "category.sports".
     */
    protected fun filterByCategory(category: Category, baseFilter: NewspaperFilter?) {
        var filter = baseFilter?.clone() ?: CatalogFilters.createAllFilter()
        filter.sort = NewspaperFilter.SortType.Rate
        filter.category = category
        filter.title = category.displayName
        filter.path = "category." + category.slug
        openFilter(filter, null)
    }

    /**
     * A FilterHost parent takes over completely. Otherwise a filter with a cid opens that single
     * issue, and any other filter opens a filtered list.
     */
    fun openFilter(filter: NewspaperFilter, view: View?) {
        (parentFragment as? FilterHost)
            ?.let { it.openFilter(filter, view) }
            ?: run {
                pageController.let {
                    val filterRouterFragment = routerFragment
                    val cid = filter.cid
                    if (cid != null) {
                        // single issue filter
                        it.openIssueForDate(filterRouterFragment, cid, null)
                    } else {
                        // In this branch cid is null, so the transition depends only on the two
                        // cid lists. The fourth argument is always the opposite of useTransition.
                        val useTransition = cid != null
                                || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()

                        it.openFilteredList(filterRouterFragment, filter, useTransition, !useTransition)
                    }
                }
            }
    }

    /**
     * Every panel selection builds a filter, opens it through openFilter, and then closes the
     * panel.
     */
    protected fun setFilterView(view: PublicationsFilterView?) {
        filterView = view
        filterView?.listener = (object : PublicationsFilterView.FilterListener {
            override fun onCategorySelected(category: Category, filter: NewspaperFilter) {
                filterByCategory(category, filter)
                dismissFilterView()
            }

            override fun onRegionSelected(info: Region) {
                // The region's own filter is cloned, and its title replaces the filter title.
                var newspaperFilter = info.filter.clone()
                newspaperFilter.sort = NewspaperFilter.SortType.Rate
                newspaperFilter.category = info.filter.category
                newspaperFilter.title = info.title
                newspaperFilter.path = "category." + info.filter.category?.slug
                openFilter(newspaperFilter, null)
                dismissFilterView()
            }

            override fun onCountrySelected(country: Country, filter: NewspaperFilter) {
                var newspaperFilter = filter.clone()
                newspaperFilter.sort = NewspaperFilter.SortType.Rate
                newspaperFilter.country = country
                newspaperFilter.title = country.name
                newspaperFilter.path = "country.${country.isoCode}"
                openFilter(newspaperFilter, null)
                dismissFilterView()
            }

            // A book-type filter with no books filter gets one of type ALL before it is opened.
            override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
                var newspaperFilter = filter.clone()
                newspaperFilter.sort = NewspaperFilter.SortType.Rate
                newspaperFilter.language = language
                newspaperFilter.title = language.displayName
                newspaperFilter.path = "language.${language.iso}"
                if (newspaperFilter.type == Newspaper.PublicationType.Book && newspaperFilter.booksFilter == null) {
                    newspaperFilter.booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL)
                }
                openFilter(newspaperFilter, null)
                dismissFilterView()
            }

            // An existing books filter keeps its type, contributor role, contributor and series,
            // and only the category id changes. Without one, an ALL filter for the category is
            // built. The path then takes the books filter's summary.
            override fun onBookCategorySelected(category: BookCategory, filter: NewspaperFilter) {
                var newspaperFilter = filter.clone()
                newspaperFilter.title = category.name ?: ""
                val booksFilter: NewspaperFilter.BooksFilter? = newspaperFilter.booksFilter
                if(booksFilter != null) {
                    newspaperFilter.booksFilter = NewspaperFilter.BooksFilter(booksFilter.type, category.id, booksFilter.contributorRole, booksFilter.contributorId, booksFilter.seriesId)
                } else {
                    newspaperFilter.booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL, category.id)
                }
                newspaperFilter.path = "books." + newspaperFilter.booksFilter?.summary
                openFilter(newspaperFilter, null)
                dismissFilterView()
            }

            override fun onClose() {
                dismissFilterView()
            }
        })
    }

    /**
     * Toolbar selections reach only a FilterHost parent; with no such parent they are ignored.
     */
    protected fun setToolbar(toolbar: PublicationsToolbar?) {
        this.toolbar = toolbar
        this.toolbar?.listener = (object : PublicationsToolbar.FilterSelectionListener {
            override fun onFilterSelected(filter: NewspaperFilter) {
                (parentFragment as? FilterHost)?.onFilterSelected(filter)
            }
        })
    }

    /**
     * Implemented by a parent fragment that handles filter selection and navigation for its child
     * catalog screens.
     */
    interface FilterHost {
        fun onFilterSelected(filter: NewspaperFilter)
        fun openFilter(filter: NewspaperFilter, view: View?)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
