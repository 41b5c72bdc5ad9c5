/*
 * A dialog that lists collections, backed by a CollectionsViewModel. onAttach supplies the
 * factory, and onCreateView then initialises the view model from the fragment arguments and
 * observes its feedState. onCreateView also wires up the toolbar, the list and the loading view's
 * retry button. The toolbar shows either a title or a logo, depending on the subscription state.
 * onDestroyView clears the view fields, so they are only non-null between onCreateView and
 * onDestroyView.
 */
package app.collections4

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.reading.fragments.BaseDialogFragment
import app.ui2.hideKeyboardOnTouch
import collections.CollectionsViewModel
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import observers.ResultObserver

class CollectionsPopupFragment : BaseDialogFragment() {

    companion object {
        /**
         * This puts the companion object itself in a static field, so Java callers can reach it
         * without going through Companion.
         */
        @JvmField val companion = this
        const val COLLECTIONS_CID = "COLLECTIONS_CID"
        const val COLLECTIONS = "COLLECTIONS"
        const val COLLECTIONS_PROFILE_ID = "COLLECTIONS_PROFILE_ID"
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The delegate is lazy, so viewModelProvider is only read when viewModel is first accessed,
     * not when the fragment is constructed.
     */
    val viewModel by viewModels<CollectionsViewModel> { viewModelProvider }

    private var toolbar: Toolbar? = null
    /**
     * These fields are exposed as plain Java fields without getters. They stay null until
     * onCreateView runs, and also whenever a layout lacks the matching id.
     */
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null

    /**
     * The factory must be set before viewModel is first read in onCreateView. If
     * AppInitializer.companion.component is null, the lateinit stays unset and that first read throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.companion.component?.let {
            viewModelProvider = (it as AppComponentImpl).factoryProvider.get()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?) =
        inflater.inflate(R.layout.collections_popup, container, false).apply {
            // A missing cid argument becomes an empty string, while missing collections or profile
            // id arguments are passed on as null.
            viewModel.init(
                arguments?.getString(COLLECTIONS_CID) ?: "",
                arguments?.getParcelableArrayList<Collection>(COLLECTIONS)?.toList(),
                arguments?.getString(COLLECTIONS_PROFILE_ID)
            )
            // The observer is tied to viewLifecycleOwner, so it stops receiving updates once this
            // view is destroyed, even though the fragment itself may live on.
            viewModel.feedState.observe(viewLifecycleOwner, ResultObserver(this@CollectionsPopupFragment, 1))

            toolbar = findViewById(R.id.oem_collections_toolbar)
            loadingStatusView = findViewById(R.id.collections_loading_status_view)
            recyclerView = findViewById<RecyclerView?>(R.id.collections_list)?.also { list ->
                list.layoutManager = LinearLayoutManager(list.context)
                // The toolbar is looked up on the root view, not on the list
                list.addOnScrollListener(ToolbarScrollListener(findViewById(R.id.oem_collections_toolbar)))
            }
            // The title and the logo are exclusive: subscribed users see the logo, and everyone
            // else sees the title.
            toolbar?.findViewById<TextView?>(R.id.oem_collections_title)?.visibility = if (viewModel.isSubscribed()) View.GONE else View.VISIBLE
            toolbar?.findViewById<ImageView?>(R.id.oem_collections_logo)?.visibility = if (viewModel.isSubscribed()) View.VISIBLE else View.GONE
            // The close icon closes the dialog for subscribed users and for others alike.
            toolbar?.findViewById<ImageView?>(R.id.oem_collections_close)?.setOnClickListener {
                if (viewModel.isSubscribed()){
                    dismiss()
                }else{
                    dismiss()
                }
            }
            // The retry button asks the view model to reload. The new state then reaches the
            // screen through the feedState observer.
            loadingStatusView?.button?.setOnClickListener { viewModel.refresh() }
            // Any touch on the root view hides the soft keyboard.
            findViewById<View>(R.id.root).hideKeyboardOnTouch()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so these fields are cleared to avoid holding on to a
        // destroyed view hierarchy.
        toolbar = null
        recyclerView = null
        loadingStatusView = null
    }
}
