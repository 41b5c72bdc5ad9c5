/*
 * Passes each header event from the flow to a new ToolbarTitleUpdater. collectLatest would cancel
 * an unfinished handler when a newer event arrives, but update doesn't suspend.
 */
package app.reading.header

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ViewModelCollector(
    private val flow: Flow<HeaderEvent>,
    private val fragment: DataProviderFragment
) {
    suspend fun collectWhenResumed() = flow.collectLatest {
        ToolbarTitleUpdater(fragment).update(it)
    }
}
