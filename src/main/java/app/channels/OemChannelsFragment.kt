/*
 * A dialog fragment builds a ChannelsViewModel from the app component and seeds it with the
 * channel ids from its arguments. It then inflates the list and observes the view model's items.
 * Each finished result replaces the list adapter, and every result, loading or not, goes to the
 * loading status view. The views are kept in nullable fields from onCreateView until
 * onDestroyView.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.di3.PressReaderApp
import app.followed.ChannelsViewModel
import app.reading.fragments.BaseDialogFragment

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import oem.channels.ChannelsAdapter

/**
 * Lists the channels whose ids arrive in the "CHANNEL_CIDS" argument; tapping one opens it (its cid
 * as the "channels" result) and dismisses the dialog, as the close button does.
 */
class OemChannelsFragment : BaseDialogFragment() {

    lateinit var viewModel: ChannelsViewModel
    @JvmField var channelsList: RecyclerView? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The component must be set before this runs; otherwise viewModel is never assigned and
        // the read on the next lines throws.
        AppInitializer.companion.component?.let {
            viewModel = ChannelsViewModel((it as AppComponentImpl).resourceProvider.get())
        }

        // A missing argument yields an empty id list rather than null.
        val channels: List<String> = arguments?.getStringArrayList("CHANNEL_CIDS")?.toList() ?: emptyList()
        // Ids are assigned and a load started only while the view model has no ids.
        if (viewModel.channelIds == null) {
            viewModel.channelIds = channels
            viewModel.load()
        }

        return inflater.inflate(R.layout.oem_channels, container, false)
            .apply {
                channelsList = findViewById(R.id.oem_channels_list)
                loadingStatusView = findViewById(R.id.oem_channels_loading_status_view)
                channelsList?.also {
                    val toolbar = findViewById<Toolbar>(R.id.oem_channels_toolbar)

                    it.layoutManager = LinearLayoutManager(it.context)
                    it.addOnScrollListener(ToolbarScrollListener(toolbar))
                }

                // Closing only dismisses the dialog; no result is set.
                findViewById<View>(R.id.oem_channels_close)!!.setOnClickListener { dismiss() }
                // The status view's button retries by starting a new load.
                loadingStatusView?.button?.setOnClickListener { viewModel.load() }
            }
            .also {
                // Observing with the view's lifecycle owner ends delivery once the view is
                // destroyed, so the nulled fields are not touched afterwards.
                viewModel.items.observe(viewLifecycleOwner) { resource ->
                    if (resource.isLoading.not()) {
                        resource.data?.let { channelItems ->
                            channelsList?.adapter = ChannelsAdapter().apply {
                                itemClickListener = ChannelsNavigator(this@OemChannelsFragment)
                                submitList(channelItems)
                                // setHasStableIds throws once an adapter has observers, and this
                                // runs inside apply before the adapter is attached, so it is
                                // allowed here.
                                setHasStableIds(true)
                            }
                        }
                    }

                    loadingStatusView?.setResource(resource)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the fields lets the destroyed views be collected while the fragment itself
        // lives on.
        channelsList = null
        loadingStatusView = null
    }

    /**
     * The companion exposes itself as a static field so Java code can reach it.
     */
    companion object { @JvmField val companion = this }
}
