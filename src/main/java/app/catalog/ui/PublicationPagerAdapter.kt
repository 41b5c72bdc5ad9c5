/*
 * Supplies the pages of a ViewPager for a publication's details. An issue-date page always comes
 * first, followed by optional supplements and editions pages, each a PublicationDetailsView. The
 * sections list is filled once at construction and fixes both page order and count, and every
 * lookup by position goes through it. Each page view is created on first instantiation and kept
 * afterwards, so destroyItem only detaches it and a later instantiateItem re-adds the same view.
 * The issue-date page is bound paged from the list given to setNewspapers, while the other two are
 * bound once, unpaged, from the view model's current LiveData values.
 */
package app.catalog.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import app.catalog.Newspaper
import app.filter2.PublicationViewModel
import app.navigation.FragmentHost

/**
 * Implementation of PagerAdapter that creates/removes pages.
 */
class PublicationPagerAdapter(
    private val activity: FragmentHost,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    showSupplements: Boolean,
    showEditions: Boolean
) : PagerAdapter() {

    enum class PagerSection {
        IssueDate, SupplementsView, EditionsView
    }

    /**
     * Positions map to this list. With supplements on and editions off it holds IssueDate and
     * SupplementsView, so the count is 2 and position 1 is the supplements page.
     */
    @JvmField val sections = ArrayList<PagerSection>()
    private var publicationsView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null
    val detailsView: PublicationDetailsView? get() = publicationsView
    /**
     * Kept so the issue-date page gets the latest list even when it is created after setNewspapers
     * was called.
     */
    private var newspapers = emptyList<HubItem.Newspaper>()

    init {
        sections.add(PagerSection.IssueDate)
        if (showSupplements) {
            sections.add(PagerSection.SupplementsView)
        }
        if (showEditions) {
            sections.add(PagerSection.EditionsView)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // activity must also be a Context, or this cast fails.
        val resources = (activity as Context).resources
        return resources.getString(when (sections[position]) {
            // The first tab's title follows the current newspaper's type. It falls back to
            // newspapers when the type is neither magazine nor book, or is not yet known.
            PagerSection.IssueDate -> when (viewModel.newspaper.value?.type) {
                Newspaper.PublicationType.Magazine -> R.string.magazines
                Newspaper.PublicationType.Book -> R.string.books
                else -> R.string.newspapers
            }
            PagerSection.SupplementsView -> R.string.supplements
            PagerSection.EditionsView -> R.string.editions
        })
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (sections[position]) {
            PagerSection.IssueDate -> {
                if (publicationsView == null) {
                    publicationsView = createPublicationDetailsView()
                }
                // Rebinds on every instantiation, not only when the view is first created.
                setNewspapers(newspapers)
                container.addView(publicationsView)
                publicationsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            PagerSection.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createPublicationDetailsView()
                    // Bound only when the view is first built; if the LiveData has no value yet,
                    // this page is not bound here.
                    viewModel.supplementsLiveData.value?.let {
                        supplementsView?.bindPublications(
                                it, lifecycleOwner, viewModel, paged = false, enableSearch = true)
                    }
                }
                container.addView(supplementsView)
                supplementsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            PagerSection.EditionsView -> {
                if (editionsView == null) {
                    editionsView = createPublicationDetailsView()
                    viewModel.regionalEditionsLiveData.value?.let {
                        editionsView?.bindPublications(
                                it, lifecycleOwner, viewModel, paged = false, enableSearch = true)
                    }
                }
                container.addView(editionsView)
                editionsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }
    }

    fun setNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers
        // Before the issue-date page exists, this only stores the list.
        publicationsView?.bindPublications(newspapers, lifecycleOwner, viewModel, paged = true)
    }

    @Suppress("MagicNumber")
    fun createPublicationDetailsView(): PublicationDetailsView {
        return PublicationDetailsView(activity as Context).apply {
            val res = context.resources
            setTopOffset(res.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            setBottomOffset(res.getDimensionPixelOffset(R.dimen.footer_button_container_height))
            setRecyclerHorizontalPaddings(
                    res.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                    res.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt())
        }
    }

    /**
     * The cached view reference is kept, so the same page can be re-added later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount() = sections.size

    /**
     * instantiateItem returns the page view itself as the key, so an equality check against the
     * view matches it.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
