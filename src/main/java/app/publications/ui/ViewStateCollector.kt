/*
 * Renders the hub's list state from a flow of Resource values, and runs until the flow ends or the
 * collecting coroutine is cancelled. Each emission refreshes the adapter, or builds it before the
 * next draw when none exists yet. It then binds the loading status with the loading_publications
 * message and clears stored recycler states when there is no data.
 */
package app.publications.ui

import com.evsanor.ledevoirandroid.R
import app.connection.Resource
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.display.AppUtils
import app.catalog.ui.PublicationsHubAdapter
import androidx.core.view.OneShotPreDrawListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class ViewStateCollector(
    private val flow: Flow<Resource<List<HubItemView<*>>>>,
    private val fragment: PublicationsHubFragment
) {

    suspend fun collectStates() {
        flow.collect { uiState ->
            if (fragment.fromOnboarding) {
                fragment.adapter?.apply {
                    // Only after onboarding, and only when the adapter holds 4 to 6 items, are the
                    // first four rebound. Example: with 5 items, positions 0 to 3 are redrawn.
                    if (itemCount in 4..6) {
                        notifyItemRangeChanged(0, 4)
                    }
                }
            }

            val newData = uiState.data ?: emptyList<HubItemView<*>>()

            val recyclerView = fragment.recyclerView
            // With no adapter yet, PublicationSectionsUpdater receives the data just before the
            // next draw. Later emissions go straight to setItems, and without a recycler view
            // nothing is updated.
            if (recyclerView != null && fragment.adapter == null) {
                OneShotPreDrawListener.add(
                    recyclerView,
                    PublicationSectionsUpdater(
                        recyclerView,
                        fragment,
                        recyclerView,
                        newData
                    )
                )
            } else if (recyclerView != null) {
                fragment.adapter?.setItems(newData, recyclerView.context)
            }

            fragment.view?.run {
                AppUtils.bindLoadingStatus(
                    uiState,
                    findViewById(R.id.publications_loading_status_view),
                    fragment.activity?.getString(R.string.loading_publications)
                )
            }

            // Null or empty data clears the adapter's recyclerStates.
            if (uiState.data.isNullOrEmpty()) {
                (fragment.recyclerView?.adapter as? PublicationsHubAdapter)
                    ?.apply { this.recyclerStates.clear() }
            }
        }
    }
}
