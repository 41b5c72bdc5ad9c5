/*
 * Adapts the collection screen for RSS-based home layouts. It hides the back button, title and
 * logo, and it ignores collection data when deciding whether the menu shows. The menu stays
 * visible unless the build uses MULTIPLE_RSS_ONLY_TABS. The menu button opens a picker driven by
 * the enclosing MultipleRssHomeFragment's view model.
 */
package app.collection

import android.os.Bundle
import android.view.View
import androidx.activity.k_2
import com.evsanor.ledevoirandroid.R
import app.home.MultipleRssHomeFragment
import app.connection.Resource
import app.discussion.CollectionList
import app.home.ArchiveCidSelector
import app.home.CollectionPagerSync
import app.settings2.AppConfig

class RssOnlyCollectionFragment : CollectionFragment() {

    /**
     * Left empty, so collection results never change the menu visibility set in onViewCreated.
     */
    override fun updateMenuVisibility(collectionsResource: Resource<CollectionList>) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        view.findViewById<View>(R.id.collection_menu).visibility = if (settings.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }

    override fun showCollectionsDialog(view: View) {
        // The cast throws if routerFragment is null or holds no MultipleRssHomeFragment; this
        // relies on that fragment being present.
        val homeFragment = routerFragment?.run {
            fragments.find { f -> f is MultipleRssHomeFragment }
        } as MultipleRssHomeFragment
        homeFragment.run {
            // Inside run, viewModel and this refer to the home fragment. In PublicationsRSSFeed
            // mode, its current RSS CIDs go to the channel picker; otherwise the collections
            // editor opens with an empty bundle.
            if (viewModel.displayMode == AppConfig.NewsFeedType.PublicationsRSSFeed) {
                val arguments = Bundle()
                viewModel.rssLiveData.value?.run {
                    this.data?.let {
                        arguments.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
                    }
                }
                dialogRouter?.let { k_2.M(it, "channels", ArchiveCidSelector(this) as (String, Bundle) -> Unit) }
                pageController.showPersonalInfo(dialogRouter, arguments)

            } else {
                dialogRouter?.let { k_2.M(it, "collections", CollectionPagerSync(this) as (String, Bundle) -> Unit) }
                pageController.showPersonalInfoEditor(dialogRouter, Bundle())
            }
        }

    }

    companion object

}
