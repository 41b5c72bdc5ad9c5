/*
 * Builds the More screen: a header with sign-in, profile name and avatar, a column of menu
 * buttons, and a child RouterFragment that shows the page each button opens. The menu is either a
 * fixed button list or a list built from NavBarConfiguration's folded items. onCreateView builds
 * the profile repository and avatar presenter, then inflates the layout. onViewCreated finds the
 * router and, when the layout has a master_detail pane, gives it a default page; it then wires
 * every button and subscribes to account, profile, settings and connectivity streams that redraw
 * the header. Back, navigate-up and activity results are handed to the router or its top page, and
 * onDestroyView clears the subscriptions so each new view subscribes afresh.
 */
package app.fragments2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentContainerView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import accounts.AccountDetailsFragment
import accounts.AccountsListFragment
import accounts.DialogClickListener
import app.settings2.AppConfig
import app.di3.PressReaderApp
import app.di5.AppComponentImpl
import app.di5.AppInitializer
import app.reading.fragments.BaseBindingFragment
import app.reading.fragments.BaseController
import app.observers.SubscriptionsFragment
import app.observers.CustomerServiceFragment
import settings.SettingsFragment
import about.AboutFragment
import app.navigation.NavigationBarController
import app.fragments.MenuConfig
import app.display.AppUtils
import app.purchase.ProfileRepository
import app.books.ResponseHandler
import app.billing.CallbackDispatcher
import app.events.DispatchingConsumer
import app.callbacks.DialogActionListener
import app.callbacks.DialogClickDispatcher
import app.callbacks.ProceedClickListener
import app.connection.NetworkUtils
import app.ralraro.NavigationClickListener
import login.LoginHelper
import avatar.AvatarHost
import serviceholder.ServiceHolder
import app.routing.RoutedCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Acts as host for the avatar, account-details and accounts-list pages. setSelectedService and
 * onAccountUpdated have empty bodies here, while onSwitchRequested and onReloadRequested open
 * confirmation dialogs.
 */
class MoreFragment : BaseController(), AvatarHost, AccountDetailsFragment.AccountHost, AccountsListFragment.AccountsHost {

    /**
     * Outside SDK mode settings are always shown; in SDK mode the showSettingsButton option
     * decides. The result also picks detailFragmentClass, so hiding settings makes About the
     * default detail page.
     */
    fun isSettingsVisible(): Boolean {
        val appConfig = PressReaderApp.instance.appConfiguration
        return if (appConfig.appMode.sdkMode) {
            appConfig.sdkModeOptions.showSettingsButton
        } else true
    }

    /**
     * Holds every stream subscription made in onViewCreated. onDestroyView clears it, so handlers
     * bound to an old view do not outlive it.
     */
    @JvmField val disposables = CompositeDisposable()
    @JvmField val serviceHolder = ServiceHolder(4)
    @JvmField val appConfig = PressReaderApp.instance.appConfiguration
    /**
     * Assigned in onCreateView from the app component's provider, before avatarUploadPresenter is
     * built from it.
     */
    lateinit var userProfileRepository: ProfileRepository
    lateinit var avatarUploadPresenter: LoginHelper
    /**
     * Assigned in onViewCreated. topBaseFragment, handleBack, updateSelectedTab and the button
     * handlers all read it, so none of them may run before the view is created.
     */
    lateinit var childRouterFragment: RouterFragment

    /**
     * Read from serviceHolder on each access, so each header redraw uses the service current at
     * that moment.
     */
    override fun getSelectedService(): Service? =
        serviceHolder.value
    /**
     * Maps NavBarConfiguration item type names to menu entries and icon aliases to icons; only the
     * configurable menu branch uses it.
     */
    private val menuRegistry = MenuConfig(pageController)

    /**
     * Returns the last fragment in the router's list, the most recently added one, when it is a
     * BaseController. It returns null when the router is empty or when that fragment is of another
     * type.
     */
    override val topBaseFragment: BaseController?
        get() {
            var f: BaseController? = null
            if (childRouterFragment.hasFragments()) {
                val candidate = childRouterFragment.fragments[childRouterFragment.fragmentCount - 1]
                if (candidate is BaseController) {
                    f = candidate
                }
            }
            return f
        }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the MORE tab is marked active again after another screen has
        // changed the active button.
        navController.setActiveButton(this, NavigationBarController.ButtonName.MORE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A clickable root consumes touches, so taps on empty areas do not reach views beneath
        // this fragment.
        view.isClickable = true
        // Only the side-by-side layout contains a master_detail view. This flag then drives
        // toolbar hiding, dividers and highlighting for the rest of the screen.
        masterDetail = view.findViewById<View>(R.id.master_detail) != null

        val routerFragment = view.findViewById<FragmentContainerView>(R.id.child_fragment_container).getFragment<RouterFragment>()
        childRouterFragment = routerFragment

        // Every back-stack change in the router calls FragmentTransactionCallback with this
        // fragment and its view.
        val callbacks = RoutedCallback()
        callbacks.backStackChanged = FragmentTransactionCallback(this, view)::invoke
        routerFragment.addOnBackStackChangedListener(callbacks)

        // In master-detail mode the detail pane should not start empty, so an empty router is
        // given a default page.
        if (masterDetail) {
            if (!childRouterFragment.hasFragments()) {
                val currentFragment = topBaseFragment
                // The top page is reused when it is already of the detail class; otherwise a new
                // detail page is created. A new SettingsFragment gets hideToolbar equal to
                // masterDetail.
                val fragment = if (currentFragment != null &&
                    currentFragment::class.java == detailFragmentClass) {
                    currentFragment
                } else {
                    val detailedFragment = detailFragmentClass.newInstance()
                    if (detailedFragment is SettingsFragment) {
                        detailedFragment.apply {
                            arguments = args.apply {
                                putBoolean("hideToolbar", masterDetail)
                            }
                        }
                    }
                    detailedFragment
                }
                // When the stack holds more than one page and the top page is not the detail
                // class, the stack is rebuilt with the detail page in the bottom slot and the
                // other pages kept in order. Example: [About, Subscriptions] becomes [Settings,
                // Subscriptions]. Otherwise the page becomes the single root.
                if (childRouterFragment.fragmentCount > 1 &&
                    currentFragment != null &&
                    currentFragment::class.java != detailFragmentClass) {

                    // Rebuild the back stack with the detail fragment at the bottom
                    val fragments = ArrayList<BaseController>().apply {
                        // Every router fragment must be a BaseController here; any other type
                        // makes this cast throw ClassCastException.
                        addAll(childRouterFragment.fragments.map {
                            it as BaseController
                        })
                    }
                    fragments[0] = fragment

                    childRouterFragment.run {
                        // BackstackReset is invoked on the transaction before each add. Each page
                        // is then added to containerId and pushed under its instanceId, and all of
                        // it goes in one commit.
                        val func = BackstackReset.INSTANCE
                        val transaction = childFragmentManager.beginTransaction()
                        fragments.forEach { f ->
                            with(transaction) {
                                func.invoke(this)
                                add(containerId, f)
                                addToBackStack(f.instanceId)
                            }
                        }
                        transaction.commit()
                    }
                } else {
                    childRouterFragment.setRootFragment(fragment)
                }
            }
        }

        // Pages already in the router have their toolbar matched to the current mode.
        // Subscriptions uses setToolbarHidden, settings uses the hideToolbar argument, and account
        // details uses hide_toolbar followed by an immediate visibility refresh.
        run {
            if (childRouterFragment.hasFragments()) {
                childRouterFragment.fragments.forEach {
                    if (it is SubscriptionsFragment) {
                        it.setToolbarHidden(masterDetail)
                    } else if (it is SettingsFragment) {
                        it.apply {
                            arguments = args.apply {
                                putBoolean("hideToolbar", masterDetail)
                            }
                        }
                    } else if (it is AccountDetailsFragment) {
                        it.args.putBoolean("hide_toolbar", masterDetail)
                        it.updateToolbarVisibility()
                    }
                }
            }
        }

        // The subscriptions button is shown only when subscription management is enabled and
        // registration is not hidden.
        if (appConfig.settingsOptions.subscriptionManagementEnabled && !appConfig.oemBuildParams.hideRegister)
            with(view.findViewById<FrameLayout>(R.id.button_subscriptions)) {
                visibility = View.VISIBLE
                setOnClickListener(DialogClickDispatcher(this@MoreFragment, 11))
            }
        else
            view.findViewById<FrameLayout>(R.id.button_subscriptions).visibility = View.GONE

        // The online view entry is offered only when its configured location is More and a URL is
        // set. An empty URL hides the button even when the location matches.
        if (appConfig.oemBuildParams.onlineViewParams.let { it.location == AppConfig.OnlineViewLocation.More && it.onlineViewUrl.isNotEmpty()}) {
            view.findViewById<TextView>(R.id.button_online_view_title).text = appConfig.oemBuildParams.onlineViewParams.onlineViewTitle
            view.findViewById<View>(R.id.button_online_view).setOnClickListener(PageActionClickListener(this, 0))
        } else view.findViewById<View>(R.id.button_online_view).visibility = View.GONE


        if (isSettingsVisible()) {
            // Each tap pushes a new SettingsFragment onto the router, with its toolbar hidden in
            // master-detail mode.
            view.findViewById<View>(R.id.button_settings).setOnClickListener {
                childRouterFragment.addFragment(SettingsFragment().apply {
                    arguments = args.apply {
                        putBoolean("hideToolbar", masterDetail)
                    }
                })
            }
        } else view.findViewById<View>(R.id.button_settings).visibility = View.GONE


        view.findViewById<View>(R.id.button_feedback).setOnClickListener(com.appboy.ui.widget.d_2(view, this, 4))
        // Each tap pushes a new AboutFragment onto the router.
        view.findViewById<View>(R.id.button_about).setOnClickListener {
            childRouterFragment.addFragment(AboutFragment())
        }

        // The button is hidden when the customer-support flag is off, or when neither a phone
        // number nor an email is set; either contact alone is enough to show it. The click
        // listener after this is set in both cases.
        if (!appConfig.featureFlags.showCustomerSupport ||
                (appConfig.settingsOptions.prefFeedbackPhoneNumber.isNullOrEmpty() && appConfig.settingsOptions.prefFeedbackEmail.isNullOrEmpty())) {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }

        view.findViewById<View>(R.id.button_customer_service).setOnClickListener {
            childRouterFragment.addFragment(CustomerServiceFragment())
        }

        setupSignInButton(view)

        setupAccountButton(view)

        // Each subscription observes on the main thread, and all of them are
        // disposed together in onDestroyView.
        disposables.add(serviceHolder.accountChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResponseHandler(this, view, 5)))

        disposables.add(serviceHolder.profileChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, view, 3)))

        disposables.add(
            serviceHolder.settingsChanges
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DispatchingConsumer(this, 22)))

        // Each connectivity change re-evaluates the enabled state and colour of the sign-in
        // button.
        disposables.add(NetworkUtils.observeConnectivity { updateSignInButtonStyle(view.findViewById(R.id.sign_in_button)) })

        // Highlights the button for the router's current page. The configurable branch calls this
        // again after its list has been filled, because that list is still empty at this point.
        updateSelectedTab(view)

        val buttons = view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val buttonsConfigurable = view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)


        // When a navigation bar configuration exists, the fixed list is emptied and hidden, and
        // the configurable list is filled from the folded items. Otherwise the fixed list is shown
        // and the configurable one is emptied.
        if (NavBarConfiguration.isConfigExists) {
            buttons.visibility = View.GONE
            buttons.removeAllViews()

            buttonsConfigurable.visibility = View.VISIBLE
            val foldedItems = NavBarConfiguration.foldedItems
            // An item is skipped when its type is null or has no entry in menuRegistry. isLastItem
            // compares against the index in foldedItems.
            foldedItems?.forEachIndexed { index, menuItem ->
                menuItem.type?.let { type ->
                    menuRegistry.menuItemsByType[type.name]?.let { mItem ->
                        val isLastItem = foldedItems.size - 1 == index
                        // Inflated without attaching, then added explicitly once it is set up. Its
                        // id becomes the registry's itemId, so lookups by id find it.
                        val item = LayoutInflater.from(activity).inflate(R.layout.oem_more_menu_item, view.findViewById<ViewGroup>(R.id.selectable_buttons_configurable), false)
                        item.id = mItem.itemId

                        val icon = item.findViewById<ImageView>(R.id.icon)
                        // The configured icon alias is tried first; a missing or unknown alias
                        // falls back to the registry's default icon.
                        val iconRes = menuItem.icon?.let { menuRegistry.iconsByAlias[it] }
                        val iconValue = iconRes?.icon
                            ?: let {
                                mItem.icon.icon
                            }
                        icon.setImageResource(iconValue)

                        val text = item.findViewById<TextView>(R.id.text)
                        val textVal = menuItem.title?.let {
                            // The title is a string resource name, with an optional "PR.Android."
                            // prefix removed before lookup. Example: "PR.Android.settings" looks
                            // up "settings". getIdentifier returns 0 when nothing matches, and
                            // then mItem.title is used instead.
                            item.resources.getIdentifier(if(it.startsWith("PR.Android.")) it.substringAfter("PR.Android.") else it, "string", requireActivity().packageName).takeIf { id -> id != 0 }
                        } ?: mItem.title
                        text.setText(textVal)

                        val divider = item.findViewById<View>(R.id.divider)
                        // Dividers appear only between items in master-detail mode. There is never
                        // one after the last item, and never one in single-pane mode.
                        divider.visibility = if (!isLastItem && masterDetail) View.VISIBLE else View.GONE

                        // The click handler receives the registry entry, the configured item, the
                        // root view and the item view.
                        item.setOnClickListener(MenuItemClickListener(mItem, this, menuItem, view, item))

                        buttonsConfigurable.addView(item)
                    }
                }
            }

            // Runs again now that the configurable buttons exist, so the highlight can land on one
            // of them.
            updateSelectedTab(view)

        } else {
            buttons.visibility = View.VISIBLE
            buttonsConfigurable.visibility = View.GONE
            buttonsConfigurable.removeAllViews()

            // All six fixed dividers follow masterDetail: visible in the side-by-side layout, gone
            // otherwise.
            listOf<View>(
                view.findViewById(R.id.divider),
                view.findViewById(R.id.divider1),
                view.findViewById(R.id.divider2),
                view.findViewById(R.id.divider3),
                view.findViewById(R.id.divider4),
                view.findViewById(R.id.divider5)).forEach {
                it.visibility = if (masterDetail) View.VISIBLE else View.GONE
            }
        }

    }

    /**
     * Stays false until onViewCreated reads it from the layout.
     */
    @JvmField var masterDetail = false

    /**
     * Redraws the sign-in and account buttons and points the avatar presenter at the current
     * service. With no service selected, the presenter keeps the one it already had.
     */
    fun setupHeader(view: View) {
        setupSignInButton(view)

        setupAccountButton(view)

        selectedService?.let {
            avatarUploadPresenter.service = it
        }
    }

    /**
     * Acts only in master-detail mode. Every child gets the settings_block_bg colour and the
     * matching button gets item_selected_background; in single-pane mode backgrounds are left as
     * they are.
     */
    fun highlightSelectedButton(buttons: ViewGroup, button: View) {
        if (masterDetail) {
            buttons.children.forEach { child ->
                child.setBackgroundColor(when (masterDetail) {
                    true -> child.context.getColor(R.color.settings_block_bg)
                    false -> 0
                }.let { color ->
                    if (child == button) child.resources.getColor(
                            R.color.item_selected_background) else color
                })
            }
        }
    }

    /**
     * Shows [selectedButton] instead of [button] when [isSelectedContainer] is true, and the other way round otherwise.
     */
    fun toggleViews(
        button: View,
        selectedButton: View,
        isSelectedContainer: Boolean
    ) {
        // Exactly one of the two views is visible after this call.
        if (isSelectedContainer) {
            button.visibility = View.GONE
            selectedButton.visibility = View.VISIBLE
        } else {
            selectedButton.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }

    /**
     * The button is visible only when all of these hold: account management is enabled,
     * registration is not hidden, device accounts are managed or the user is registered, and in
     * SDK mode the accounts button is allowed. Without a selected service it can still be visible,
     * but it is disabled and drawn at half opacity. Nothing happens if the layout lacks
     * button_account.
     */
    fun setupAccountButton(view: View) {
        val hasService = selectedService != null
        view.findViewById<FrameLayout>(R.id.button_account)?.apply {
            val settingsOptions = appConfig.settingsOptions
            val isAccountVisible = settingsOptions.accountManagementEnabled && !appConfig.oemBuildParams.hideRegister &&
                (settingsOptions.deviceAccountManagementEnabled || selectedService?.isRegisteredUser() == true) &&
                (!appConfig.appMode.sdkMode || appConfig.sdkModeOptions.showAccountsButton)
            visibility = if (isAccountVisible) View.VISIBLE else View.GONE
            isClickable = hasService
            isEnabled = hasService
            alpha = if (hasService) 1.0f else 0.5f
            setOnClickListener(PageActionClickListener(this@MoreFragment, 1))
        }
    }

    fun updateSelectedTab(view: View) {
        // An empty router counts as Settings. Any class not matched below also falls back to the
        // Settings button; for example, a top page of MyLibraryFragment picks tab_my_library.
        val fragmentClass: Class<out BaseController>? = if (childRouterFragment.fragmentCount == 0) {
            SettingsFragment::class.java
        } else {
            childRouterFragment.topBaseFragment?.let { it::class.java }
        }

        val selectedButton: View = when {
            fragmentClass == MyLibraryFragment::class.java -> view.findViewById(R.id.tab_my_library)
            fragmentClass == AccountDetailsFragment::class.java || fragmentClass == AccountsListFragment::class.java ->
                view.findViewById(R.id.button_account)
            fragmentClass == SubscriptionsFragment::class.java -> view.findViewById(R.id.button_subscriptions)
            fragmentClass == AboutFragment::class.java -> view.findViewById(R.id.button_about)
            fragmentClass == CustomerServiceFragment::class.java -> view.findViewById(R.id.button_customer_service)
            else -> view.findViewById(R.id.button_settings)
        }

        // Highlighting runs inside whichever list is in use, fixed or configurable.
        val buttons =
            (if (NavBarConfiguration.isConfigExists) view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable) else
                view.findViewById<LinearLayout>(R.id.selectable_buttons)) as LinearLayout

        highlightSelectedButton(buttons, selectedButton)

    }

    fun setupSignInButton(view: View) {
        val service = selectedService
        val signIn = view.findViewById<TextView>(R.id.sign_in_button)
        val progress = view.findViewById<ProgressBar>(R.id.sign_in_progress)
        val profilePhoto = view.findViewById<AvatarView>(R.id.profile_photo)
        // A sign-out in progress hid the button behind its progress; the redrawn header shows it again.
        toggleViews(signIn, progress, false)

        // The button and photo are hidden in builds without registration, or in SDK mode without
        // the accounts button. The rest of the setup still runs, so texts and listeners stay
        // current.
        if (appConfig.oemBuildParams.hideRegister || (appConfig.appMode.sdkMode && !appConfig.sdkModeOptions.showAccountsButton)) {
            signIn.visibility = View.GONE
            profilePhoto.visibility = View.GONE
        }

        updateSignInButtonStyle(signIn)
        updateProfileName(view)

        // A registered user sees a sign-out button and an avatar built from preferredTitle and
        // category. Anyone else sees sign-in, a reset avatar and the shared
        // NavigationClickListener flow instance.
        if (service != null && service.isRegisteredUser()) {
            signIn.setText(R.string.sign_out)
            signIn.setOnClickListener(com.appboy.ui.contentcards.view.a_2(this, signIn, progress, 3))
            profilePhoto.bind(service.preferredTitle,  service.category)
            profilePhoto.setOnClickListener(com.appboy.ui.inappmessage.views.a_2(this, 10))
        } else {
            signIn.setText(R.string.sing_in)
            signIn.setOnClickListener(RouterClickListener(this, 1))
            profilePhoto.reset()
            profilePhoto.setOnClickListener(NavigationClickListener.FLOW_INSTANCE)
        }
    }

    /**
     * The button is enabled and green only while NetworkUtils reports a connection; otherwise it
     * is disabled and light grey.
     */
    fun updateSignInButtonStyle(signIn: TextView) {
        signIn.isEnabled = NetworkUtils.isConnected()
        signIn.setTextColor(signIn.context.getColor(
            if (NetworkUtils.isConnected()) R.color.pressreader_main_green
            else R.color.grey_light_9
        ))
    }

    /**
     * Shown only for a registered user. The name tried first is a non-blank fullName, then a
     * non-blank label, then altName. Example: fullName " " and label "Reader" shows "Reader".
     */
    fun updateProfileName(view: View) {
        val service = selectedService
        val profileName = view.findViewById<TextView>(R.id.profile_name)

        if (service != null && service.isRegisteredUser()) {
            profileName.text = if (service.userInfo?.fullName.isNullOrBlank().not())
                service.userInfo?.fullName else if (service.label.isNullOrBlank().not())
                    service.label else service.altName
            profileName.visibility = View.VISIBLE
        } else {
            profileName.text = ""
            profileName.visibility = View.GONE
        }
    }

    /**
     * The default page for the detail pane: Settings when the settings button is visible, About
     * otherwise.
     */
    val detailFragmentClass: Class<out BaseBindingFragment<*>>
        get() = if (isSettingsVisible()) SettingsFragment::class.java else AboutFragment::class.java

    /**
     * Delegates to the router when it holds at least one page. Returning false leaves the back
     * press to the caller.
     */
    override fun handleBack(): Boolean =
        if (childRouterFragment.fragmentCount >= 1) {
            childRouterFragment.handleBack()
        } else false

    override fun isDividerVisible(): Boolean {
        return !masterDetail
    }

    override fun onNavigateUp() {

        // Pops only when the screen is not large.
        if (!AppUtils.isLargeScreen()) {
            childRouterFragment.popFragment()
        }

    }

    /**
     * The avatar presenter sees every result first, then the router's top page receives the same
     * request code, result and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        avatarUploadPresenter.handleActivityResult(requestCode, data)

        topBaseFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Must only be called while the view exists, because the cast of a null lookup throws.
     * avatar_image is looked up inside the profile_photo group.
     */
    override fun getAvatarView(): ImageView =
        (view?.findViewById<ViewGroup>(R.id.profile_photo) as ViewGroup).findViewById(R.id.avatar_image)

    override fun setSelectedService(service: Service?) {
    }

    override fun onAccountUpdated() {
    }

    /**
     * Does nothing without an activity or a selected service. Device accounts get the
     * reset-activation title and others get sign-out; the message is the account's display name.
     */
    override fun onSwitchRequested() {
        activity?.let { activity ->
            selectedService?.let {
                AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                    setTitle(if (it.isDeviceAccount()) getString(R.string.reset_activation) else
                        getString(R.string.sign_out))
                    setMessage(it.displayName)
                    setPositiveButton(R.string.btn_yes, ProceedClickListener(this@MoreFragment, activity, it, 1))
                    setNegativeButton(R.string.btn_no, app.authorization.ui.DialogClickListener(this@MoreFragment, 5))
                }.show()
            }
        }
    }

    /**
     * The repository must be set before LoginHelper is built, because the presenter takes it
     * together with the service selected at this moment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppInitializer.companion.component?.let { userProfileRepository = (it as AppComponentImpl).profileRepositoryProvider.get() }
        avatarUploadPresenter = LoginHelper(this, userProfileRepository, selectedService, activity)
        return inflater.inflate(R.layout.oem_more, container, false)
    }

    override fun onDestroyView() {
        // Subscriptions are cleared before the view is torn down, so no stream callback reaches a
        // destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Shows the delete-account confirmation only when an activity exists and the value checked
     * first is non-null. That value is passed to the Yes handler.
     */
    override fun onReloadRequested() {
        val activity = this.activity
        androidx.recyclerview.widget.g_2.a()?.let {
            if (activity != null) {
                AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                    setTitle(R.string.delete_account_confirmation_title)
                    setMessage(R.string.delete_account_confirmation_body)
                    setPositiveButton(R.string.btn_yes, DialogClickListener(this@MoreFragment, activity, it, 2))
                    setNegativeButton(R.string.btn_no, DialogActionListener(this@MoreFragment, 4))
                }.show()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
