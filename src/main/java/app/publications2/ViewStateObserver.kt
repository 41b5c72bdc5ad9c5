/*
 * One observer serves two cases, chosen by type, with the view, argument and value cast to match.
 * Type 0 turns a newspaper list resource into grid items, with optional headers, for a publication
 * details view. Any other type starts radio playback on a reading view model when connectivity
 * turns true.
 */
package app.publications2

import android.os.Bundle
import androidx.lifecycle.Observer
import app.catalog.Newspaper
import app.connection.Resource
import app.filter2.PublicationViewModel
import app.radio.PlaybackEvent
import app.radio.ReadingViewModel
import app.catalog.ui.PublicationDetailsGridAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class ViewStateObserver(val view: Any, val arg: Any, val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when(type) {
            0 -> {
                with(view as PublicationDetailsView) {
                    val viewModel = arg as PublicationViewModel
                    val resource = t as Resource<List<Newspaper>>?

                    if (resource != null) {
                        val adapter = itemsRecycler.adapter as PublicationDetailsGridAdapter
                        val items = resource.data?.map {
                            HubItemView.Publication(HubItem.Newspaper(it, false)) as HubItemView<*>
                        }?.toMutableList()?.apply {
                            if (viewModel.isSharingEnabled) {
                                // Both headers go in at index 0, so when both are enabled the
                                // auto-download header comes before the service selection header,
                                // followed by the publications.
                                add(0, HubItemView.ServiceSelectionHeader())
                            }
                            if (viewModel.run { isSearchEnabled }) {
                                add(0, HubItemView.AutoDownloadHeader())
                            }
                        }

                        adapter.submitList(items)
                        // The loading footer shows while the data is stale.
                        adapter.setLoadingFooterVisible(resource.isStale)
                    }
                }
            }
            else -> {
                with(view as ReadingViewModel) {
                    val data = arg as Bundle
                    val isConnected = t as Boolean
                    // A false value does nothing, so connected is never reset here.
                    if (isConnected) {
                        val cid = data.getString("issue_cid")
                        val issueDate = data.getString("issue_date")

                        val provider = serviceManager.getService(data.getString("issue_service_name"))

                        provider?.let {
                            String.format("%s%s", cid, issueDate)
                        }

                        // The whole argument bundle is sent with the init command, then a playing
                        // state is posted.
                        serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", data)
                        postPlaybackEvent(PlaybackEvent.PlaybackState(true))
                        connected = true
                    }
                }
            }
        }
    }
}
