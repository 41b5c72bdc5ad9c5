/*
 * Builds the library "see all" screen. In onCreateView it takes a MyLibraryViewModel from the app
 * component, replaces the title size and offset defaults with dimension resources, inflates the
 * layout, and links that one view model to the toolbar actions and the downloaded list. The back
 * icon, the menu and the collapse listener are set up there too. onResume then marks the library
 * tab as active each time the screen comes back to the front.
 */
package app.fragments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.authorization.ui.BoundClickListener
import app.navigation.NavigationBarController
import app.reading.fragments.ObservingController
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import mylibrary.MyLibraryViewModel

class LibrarySeeAllFragment : ObservingController() {
    /**
     * Assigned only when the app component exists as the view is created; otherwise the first read
     * below throws, because the property is lateinit.
     */
    lateinit var viewModel: MyLibraryViewModel
    /**
     * These defaults stay in effect only until onCreateView replaces them with dimension
     * resources.
     */
    @JvmField var titleSmallFont: Float = 12f
    @JvmField var titleLargeFont: Float = 20f
    @JvmField var titleOffsetX: Float = 48f
    companion object {
        @JvmField val companion = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppInitializer.companion.component?.let { component ->
            viewModel = (component as AppComponentImpl).myLibraryViewModel()
        }

        // getDimension returns pixels already scaled by density, so on a density 3 screen a 12dp
        // dimension becomes 36f here.
        titleSmallFont = resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFont = resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = resources.getDimension(R.dimen.publications_title_offset_x)

        val view: View = inflater.inflate(R.layout.fragment_mylibrary_see_all, container, false)

        subscription.add(viewModel.loadingSubject.subscribe { })

        //bind the toolbar actions to the view model
        view.findViewById<ToolbarActionsView>(R.id.toolbar).bindActions(viewModel)

        //back button can be hidden according conf
        val hideBackButton = PressReaderApp.instance.appConfiguration.navigation.hideBackButton
        // A null icon hides the back arrow, but the click listener below is still set in both
        // cases.
        view.findViewById<Toolbar>(R.id.main_toolbar).navigationIcon  = if (!hideBackButton) view.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null) else null
        view.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener { activity?.onBackPressed() }

        //changing the font of the title when collapsing the toolbar
        view.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
            ToolbarOffsetListener(this)
        )

        //open the menu at the right of the toolbar
        view.findViewById<View>(R.id.menu).setOnClickListener {
            // A new listener is built on each tap and run at once with the tapped view.
            BoundClickListener(view, this, 6).onClick(it)
        }
        //list the downloaded publications
        view.findViewById<DownloadedView>(R.id.downloads_view).loadItems(viewModel)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from elsewhere highlights the
        // library button again.
        PressReaderApp.instance.navigationBarController.setActiveButton(
            this,
            NavigationBarController.ButtonName.MY_LIBRARY
        )
    }
}
