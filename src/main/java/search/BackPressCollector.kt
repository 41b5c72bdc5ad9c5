package search

import kotlinx.coroutines.flow.Flow

class BackPressCollector(
    private val flow: Flow<SearchState>,
    private val fragment: SearchFragment,
) {
    /**
     * Only the Initial state triggers a back press; the activity may be null once the fragment is
     * detached.
     */
    suspend fun collect() {
        flow.collect { event ->
            when (event) {
                is SearchState.Initial -> fragment.activity?.onBackPressed()
            }
        }
    }
}
