/*
 * Inflates the service_settings layout and hides its toolbar when hideToolbar is set. It then
 * fills the recycler through a PreferenceAdapter from the view model's subscriptions. onCreateView
 * attaches the adapter to the recycler, so onViewCreated only has to set its click listener and
 * feed it rows. The view model gets service_id before the refresh is requested. A tapped row opens
 * a confirmation dialog, and its Yes button passes that row to viewModel.subscribe.
 */
package settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.library2.SubscriptionViewModel
import app.reading.fragments.BaseController
import com.evsanor.ledevoirandroid.R
import ui.preference.PreferenceAdapter

/**
 * The settings of one service (service_id), opened from the account screen's automatic download
 * row: the titles whose new issues the service downloads automatically; a tapped title is
 * unsubscribed once confirmed. hideToolbar hides the screen's own toolbar.
 */
class ServiceSettingsFragment : BaseController() {

    lateinit var viewModel: SubscriptionViewModel
    /**
     * Created once per fragment instance, so a recreated view attaches this same adapter to its
     * new recycler.
     */
    private val adapter = PreferenceAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.service_settings, container, false)
        // Bundle.getBoolean reads a missing hideToolbar as false, which leaves the toolbar
        // visible.
        view.findViewById<Toolbar>(R.id.toolbar).visibility = if (args.getBoolean("hideToolbar")) View.GONE else View.VISIBLE
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The located component must be an AppComponent2 to reach the view model factory; any
        // other component type makes this cast throw ClassCastException.
        val factory = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).viewModelFactoryProvider.get()
        // Passing this fragment as the owner scopes the view model to the fragment rather than to
        // its view.
        viewModel = ViewModelProvider(this, factory).get(SubscriptionViewModel::class.java)
        viewModel.serviceId = args.getLong("service_id")
        adapter.listener = PreferenceAdapter.OnPreferenceClickListener { item ->
            AlertDialog.Builder(requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(item.title)
                .setMessage(R.string.btn_unsubscribe)
                .setPositiveButton(R.string.btn_yes) { _, _ -> viewModel.subscribe(item) }
                .setNegativeButton(R.string.btn_no, null)
                .show()
        }
        // Observing with viewLifecycleOwner stops updates when the view is destroyed; a null value
        // or null data shows an empty list.
        viewModel.subscriptions.observe(viewLifecycleOwner) { adapter.setItems(it?.data.orEmpty()) }
        viewModel.refreshServiceBooks()
    }
}
