/*
 * Renders each SearchViewState that the search fragment's flow emits. For every state it first
 * opens the navigation path built from the view model's filter and search text. It then updates
 * the loading status view, and for results the publications list, to match that state. An instance
 * is the suspend body the fragment launches, so its collect call runs inside that coroutine.
 */
package search

import app.navigation.NavigationPaths
import com.evsanor.ledevoirandroid.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SearchStateCollector(
    private val flow: Flow<SearchViewState>,
    private val fragment: SearchFragment,
) : suspend (CoroutineScope) -> Unit {
    /** The coroutine-body form the fragment launches; the middle argument is its unused completion. */
    constructor(flow: Flow<SearchViewState>, completion: Continuation<*>?, fragment: SearchFragment) : this(flow, fragment)

    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        flow.collect { uiState ->
            val activity = fragment.requireActivity()
            val viewModel = fragment.viewModel
            // This runs for every emitted state, including Loading and Error, and always before
            // the views change.
            NavigationPaths.instance.openFilteredPath(
                activity,
                viewModel.buildFilter(),
                viewModel.searchText
            )
            when (uiState) {
                is SearchViewState.Empty -> fragment.binding.loadingStatusView.hide()
                is SearchViewState.Result -> {
                    val publications = uiState.result.newspapers
                    // The two conditions cover every case, so exactly one branch runs per Result.
                    when {
                        publications.isNotEmpty() -> {
                            fragment.binding.loadingStatusView.hide()
                            fragment.binding.publicationsListView.showNewspapers(
                                publications,
                                viewModel.baseUrl,
                                viewModel.buildFilter().mode
                            )
                        }
                        publications.isEmpty() -> {
                            // The localized template is filled with the current search text
                            // through String.format.
                            val message = fragment.getString(R.string.onboarding_error_searching_publications)
                                .format(viewModel.searchText)
                            // The list still gets the empty result with the current base URL and
                            // filter mode, and then the status view shows the message over it.
                            fragment.binding.publicationsListView.showNewspapers(
                                emptyList(),
                                viewModel.baseUrl,
                                viewModel.buildFilter().mode
                            )
                            fragment.binding.loadingStatusView.showText(message)
                        }
                    }
                }
                is SearchViewState.Loading -> fragment.binding.loadingStatusView.showLoading()
                is SearchViewState.Error -> {
                    // The error text and the retry flag both come directly from the Error state.
                    fragment.binding.loadingStatusView.showTextWithButton(uiState.error, uiState.canTryAgain)
                }
            }
        }
    }
}
