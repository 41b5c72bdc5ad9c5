/*
 * Applies service state emissions to the home feed. A provided service is set on the adapter's
 * data source, which is then reset, and the loading row is removed; other states have no effect.
 */
package homefeed2

import app.collections2.ArticleCommentAdapter
import homefeed.HomeFeed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles [ServiceState] changes.
 * A provided service is handed to the feed provider and loading ends.
 */
class HomeFeedStateCollector(
    private val stateFlow: Flow<ServiceState>,
    private val fragment: HomeFeedFragment
) {

    companion object {
        const val INITIAL_VALUE = 0
    }

    private class HomeFeedStateHandler(private val fragment: HomeFeedFragment) : FlowCollector<ServiceState> {

        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: ServiceState) {

            when (value) {
                is ServiceState.ServiceProvided -> {
                    val data = value.service.addedService
                    (fragment.adapter.dataSource as HomeFeed).let {
                        it.setService(data)
                        it.reset()
                    }
                    val commentAdapter = fragment.adapter as? ArticleCommentAdapter
                    if (commentAdapter != null && commentAdapter.items.size > 0) {
                        commentAdapter.items[INITIAL_VALUE]
                    }
                    // Runs after the reset, so the loading row is removed only once the new
                    // service is in place.
                    fragment.adapter.removeLoadingItemIfShown()
                }

            }
        }
    }

    /**
     * Suspends until the flow completes, with a new handler for each call.
     */
    suspend fun collect() {
        stateFlow.collect(HomeFeedStateHandler(fragment))
    }
}
