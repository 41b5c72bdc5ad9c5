/*
 * Hosts the accounts screen, with a list of services in a menu router and, once one is chosen, a
 * details page pushed either onto that same router (single pane) or onto a separate content router
 * (two panes). onViewCreated picks the pane mode by checking whether the layout has a menu
 * container, and later navigation branches on that mode. The selection lives in selectedService
 * and is kept across recreation through the saved-instance bundle. A selection requested before
 * the view exists waits in pendingService until onViewCreated applies it. Back-stack changes in
 * either router refresh the toolbar, and service-list emissions and account changes make the list
 * fragment reload.
 */
package accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentContainerView
import accounts.AccountsListFragment
import app.connection.ServiceReachability
import app.di3.PressReaderApp
import io.reactivex.disposables.CompositeDisposable
import serviceholder.ServiceHolder
import app.navigation.NavigationBarController
import app.reading.fragments.BaseController
import app.routing.RoutedCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service

class AccountsFragment :
    BaseController(),
    AccountsListFragment.AccountsHost,
    AccountDetailsFragment.AccountHost,
    ServiceReachability.ReachabilityListener {

    private var toolbar: Toolbar? = null
    private var menuFragment: AccountsListFragment? = null

    // True when the layout has no separate menu pane and everything is shown in one container
    private var isSinglePane: Boolean = false
    @JvmField val disposables = CompositeDisposable()
    /**
     * Source of service-list emissions; onAttach subscribes to it, and each emission reloads the
     * account list through accept.
     */
    private val servicesHolder = ServiceHolder(4)
    private var selectedService: Service? = null
    private var pendingService: Service? = null
    /**
     * Makes the service_id argument apply only on the first attach, so a later reattach doesn't
     * replace whatever the user has selected since.
     */
    private var firstAttach = true
    /**
     * Assigned in onViewCreated; setSelectedService checks isInitialized because it can be called
     * from onAttach, before this exists.
     */
    lateinit var menuRouterFragment: RouterFragment
    /**
     * Stays null in single-pane mode, so every use goes through a safe call or an elvis default.
     */
    private var contentRouterFragment: RouterFragment? = null

    /**
     * Registered on both routers in onViewCreated and removed in onDestroyView. In single pane, a
     * back stack of one fragment means only the list is left, so the selection is cleared and the
     * same service can be opened again.
     */
    private val routerListener = RoutedCallback().apply {
        backStackChanged = { _, _ ->
            updateToolbar()
            if (isSinglePane && menuRouterFragment.getFragmentCount() == 1) {
                selectedService = null
            }
        }
        add = { _, _, _ -> updateToolbar() }
    }

    override fun getTitle() = getString(R.string.my_account)

    override fun isDividerVisible() = true

    override fun getSelectedService() = selectedService

    /**
     * Accepts a service only if the router still knows its id; a null service, null id or unknown
     * id falls back to onAccountUpdated and returns to the list. Choosing the id that is already
     * selected does nothing, so repeated taps don't stack duplicate detail pages.
     */
    override fun setSelectedService(service: Service?) {
        if (service?.serviceId != null &&
            PressReaderApp.getInstance().router.getService(service.serviceId) != null) {
            // Before onViewCreated there is no menu router, so a selection requested that early is
            // kept and applied once the view is created.
            if (!::menuRouterFragment.isInitialized) {
                pendingService = service
                return
            }
            val currentService = selectedService
            if (currentService == null || currentService.serviceId != service.serviceId) {
                selectedService = service
                val fragment = AccountDetailsFragment.newInstance(service, true, true)
                // In single pane the details page goes on top of the list in the same router; in
                // two panes it goes to the content router and the list stays visible.
                if (isSinglePane) {
                    menuRouterFragment.addFragment(fragment)
                } else {
                    contentRouterFragment?.addFragment(fragment)
                }
            }
        } else {
            onAccountUpdated()
        }
    }

    /**
     * Drops the selection and reloads the list, and in single pane also pops the details pages so
     * the list is shown again; it does nothing once the host is finishing.
     */
    override fun onAccountUpdated() {
        if (isFinishing()) {
            return
        }
        if (isSinglePane) {
            menuRouterFragment.popToRoot()
        }
        selectedService = null
        menuFragment?.reloadAccounts(true)
        menuFragment?.reloadAccounts(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to whichever fragment is on top, looking at the content router
        // first.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
        PressReaderApp.getInstance().notifications.also {
            // Only these two request codes refresh the hotspot; every result still goes to the
            // current fragment and to the sign-in providers.
            if (requestCode == 22001 || requestCode == 22002) {
                it.runPendingAction()
            }
        }
        PressReaderApp.getInstance().clientConfigRepository.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Prefers the top of the content router when it holds pages (two panes with details open),
     * otherwise the top of the menu router, and returns null when both are empty.
     */
    fun getCurrentFragment(): BaseController? {
        return if (contentRouterFragment?.getFragmentCount() ?: 0 > 0) {
            contentRouterFragment?.topBaseFragment
        } else {
            if (menuRouterFragment.getFragmentCount() > 0) {
                menuRouterFragment.topBaseFragment
            } else {
                null
            }
        }
    }

    // Closes the page when there are no services left, otherwise returns to the account list
    fun onNavigationClicked() {
        if (PressReaderApp.getInstance().router.getAllServices().isEmpty()) {
            selectedService = null
            pageController.close(routerFragment)
        } else {
            onAccountUpdated()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        requireActivity().also {
            PressReaderApp.getInstance().analyticsTracker.showPurchase(it)
            disposables.add(PressReaderApp.getInstance().search.subscribe2(this))
            PressReaderApp.getInstance().search.refreshIfStale()
        }
        // A service_id argument preselects that account once, and an id the router doesn't know is
        // ignored. Because the view doesn't exist yet at this point, setSelectedService parks the
        // service in pendingService.
        if (firstAttach) {
            firstAttach = false
            if (args.containsKey("service_id")) {
                val service = PressReaderApp.getInstance()
                    .router
                    .getService(args.getLong("service_id", -1L))

                if (service != null) {
                    setSelectedService(service)
                }
            }
        }
        // Results arrive on the main thread; both subscriptions added here are cleared in
        // onDetach, so they don't pile up across attaches.
        disposables.add(
                (servicesHolder.observable as Observable<List<Service>>)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::accept)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the value is restored here; no details page is added.
        if (savedInstanceState?.containsKey(SELECTED_SERVICE_KEY) == true) {
            selectedService = savedInstanceState.getParcelable(SELECTED_SERVICE_KEY)
        }
        return inflater.inflate(
            R.layout.accounts,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbar = null
        menuRouterFragment.removeOnBackStackChangedListener(routerListener)
        contentRouterFragment?.removeOnBackStackChangedListener(routerListener)
    }

    override fun onDetach() {
        super.onDetach()
        // clear, unlike dispose, leaves the CompositeDisposable usable, so the next onAttach can
        // add subscriptions to it again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        navController.setActiveButton(
            this,
            NavigationBarController.ButtonName.ACCOUNTS
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedService?.let { service ->
            outState.putParcelable(SELECTED_SERVICE_KEY,
                    service
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById<Toolbar>(R.id.toolbar)?.apply {
            setTitle(R.string.my_account)
            setNavigationOnClickListener {
                onNavigationClicked()
            }
        }
        // With no fragment_menu view in the layout, the list and the details share
        // fragment_container.
        isSinglePane = view.findViewById<View>(R.id.fragment_menu) == null
        if (isSinglePane) {
            menuRouterFragment = view.findViewById<FragmentContainerView>(R.id.fragment_container)!!
                .getFragment()
        } else {
            menuRouterFragment = view.findViewById<FragmentContainerView>(R.id.fragment_menu)!!
                .getFragment()
            contentRouterFragment = view.findViewById<FragmentContainerView>(R.id.fragment_container)!!
                .getFragment()
        }
        // After recreation the router may already hold the list as its first fragment; it is
        // reused so a second root isn't created.
        if (menuRouterFragment.getFragmentCount() > 0) {
            menuFragment = menuRouterFragment.getFragments()[0] as? AccountsListFragment
        }
        if (menuFragment == null) {
            val fragment = AccountsListFragment()
            menuFragment = fragment
            fragment.singlePanel = isSinglePane
            menuRouterFragment.setRootFragment(fragment)
        }
        updateToolbar()
        menuRouterFragment.addOnBackStackChangedListener(routerListener)
        contentRouterFragment?.addOnBackStackChangedListener(routerListener)
        // Applies a selection requested before the view existed, such as the service_id argument
        // from onAttach; it is cleared first so the nested call starts clean.
        pendingService?.let {
            pendingService = null
            setSelectedService(it)
        }
    }

    /**
     * Acts only in single pane: a back arrow appears when the router holds more than the list
     * (count above 1), and the title comes from the top fragment, falling back to the my_account
     * string when that title is null.
     */
    fun updateToolbar() {
        if (isSinglePane) {
            toolbar?.let {
                it.navigationIcon =
                    if (menuRouterFragment.getFragmentCount() > 1) {
                        ResourcesCompat.getDrawable(
                            it.resources,
                            R.drawable.ic_arrow_back_white_24dp,
                            it.context.theme
                        )
                    } else {
                        null
                    }
            }

            var title: CharSequence? = getCurrentFragment()?.getTitle()
            if (title == null || (!isSinglePane && (contentRouterFragment?.getFragmentCount() ?: 0) == 1)) {
                title = getString(R.string.my_account)
            }
            toolbar?.title = title
        }
    }

    /**
     * Receives service lists from the stream subscribed in onAttach; the list reload is posted to
     * the UI thread and skipped once finishing.
     */
    override fun accept(services: List<Service>) {
        if (!isFinishing()) {
            activity?.runOnUiThread {
                menuFragment?.reloadAccounts(true)
            }
        }
    }

    /**
     * With a selection and an activity, asks for confirmation using the delete-account strings,
     * and on yes clears the selection and reloads the list; otherwise it does nothing.
     */
    override fun onReloadRequested() {
        val activity = activity ?: return
        selectedService?.let { acc ->
            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            builder.setTitle(R.string.delete_account_confirmation_title)
            builder.setMessage(R.string.delete_account_confirmation_body)
            builder.setPositiveButton(R.string.btn_yes) { _, _ ->
                selectedService = null
                menuFragment?.reloadAccounts(true)
            }
            builder.setNegativeButton(R.string.btn_no) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * The dialog title depends on the account: reset_activation for a registered user, sign_out
     * otherwise, with the account's display name as the message. Yes pops back to the list in
     * single pane, clears the selection and reloads.
     */
    override fun onSwitchRequested() {
        val activity = activity ?: return
        selectedService?.let { acc ->
            val builder = AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            val title = getString(if (acc.isRegisteredUser()) {
                R.string.reset_activation
            } else {
                R.string.sign_out
            })
            builder.setTitle(title)
            builder.setMessage(acc.displayName)
            builder.setPositiveButton(R.string.btn_yes) { _, _ ->
                if (isSinglePane) {
                    menuRouterFragment.popToRoot()
                }
                selectedService = null
                menuFragment?.reloadAccounts(true)
            }
            builder.setNegativeButton(R.string.btn_no) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    companion object {
        private const val SELECTED_SERVICE_KEY = "selectedService"
    }
}
