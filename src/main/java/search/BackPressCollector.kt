/*
 * Collects a flow of SearchState and asks the fragment's activity to handle a back press each time
 * an Initial state arrives, ignoring every other state.
 */
package search

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class BackPressCollector(
    private val flow: Flow<SearchState>,
    private val fragment: SearchFragment,
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine-body form the fragment launches; the middle argument is its unused completion. */
    constructor(flow: Flow<SearchState>, completion: Continuation<*>?, fragment: SearchFragment) : this(flow, fragment)

    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        // A detached fragment has a null activity, so an Initial event that arrives then is
        // dropped.
        flow.collect { event ->
            when (event) {
                is SearchState.Initial -> fragment.activity?.onBackPressed()
            }
        }
    }
}
