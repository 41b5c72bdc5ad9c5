/*
 * Routes LiveData changes to one of several screen updates, chosen by the integer kind fixed at
 * construction, with target cast to the screen or adapter object that kind expects. Each branch
 * casts value to the type its source emits and then updates the target: subscription switches, a
 * home feed reload, an onboarding navigation result, search article sections and rows, a
 * publication issue pager, trending suggestions, a feed section selection, an interests loading
 * status and a follow button. Any kind outside 0 to 8 falls to the last branch, so target, kind
 * and value must agree or the casts throw ClassCastException. The observer keeps no state beyond
 * target and kind.
 */
package app.observers

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.catalog.ui.BooksFragment
import app.catalog.ui.PublicationPagerAdapter
import app.di3.PressReaderApp
import app.catalog.SearchItem
import app.connection.Resource
import app.display.AppUtils.Companion.bindLoadingStatus
import app.event.ProfileFollowers
import app.feed2.FeedItem
import app.filter2.HubState
import app.home.HomeFragment
import feeditems.FirstPageLoadingItem
import app.navigation.FragmentHost
import app.publications.OemOnboardingFragment
import app.publications.ui.PublicationDetailsFragment
import app.publications.ui.PagerChangeListener
import app.publications.ui.SearchFragment
import app.state.DestinationEvent
import app.subscription2.IxnoTorSubscription
import app.ui.binding.SearchBinding
import app.publications2.SearchSuggestionsBinder
import util.BundleUtils.afterLayout

/**
 * One instance serves one pairing of target and kind, both fixed for its lifetime, so driving a
 * different screen needs a new observer.
 */
class ChangeObserver(
    val target:Any?
    , val kind:Int
):Observer<Any?> {

    /**
     * Every branch ends in return, so exactly one runs per change. Kinds 5 and 6 ignore value and
     * re-read their view model, and kinds 2 and the last cast value to a non-null type, so a null
     * there throws.
     */
    override fun onChanged(value: Any?) {

        when (kind) {

            0 -> {
                val frag = target as SubscriptionsFragment
                val resource = value as Resource<*>?

                if (resource !=null)  {
                    // The element type of this cast is unchecked at runtime, so a list of another
                    // type fails only when cid is read below.
                    val subscriptions = resource.data as List<IxnoTorSubscription>?

                    if (subscriptions != null) {
                        // Only switches already in frag.switchViews change, keyed by cid. For
                        // switches A and B with data holding only A, A is checked if
                        // hasSubscription(A's cid, its serviceName) is true, and B is turned off.
                        // A subscription with no switch is ignored.
                        for (entry in frag.switchViews.entries) {
                            val subscription = subscriptions.firstOrNull { it.cid == entry.key }
                            val isSubscribed = if (subscription != null)
                                frag.viewModel.hasSubscription(subscription.cid, subscription.serviceName) else false
                            frag.setSwitchChecked(entry.value.switch, isSubscribed)
                        }
                    }
                }

                return
            }

            1 -> {
                val frag = target as HomeFragment
                val hubEvent = value as HubState?

                if ( hubEvent != null ) {
                    // the state is handled only once
                    val content = hubEvent.tryAcquire()
                    // When tryAcquire returns null nothing happens; any HubState other than Failed
                    // or Loaded is also ignored.
                    if (content != null) {
                        val hubState = content as HubState
                        when {
                            hubState is HubState.Failed -> {
                                frag.showEditPublications(true)
                            }
                            hubState is HubState.Loaded -> {
                                val service = androidx.recyclerview.widget.g_2.a()
                                // With no service returned the feed keeps its current source and
                                // is not reloaded.
                                if (service != null) {
                                    frag.articleSource.setService(service)
                                    // A page still on its way was asked for with the old paging: it is dropped.
                                    frag.adapter?.disposables?.clear()
                                    // Reset and flag clearing come before reload(false), so the
                                    // reload runs against fresh paging state rather than the old
                                    // one.
                                    frag.adapter?.dataSource?.reset()
                                    frag.adapter?.isLoading = false
                                    frag.adapter?.reload(false)
                                }
                            }

                        }
                    }

                }
                return
            }

            2 -> {
                val frag = target as OemOnboardingFragment
                val destination = value as DestinationEvent

                // consume() runs before the type check, so an event of another subtype is still
                // consumed and then ignored.
                if (destination.consume() != null && destination is DestinationEvent.DestinationChanged) {

                    val target = destination.target
                    val keepOpen = destination.keepOpen
                    // Result codes: BACK keeps 0, other targets give 2 when keepOpen and -1
                    // otherwise. For HOME with keepOpen false the result is -1, matching
                    // Activity.RESULT_OK, while 0 matches RESULT_CANCELED.
                    var resultCode = 0
                    val mainRouter = frag.mainRouter
                    val analytics = PressReaderApp.getInstance().navigator

                    // Without a router no screen is opened, yet the result below is still
                    // delivered.
                    if (mainRouter != null) {
                        // Only the local store and home targets open a screen here; any other
                        // target only sets the result code and the extra.
                        if (target == "DESTINATION_SCREEN_LOCAL_STORE") {
                            analytics.openLocalStore(mainRouter)
                        } else if (target == "DESTINATION_SCREEN_HOME") {
                            // The home screen becomes the router's root: no start-up screen stays below it.
                            mainRouter.popAllFragments()
                            analytics.openDashboard(mainRouter)
                        }
                    }
                    if (target != "DESTINATION_SCREEN_BACK") {
                        resultCode = if (keepOpen) 2 else -1
                    }

                    val intent = Intent()
                    // The chosen target travels back in the intent under DESTINATION_SCREEN_KEY,
                    // whatever the result code.
                    intent.putExtra("DESTINATION_SCREEN_KEY", target)
                    frag.finishWithTargetController(resultCode, intent)

                    if (resultCode == -1) {
                        frag.activityAsBase
                    }
                }
                return
            }

            3 -> {
                val frag = target as BooksFragment
                val resource = value as Resource<*>?
                var items: List<FeedItem>? = null

                // Only Success changes the section; Loading, Error and Idle leave it as it is.
                if (resource != null && resource is Resource.Success<*>) {
                    val articlesPage = resource.data as ArticlesSearchResult?

                    if (articlesPage != null && articlesPage.startOffset == 0) {
                        val articles = resource.data as ArticlesSearchResult?
                        if (articles != null) {
                            items = articles.items
                        }
                        frag.updateSection(items, BooksFragment.SearchSection.Articles)
                    }
                }
                return
            }

            4 -> {
                val adapter = target as SearchResultsArticlesAdapter
                val resource = value as Resource<*>?
                if (resource is Resource.Success<*>) {
                    val success = resource

                    // Results that isSameQuery rejects are dropped without touching any row.
                    if (adapter.isSameQuery(success.data as ArticlesSearchResult)) {
                        if (adapter.nestedCarousels) {
                            adapter.removeLoadStoriesItem()

                        }
                        adapter.isUpdating = true
                        adapter.isUpdating = false
                        val offset = (success.data as ArticlesSearchResult).startOffset
                        val articles = (success.data as ArticlesSearchResult).items
                        // At offset 0, or when nothing is hidden, the whole result is shown
                        // through updateItems and a header. Otherwise articles holds everything so
                        // far and only the tail past offset is appended.
                        if (offset == 0 || adapter.hasNoHiddenItems()) {
                            if (articles == null || articles.isEmpty()) {
                                adapter.updateItems(false)
                            } else {
                                adapter.updateItems(true)
                                val start = adapter.items.size
                                val additional = adapter.addSearchStoriesHeader()
                                adapter.items.addAll(adapter.buildItems(articles))
                                // The inserted range starts at the size before the header and
                                // spans the header rows returned by addSearchStoriesHeader plus
                                // articles.size.
                                adapter.notifyItemRangeInserted(start, articles.size + additional)
                            }
                        } else {
                            val start = adapter.items.size
                            // With offset 20 and 35 articles, articles 20 to 34 become 15 new rows
                            // starting at the old items.size; with 20 or fewer articles nothing is
                            // added.
                            if (articles != null && articles.size > offset) {
                                val added = articles.subList(offset, articles.size)
                                adapter.items.addAll(adapter.buildItems(added))
                                adapter.notifyItemRangeInserted(start, added.size)
                                val section = if (adapter.nestedCarousels) BooksFragment.SearchSection.All else BooksFragment.SearchSection.Articles
                                // Tracking happens only when the section shown in pagedBooksEvents
                                // is the one this adapter feeds, All with nested carousels and
                                // Articles otherwise; a null from viewModelRef.get() skips it.
                                if (adapter.viewModelRef.get()?.pagedBooksEvents?.value === section) {
                                    PressReaderApp.getInstance().analyticsTracker.trackSearchArticleLoaded(articles.size, adapter.nestedCarousels)
                                }
                            } else {
                            }
                        }
                    }
                } else if (resource is Resource.Loading<*>) {
                    // With nested carousels, the load-stories row is replaced by the stories
                    // header, and a notification is sent only when that header added rows.
                    if (adapter.nestedCarousels) {
                        adapter.removeLoadStoriesItem()
                        val start = adapter.items.size
                        val addedCount = adapter.addSearchStoriesHeader()
                        if (addedCount > 0) {
                            adapter.notifyItemRangeInserted(start, addedCount)
                        }
                    }
                    // With no current items, three FirstPageLoadingItem rows are added as loading
                    // placeholders and notified as one range of 3 at the end of the list.
                    if (adapter.currentItems().isEmpty()) {
                        adapter.items.add(FirstPageLoadingItem())
                        adapter.items.add(FirstPageLoadingItem())
                        adapter.items.add(FirstPageLoadingItem())
                        adapter.notifyItemRangeInserted(adapter.items.size - 3, 3)
                    } else {
                        // With rows present, the current items are rebuilt after a header only
                        // when nothing is hidden; the publications section is then removed in
                        // either case.
                        if (adapter.hasNoHiddenItems()) {
                            val items = adapter.currentItems()
                            val start = adapter.items.size
                            val addedCount = adapter.addSearchStoriesHeader()
                            adapter.items.addAll(adapter.buildItems(items))
                            adapter.notifyItemRangeInserted(start, items.size + addedCount)
                        }
                        adapter.removePublicationsSection()
                    }
                } else if (resource is Resource.Error<*>) {
                    if (adapter.nestedCarousels) {
                        adapter.removeLoadStoriesItem()
                    }
                    adapter.isUpdating = true
                    adapter.isUpdating = false
                    // An error clears the result rows through updateItems(false) and shows the
                    // network error as a long toast built on the application context.
                    adapter.updateItems(false)
                    Toast.makeText(PressReaderApp.getInstance().applicationContext, PressReaderApp.getInstance().applicationContext
                            .getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
                } else if (resource is Resource.Idle<*>) {
                    adapter.isUpdating = true
                    adapter.isUpdating = false
                    // Idle resets the rows the same way as Error, without a toast and without
                    // touching the load-stories row.
                    adapter.updateItems(false)
                }
                return
            }

            5 -> {
                val frag = target as PublicationDetailsFragment

                // The branch reads issuesResult from the view model instead of value, and does
                // nothing before the fragment has a view or while the result is Idle.
                if (frag.view == null || frag.viewModel.issuesResult.value is Resource.Idle) {
                    return
                }

                val issuesResource2 = frag.viewModel.issuesResult.value
                val newspapers = issuesResource2?.data

                // Each issue is wrapped as a Newspaper hub item with the flag false; null data
                // gives an empty list.
                val newspaperItems: List<HubItem.Newspaper> = if (newspapers != null) newspapers.map { HubItem.Newspaper(it, false) } else emptyList()

                if (newspapers != null && !newspapers.isEmpty()) {
                    // A new pager adapter is built on each change; its two flags report whether
                    // supplements and regional editions are non-empty at this moment.
                    val pagerAdapter = PublicationPagerAdapter(
                            frag.activity as FragmentHost,
                            frag.viewLifecycleOwner,
                            frag.viewModel,
                            !frag.viewModel.supplementsLiveData.value.isNullOrEmpty(),
                            !frag.viewModel.regionalEditionsLiveData.value.isNullOrEmpty())
                    frag.viewPager?.let { it.adapter = pagerAdapter }
                    val tabLayout = frag.tabLayout

                    if (tabLayout != null) {
                        // Tabs show only when the pager has more than one page. Going from GONE to
                        // shown fades in from alpha 0 over 300 ms; any other change switches
                        // visibility at once.
                        val showTabLayout = pagerAdapter.count > 1
                        if (tabLayout.visibility == View.GONE && showTabLayout) {
                            tabLayout.alpha = 0f
                            tabLayout.animate().alpha(1f).setDuration(300).setListener(null)
                            tabLayout.visibility = View.VISIBLE
                        }
                        else {
                            tabLayout.visibility = if (showTabLayout) View.VISIBLE else View.GONE
                        }

                        tabLayout.setupWithViewPager(frag.viewPager)
                    }

                    pagerAdapter.setNewspapers(newspaperItems)
                    val lastIssueDate = frag.viewModel.lastIssueDate

                    // Reopens the last chosen date only when it is earlier than the current
                    // newspaper's issue date; with no newspaper or issue date yet it is kept.
                    if (lastIssueDate != null && frag.viewModel.newspaper.value?.issueDate?.let { lastIssueDate.before(it) } == true) {
                        frag.openDate(lastIssueDate)
                    }

                    frag.viewPager?.addOnPageChangeListener(PagerChangeListener(frag))
                }

                val newspapersResource = frag.viewModel.issuesResult.value

                // An empty successful result shows the nothing-found text in place of the usual
                // loading status and leaves both buttons untouched.
                if (newspapersResource is Resource.Success && newspapersResource.data!!.isEmpty()) {
                    frag.loadingStatusView?.showText(frag.getString(R.string.local_store_nothing_found), false)
                } else {
                    val currentResource = frag.viewModel.issuesResult.value
                    if (currentResource != null) {
                        bindLoadingStatus(currentResource, frag.loadingStatusView, null)
                    }

                    // enabled picks the button wired to openDate(null): moreButton when true,
                    // calendarButton otherwise. Only the chosen one is made visible.
                    if (frag.enabled) {
                        frag.moreButton?.setOnClickListener { frag.openDate(null) }
                        frag.moreButton?.visibility = View.VISIBLE
                    } else {
                        frag.calendarButton?.setOnClickListener { frag.openDate(null) }
                        frag.calendarButton?.visibility = View.VISIBLE
                    }
                }

                return
            }

            6 -> {
                val fragment = target as SearchFragment

                // Like kind 5, this reads searchItems from the view model and ignores value;
                // without a view or a value nothing happens.
                val fragmentView = fragment.view

                val trending = fragment.viewModel.searchItems.value as Resource<List<SearchItem>?>?

                if (fragmentView != null && trending != null) {
                    val trend = fragment.viewModel.searchItems.value as Resource<*>?
                    if (trend is Resource.Success &&
                            (trend as Resource.Success<List<SearchItem>?>).data!!.isEmpty()) {
                        val trendingEmpty = fragment.getString(R.string.search_no_trending)
                        val statusView = fragmentView.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
                        statusView?.showText(trendingEmpty, false)
                    } else {
                        bindLoadingStatus(trending, fragmentView.findViewById(R.id.search_loading_status_view), null)
                        val data = trending.data
                        if (data != null) {
                            val suggestionsView = (fragment.binding as SearchBinding).searchSuggestionsView
                            afterLayout(suggestionsView, SearchSuggestionsBinder(suggestionsView, data))
                        }
                    }
                }

                return
            }

            7 -> {
                val searchResultsArticlesView = target as SearchResultsArticlesView
                val section = value as HomeFeedSection?

                if (section != null) {
                    searchResultsArticlesView.onSectionSelected(section)
                    // openFeedSection is cleared after the selection is handled; a null section
                    // arriving here is skipped by the check above.
                    searchResultsArticlesView.viewModelRef.get()?.openFeedSection?.value = null
                }
                return

            }

            8 -> {

                val searchResultsInterestsView = target as SearchResultsInterestsView
                val resourceInterests = value as Resource<*>?

                if (resourceInterests != null) {
                    // Unlike the other bindLoadingStatus calls here, this one passes the searching
                    // string rather than null.
                    bindLoadingStatus(resourceInterests,
                            searchResultsInterestsView.loadingStatusView,
                            searchResultsInterestsView.context.resources.getString(R.string.searching))
                }
                return

            }
            else -> {
                // Every kind other than 0 to 8 lands here, so target must be an ArticleDetailsView
                // and value a ProfileFollowers.
                val articleDetailsView = target as ArticleDetailsView

                val profileFollowers = value as ProfileFollowers
                // Only an update for the profile held in followState changes the button; other
                // profiles, or a view with no followState, are ignored. followers.loaded becomes
                // followedByCurrentUser before the button is redrawn.
                if ((articleDetailsView.followState != null) && (profileFollowers.profileId == articleDetailsView.followState.profileId)) {
                    articleDetailsView.followState.followedByCurrentUser = profileFollowers.followers.loaded
                    articleDetailsView.updateFollowButton()
                }
                return

            }
        }
    }
}
