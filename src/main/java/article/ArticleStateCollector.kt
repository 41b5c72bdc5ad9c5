package article

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/** Collects [ServiceEvent]s from [flow] and resets the state of [fragment] on a service change. */
class ArticleStateCollector(
    private val flow: Flow<ServiceEvent>,
    private val fragment: ArticleFragment
) {

    suspend fun collectStates() {
        flow.collect { state ->
            when (state) {
                is ServiceEvent.OnServiceChanged -> {
                    // A service change puts the fragment back into single-page mode and drops the
                    // details view. Other events are ignored.
                    fragment.singlePageMode = true
                    fragment.articleDetailsView = null

                }
                else -> {}
            }
        }
    }
}
