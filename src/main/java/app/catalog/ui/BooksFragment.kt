/*
 * Presents search results as a set of pages, one per enabled section, for a RecyclerView that can
 * be paired with a TabLayout. The constructor flags decide which sections go into a sorted set,
 * and that set's order defines every adapter position. getItemViewType reports the section's enum
 * ordinal. onCreateViewHolder turns that ordinal back into the matching results view,
 * onBindViewHolder connects the view to the lifecycle owner and the shared view model, and bindTab
 * labels tabs by reading the same set. The init block also subscribes observers to the view
 * model's search LiveData for the sections that are enabled.
 */
package app.catalog.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.books.BookCatalog
import app.filter2.SearchViewModel2
import logging.Logger
import app.navigation.FragmentHost
import app.issue.BookLicenseController
import app.observers.ChangeObserver
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import accounts.LiveDataObserver
import com.evsanor.ledevoirandroid.R
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import java.util.TreeSet

class BooksFragment(
    val context: FragmentHost,
    val routerFragment: RouterFragment,
    val lifecycleOwner: LifecycleOwner,
    val viewModel: SearchViewModel2,
    val seeAllListener: ResultsConsumer,
    includeAll: Boolean,
    includePublications: Boolean,
    includeInterests: Boolean,
    includeBooks: Boolean,
    val bookCatalog: BookLicenseController,
    val bookSettings: BookCatalog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Event

    enum class SearchSection {
        All,
        Publications,
        Books,
        Articles,
        Interests
    }

    val ready = true
    /**
     * A TreeSet of enums sorts by declaration order, not insertion order, so a section's page
     * position is its rank among the enabled sections. getItemViewType, bindTab and updateSection
     * all read positions from this one ordering.
     */
    @JvmField
    val sections = TreeSet<SearchSection>()

    init {
        if (includeAll) {
            sections.add(SearchSection.All)
        }
        if (includePublications) {
            sections.add(SearchSection.Publications)
        }
        // Articles is added whatever the flags say, so the set is never empty and getItemCount is
        // at least 1.
        sections.add(SearchSection.Articles)
        if (includeInterests) {
            sections.add(SearchSection.Interests)
        }
        if (includeBooks) {
            sections.add(SearchSection.Books)
        }

        // The articles query state is always observed, while each other source below is observed
        // only when its flag is set. Every registration is tied to lifecycleOwner, so LiveData
        // drops it once that owner is destroyed.
        viewModel.articlesQueryState.observe(lifecycleOwner, ChangeObserver(this,3))
        if (includePublications) viewModel.articlesQueryText.observe(
            lifecycleOwner,
            ObserverDispatcher2(this, 5)
        )
        if (includeInterests) viewModel.feedSearchState.observe(lifecycleOwner, ObserverDispatcher(this,6))
        if (includeBooks) viewModel.bookSearchState.observe(
            lifecycleOwner,
            LiveDataObserver(this,6)
        )
    }

    /**
     * Only when ready is false does this change pages. An empty or null list removes the section
     * unless pagedBooksEvents2 currently holds that same section, and a non-empty list adds a
     * missing section back. The matching notify call keeps the pager in step with the set.
     */
    fun updateSection(list: List<*>?, section: SearchSection) {
        // Sections stay as built while ready is set.
        if (!ready) {
            if (list.isNullOrEmpty()) {
                if (viewModel.pagedBooksEvents2.value == section) return

                // The index is taken before removal, so it is the position the page held. For
                // example, with {All, Publications, Articles}, removing Publications notifies
                // position 1.
                val index: Int = this.sections.indexOf(section)
                if (index >= 0) {
                    this.sections.remove(section)
                    notifyItemRemoved(index)
                }
            } else if (!sections.contains(section)) {
                this.sections.add(section)
                // The lookup runs after insertion to get the sorted position. Adding Books to
                // {All, Articles} gives index 1, between them.
                notifyItemInserted(this.sections.indexOf(section))
            }
        }
    }

    /**
     * The view's class is used to choose how to bind, not the position, so this works for whatever
     * onCreateViewHolder built for the ordinal.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (view is SearchResultsPublicationsView) {
            view.init(lifecycleOwner, viewModel)
        } else if (view is SearchResultsArticlesView) {
            view.bind(
                lifecycleOwner,
                viewModel,
                seeAllListener
            )
        } else if (view is SearchResultsInterestsView) {
            view.bind(lifecycleOwner, viewModel)
        } else if (view is SearchResultsBooksView) {
            view.init(lifecycleOwner, viewModel)
        } else {
            Logger.tag("SearchPagerAdapter")
            Logger.log("Bind unknown view type: ${view.javaClass.simpleName}")
        }
    }

    class PagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * viewType is a SearchSection ordinal from getItemViewType. With only Articles and Books
     * enabled, position 0 gives 3 (Articles) and position 1 gives 2 (Books).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == SearchSection.Publications.ordinal) {
            // The cast requires the host to be a Context at runtime; otherwise it throws
            // ClassCastException.
            view = SearchResultsPublicationsView(context as Context)
            view.setBottomOffset((view.context.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)))
        } else if (viewType == SearchSection.All.ordinal) {
            // All and Articles use the same view class and differ only in showingAllResults.
            view = SearchResultsArticlesView(context)
            (view as SearchResultsArticlesView).showingAllResults = true
           view.currentRouterFragment = routerFragment
        } else if (viewType == SearchSection.Articles.ordinal) {
            view = SearchResultsArticlesView(context)
            (view as SearchResultsArticlesView).showingAllResults = false
            view.currentRouterFragment = routerFragment
        } else if (viewType == SearchSection.Interests.ordinal) {
            view = SearchResultsInterestsView(context)
        } else if (viewType == SearchSection.Books.ordinal) {
            view = SearchResultsBooksView(context as Context, bookCatalog, bookSettings)
            var offset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            view.setTopOffset(offset)
            offset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.footer_button_container_height)
            view.setBottomOffset(offset)
        } else {
            Logger.tag("SearchPagerAdapter")
            Logger.log("Create unknown view type: " + viewType)
            // An unknown type still yields a blank holder, and binding it later only logs.
            view = View(parent.context)
        }

        /**
         * Each section fills the page in both dimensions.
         */
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PagerHolder(view)
    }

    override fun getItemCount(): Int {
        return this.sections.size
    }

    /**
     * The position must be below getItemCount. Because it indexes the same sorted order as
     * getItemViewType, each tab's label matches its page.
     */
    fun bindTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(
            when (this.sections.toList()[position]) {
                SearchSection.All -> R.string.all
                SearchSection.Publications -> R.string.search_tab_publications
                SearchSection.Books -> R.string.books
                SearchSection.Articles -> R.string.stories
                SearchSection.Interests -> R.string.search_tab_interests
            }
        )
    }

    override fun getItemViewType(position: Int): Int {

        return this.sections.toList()[position].ordinal
    }
}
