/*
 * Hosts the publications hub as this fragment's root child, shares a catalog view model with it,
 * and routes filter choices to the page controller. onAttach fetches the view-model factory, so it
 * must run before onCreateView builds the view model and observes its screen state and loading
 * flag. onViewCreated installs the hub only on first creation, registers the back-stack listener
 * and loads the router's default service. onDestroyView removes that listener. onResume highlights
 * the matching navigation button.
 */
package app.publications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.catalog.Newspaper
import app.di3.AppComponent2
import app.di3.ComponentHolder
import app.di3.PressReaderApp
import app.filter2.CatalogViewModel
import app.navigation.NavigationBarController
import app.observers.DispatchingObserver
import app.observers.FragmentObserver
import app.routing.RoutedCallback
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import timber.log.Timber

class LocalStoreHubFragment : RouterFragment(), BasePublicationsFragment.FilterHost {

    /**
     * True if the IS_HOME key is merely present, whatever its value, or if the configuration does
     * not keep the local store separate; with no key and a shared store it is still true, so HOME
     * is highlighted.
     */
    private val isHome by lazy { args.containsKey("IS_HOME") || !PressReaderApp.getInstance().appConfiguration.isLocalStoreSeparate() }

    /**
     * Null when there are no arguments, otherwise whether the key exists; the key's stored value
     * is never read.
     */
    private val fromOnboarding: Boolean? by lazy {
        arguments?.containsKey("fromOnboarding")
    }

    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned only when onViewCreated installs a new root, not when child fragments already
     * exist.
     */
    private lateinit var publicationsHubFragment: PublicationsHubFragment
    private lateinit var viewModel: CatalogViewModel

    // When the event concerns this fragment, pops fragments until all hub child fragments are gone
    private val backStackListener = RoutedCallback().also {
        it.backStackChanged = { _: FragmentManager, f: Fragment ->
            if (f == this) {
                // The count is taken once and only drops when the popped fragment is a hub child,
                // so other fragments above them are popped too: stack [hub, other, hub] starts at
                // 2 and takes three pops to reach 0.
                var hubFragmentsCount = getFragments().count { it is HubChildFragment }
                while (hubFragmentsCount > 0) {
                    if (getFragments().last() is HubChildFragment) {
                        hubFragmentsCount--
                    }
                    try {
                        popFragment()
                    } catch (e: Exception) {
                        Timber.d(e)
                        break
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (ComponentHolder.Locator2.INSTANCE.getComponent() as AppComponent2).viewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment's own ViewModelStore, so a recreated view gets the same view
        // model.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(CatalogViewModel::class.java)
        // An empty hub state returns to the root; the loading flag shows the hub's status view.
        viewModel.screenState.observe(viewLifecycleOwner, FragmentObserver(this, 8))
        viewModel.isLoading.observe(viewLifecycleOwner, DispatchingObserver(this, 7))
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun onDestroyView() {
        // Pairs with the add in onViewCreated, so each view registers the listener only once.
        mainRouter?.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        publicationsHubFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            navController.setActiveButton(this, NavigationBarController.ButtonName.HOME)
        } else {
            navController.setActiveButton(this, NavigationBarController.ButtonName.LOCAL_STORE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restored hierarchy keeps its existing children, so the root is installed only once.
        if (!hasFragments()) {
            publicationsHubFragment = PublicationsHubFragment().apply {
                val args = bundleOf("IS_HOME" to isHome, "fromOnboarding" to fromOnboarding)
                // A link's keys (document_id, the filters, trial_path) go on to the hub, which reads them.
                arguments = Bundle(this@LocalStoreHubFragment.args).apply { putAll(args) }
            }
            setRootFragment(publicationsHubFragment)
        }
        mainRouter?.addOnBackStackChangedListener(backStackListener)
        // Nothing is loaded when the router has no default service.
        PressReaderApp.instance.router.defaultService?.let { viewModel.loadService(it) }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // True only when the filter has neither a single cid nor any cid list entries.
        val emptyUri = filter.cid == null && filter.cidList.isEmpty()
        pageController.openSubscriptionOrFeed(this, filter, emptyUri)
    }

    override fun openFilter(filter: NewspaperFilter, view: View?) {
        if (filter.cid != null) {
            // A single cid opens an issue through the dialog router without a date.
            pageController.openIssueForDate(dialogRouter, filter.cid, null)
        } else {
            // Here cid is already null, so this is true when either cid list has entries; with
            // both empty it is false and the filtered list is opened with (false, true).
            val multisections = !(filter.cid == null && filter.cidList.isEmpty() && filter.featuredByHotSpotCidList.isEmpty())
            if (filter.type == Newspaper.PublicationType.Book && filter.booksFilter == null) {
                pageController.showBooksCatalog(this, filter)
            } else {
                pageController.openFilteredList(this, filter, multisections, !multisections)
            }
        }
    }

    companion object {
    }
}
