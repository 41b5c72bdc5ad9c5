/*
 * Collects banner lists from brazeRepository, stores each list on the view model and reloads
 * sections only when the list is non-empty.
 */
package app.filter2

import com.evsanor.pressreader.android.publications.model.HubItem
import kotlinx.coroutines.flow.FlowCollector

class InitBrazeCardsAction(private val viewModel: PublicationsHubViewModel) {


    /**
     * Suspends for as long as the flow keeps emitting.
     */
    suspend fun initBrazeCards() {
        viewModel.brazeRepository.liveData.collect(BrazeCardsCollector(viewModel))
    }
    class BrazeCardsCollector<T>(private val viewModel: PublicationsHubViewModel) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val res = value as List<HubItem.BrazeBanner>
            viewModel.brazeBanners = res
            // An empty list still replaces the stored banners but does not reload sections.
            if (res.isNotEmpty()) viewModel.loadSections()
        }

    }
}
