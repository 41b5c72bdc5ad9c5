/*
 * Reacts to token events from a flow. On start, when the home-destination banner check passes, it
 * records a presentation analytics event and initialises the feed. When a last token arrives, it
 * finds the first adapter position whose item key equals that token and scrolls there only if it
 * lies after the first visible row. collect() wraps the fragment in a private collector and
 * suspends on the flow, so events are handled in emission order against the fragment's adapter and
 * recycler view as they stand at that moment.
 */
package homefeed2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticsTracker
import app.articles.ArticleHeaderItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles [TokenEvent] events
 * Check picker selection onStart
 * And on lastTokenProvided scroll to the item with that token when it lies past the first visible one
 */
class HomeFeedScrollCollector(
    private val tokenEventFlow: Flow<TokenEvent>,
    private val fragment: HomeFeedFragment
) {

    /**
     * Keeps only the fragment and reads its view model, adapter and recycler view afresh on each
     * event.
     */
    private class HomeFeedScrollHandler(private val fragment: HomeFeedFragment) : FlowCollector<TokenEvent> {

        override suspend fun emit(value: TokenEvent) {
            when (value) {
                is TokenEvent.Start -> {
                    if (fragment.viewModel.userSettings.isOnboardingFinishedBannerNeeded("DESTINATION_SCREEN_HOME")) {
                        fragment.viewModel.setAction(HomeEvent.TrackAnalytics(
                            AnalyticsTracker.ScreenName.PersonalizationCompleted,
                            AnalyticsTracker.DialogAction.Presented,
                            AnalyticsTracker.Tab.ForYou
                        ))
                        // The feed is initialised only when the setting is enabled, right after
                        // the presentation is tracked.
                        fragment.initFeed()
                    }
                }
                is TokenEvent.LastTokenProvided -> {
                    val token = value.lastToken
                    // Null or empty tokens skip the search and never scroll.
                    if (!token.isNullOrEmpty()) {
                        // Stays -1 when no item matches, which fails the check below.
                        var scrollPosition = -1
                        val numItems: Int = fragment.adapter.itemCount
                        var i = 0
                        // Linear scan where the first match wins and later duplicates of the key
                        // are ignored.
                        while (i < numItems) {
                            val item: ArticleHeaderItem? = fragment.adapter.getItem(i)
                            if (item != null && item.item != null &&
                                token == item.item!!.key
                            ) {
                                scrollPosition = i
                                break
                            }
                            i++
                        }
                        // With no recycler view or a non-linear layout manager the first visible
                        // position counts as -1, so any match passes. Example: match at 5 with
                        // first visible 2 scrolls; match at 1 with first visible 2 does not, so
                        // the list never scrolls backward.
                        if (scrollPosition >= 0 && scrollPosition > ((fragment.recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1)) {
                            val rvLayoutManager: RecyclerView.LayoutManager? = fragment.recyclerView?.layoutManager
                            if (rvLayoutManager is LinearLayoutManager) {
                                // Offset 0 aligns the matched item with the top edge.
                                rvLayoutManager.scrollToPositionWithOffset(scrollPosition, 0)
                            } else {
                                rvLayoutManager?.scrollToPosition(scrollPosition)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun collect() {
        tokenEventFlow.collect(HomeFeedScrollHandler(fragment = fragment))
    }
}
