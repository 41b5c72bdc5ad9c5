/*
 * Builds and drives an account settings screen for one Service, which onCreateView looks up from
 * the router by the id stored in its arguments. After inflating the layout and wiring each block's
 * listeners, it calls refreshSections to draw avatar, subscription and social sections from the
 * fields it holds, then calls loadRemoteData. loadRemoteData starts the network loads and asks the
 * presenter for user info, which comes back through onUserLoaded. Every Rx chain is added to one
 * CompositeDisposable, which is cleared in onDestroyView. Sign-out and account deletion both go
 * through confirm, which runs the work only after the user answers yes and then pops this screen.
 */
package accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di3.PressReaderApp;
import app.auth.AuthorizationManager;
import avatar.AvatarHost;
import app.books.BookAccountManager;
import app.syrenex.UserBundleProduct;
import app.callbacks.ActionDispatcher;
import app.callbacks.DialogClickDispatcher;
import app.callbacks.ClickDispatcher;
import app.callbacks.ErrorConsumer;
import combiners.SocialAccountsCombiner;
import app.settings2.AppConfig;
import app.connection.NetworkUtils;
import app.connection.SubscriptionState;
import app.di6.AppComponent;
import app.di6.AppComponentImpl;
import app.display.AppUtils;
import app.events.DispatchingConsumer;
import app.events.ResultConsumer;
import fallbacks.EmptyProfilesFallback;
import app.reading.fragments.BaseController;
import accounts.AccountsListFragment.AccountsHost;
import login.LoginHelper;
import menus.SocialMenuListener;
import app.navigation.NavigationBarController;
import app.oauth.AuthMethod;
import app.oauth.AuthProvider;
import app.observers.ActionClickListener;
import app.presenter.BasePresenter;
import app.purchase.ProfileRepository;
import app.api.SubscriptionStatus;
import app.ui.UserScreen;
import app.hotspot.HotspotCallable;
import viewmodels.FlowViewModel;
import app.authorization.ui.BoundClickListener;
import app.authorization.ui.SwitchClickListener;
import zippers.SubscriptionProductsZipper;

import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountDetailsFragment extends BaseController implements AvatarHost, UserScreen, AccountsHost {

    public static final int defaultMode = 0;

    public FlowViewModel accountViewModel;
    public ViewModelProvider.Factory viewModelFactory;

    public Service service;

    public LoginHelper loginHelper;

    public Toolbar toolbar;

    public ImageView avatarView;

    public ProfileRepository repository;

    public AuthorizationManager appStateStore;

    public BasePresenter settingsController;

    /**
     * populateSocialAccounts shows a progress view while either of these is null; profiles are
     * looked up by each account's getId().
     */
    public Collection<AuthMethod> socialAccounts;
    public Map<String, AuthProvider> socialProfiles;

    /**
     * When null, populateSubscription shows a progress view or an error line instead of
     * subscription lines; onDestroyView resets it so a rebuilt view starts from that state.
     */
    public SubscriptionState subscription;

    /**
     * Listed only when subscription is non-null and this list is non-empty; otherwise the products
     * holder is hidden.
     */
    public List<UserBundleProduct> products;

    /**
     * Holds every async chain started here, so clearing it in onDestroyView cancels results that
     * would otherwise reach a destroyed view.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both flags are copied from the loaded profile in onUserLoaded, at the same time as the
     * matching checkboxes are set.
     */
    public boolean offersConsent = false;
    public boolean newsConsent = false;

    public View rootView;

    /**
     * Only the service id goes into the arguments; onCreateView resolves the Service again through
     * the router, so the id must still be known there. The three keys must match the ones read
     * back by getArgs().
     */
    public static AccountDetailsFragment newInstance(Service service, boolean showAvatar, boolean hideToolbar) {
        Bundle args = new Bundle();
        args.putLong("service_id", service.serviceId);
        args.putBoolean("need_show_avatar", showAvatar);
        args.putBoolean("hide_toolbar", hideToolbar);

        AccountDetailsFragment fragment = new AccountDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getTitle() {
        // Uses the label unless it is empty, then the display name; a device account always shows
        // the unregistered string instead. Returns null while service is still unresolved.
        String title = null;
        if (service != null) {
            title = TextUtils.isEmpty(service.label) ? service.getDisplayName() : service.label;
            if (service.isDeviceAccount()) {
                title = getString(R.string.unregistered);
            }
        }
        return title;
    }

    @Override
    public final ImageView getAvatarView() {
        return this.avatarView;
    }

    @Override
    public final Context getContext() {
        // Returns the host activity rather than the fragment's own context, so it is null while
        // the fragment is detached.
        return getActivity();
    }

    /**
     * Returns the first AccountsHost among the main router's fragments, or null when there is
     * no router or none matches.
     */
    public final AccountsHost findOwnerFragment() {
        RouterFragment routerFragment = getMainRouter();
        if (routerFragment != null) {
            for (Fragment f : routerFragment.getFragments()) {
                if (f instanceof AccountsHost) {
                    return (AccountsHost) f;
                }
            }
        }

        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped before the login helper sees them, so it only handles
        // successful returns.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Login
        if (loginHelper.handleActivityResult(requestCode, data)) {
            return;

        } else if (requestCode == 2000) {
            loadRemoteData();
        } else if (requestCode == 20002 &&
                   isConnectedAndEnabled()) {
            // Passing true to load() reloads the user info, here after the 20002 result, only while
            // connected to an enabled, non-device account.
            settingsController.load(true);
        }
    }

    /**
     * False in restricted app mode; otherwise true when either feature flag is set. Example:
     * restricted false, deleteAccountAvailable false, enableDirectPayment true gives true, so the
     * subscription and products blocks are shown.
     */
    public final boolean isSubscriptionVisible() {
        AppConfig config = PressReaderApp.getInstance().getAppConfiguration();
        return !config.appMode.restricted &&
               (PressReaderApp.getInstance().getAppConfiguration()
                                                    .featureFlags.deleteAccountAvailable ||
                config.featureFlags.enableDirectPayment);
    }

    /**
     * Dereferences service, so it must only be called once service is non-null.
     */
    public final boolean canLinkSocialAccounts() {
        return PressReaderApp.getInstance().getAppConfiguration().featureFlags.socialSigninEnabled &&
               service.active &&
               !service.offline;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dependencies come from the app component and must be set before LoginHelper, the
        // presenter and loadRemoteData use them below.
        AppComponentImpl screenComponent = (AppComponentImpl) AppComponent.ComponentHolder.INSTANCE.getComponent();

        this.repository = screenComponent.profileRepositoryProvider.get();
        this.appStateStore = screenComponent.authorizationManagerProvider.get();
        this.viewModelFactory = screenComponent.mapViewModelFactoryProvider.get();

        // The provider is keyed to the activity, so this FlowViewModel instance is shared with
        // other fragments in the same activity; its observer is tied to this view's lifecycle.
        this.accountViewModel = new ViewModelProvider(requireActivity(),
                viewModelFactory).get(FlowViewModel.class);

        accountViewModel.stateFlow.observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));

        rootView = inflater.inflate(R.layout.account_details, container, false);

        service = PressReaderApp.getInstance().getRouter()
                                           .getService(getArgs().getLong("service_id"));
        // When the id no longer resolves, a blank view is returned and none of the helpers,
        // listeners or loads below are set up.
        if (service == null) {
            return new View(getContext(), null);
        }
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new com.appboy.ui.inappmessage.views.b_2(this, 4));
        // Hides the toolbar when the hide_toolbar argument is true; this must run after toolbar is
        // assigned, since the method skips a null toolbar.
        updateToolbarVisibility();

        loginHelper = new LoginHelper(this,
                                                   repository,
                                                   service,
                                                   getActivity());

        settingsController = new BasePresenter(service,
                this,
                null);

        // The avatar container and the info header are shown in turn: exactly one of them is
        // visible, decided by the need_show_avatar argument.
        boolean showAvatar = getArgs().getBoolean("need_show_avatar");
        rootView.findViewById(R.id.avatar_container).setVisibility(showAvatar ? View.VISIBLE : View.GONE);

        View infoHeader = rootView.findViewById(R.id.info_header);
        if (infoHeader != null) {
            infoHeader.setVisibility(showAvatar ? View.GONE : View.VISIBLE);
        }

        this.avatarView = rootView.findViewById(R.id.avatar);

        TextView signOutLabel = ((SettingsActionView) rootView.findViewById(R.id.sign_out_action_view))
                .getName();
        // Device accounts get a reset-activation label in place of sign out.
        signOutLabel.setText(getString(service != null && service.isDeviceAccount()
                                   ? R.string.reset_activation
                                   : R.string.sign_out));

        View deleteAccountBlock = rootView.findViewById(R.id.delete_account_block);
        TextView deleteLabel = ((SettingsActionView) rootView.findViewById(R.id.delete_account_action_view))
                .getName();
        // The size is given in scaled pixels, so it follows the user's font scale setting.
        deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteLabel.setTextColor(ContextCompat.getColor(rootView.getContext(),
                R.color.grey_light_8));

        // The delete block is visible only when the feature flag is on and the user is registered;
        // its click listener is attached in both cases.
        if (PressReaderApp.getInstance().getAppConfiguration().featureFlags.deleteAccountAvailable && service.isRegisteredUser()) {
            deleteAccountBlock.setVisibility(View.VISIBLE);
        } else {
            deleteAccountBlock.setVisibility(View.GONE);
        }

        deleteAccountBlock.setOnClickListener(new ClickDispatcher(this, 4));

        // Photo and avatar actions need a non-device account and a live connection; otherwise the
        // photo button and the password block are both hidden.
        if (service != null && !service.isDeviceAccount() && NetworkUtils.isConnected()) {
            avatarView.setOnClickListener(new DialogClickDispatcher(this, 3));
            rootView.findViewById(R.id.btn_take_photo).setOnClickListener(new ViewClickListener(this, 0));
        } else {
            rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.sign_out_block).setOnClickListener(new ActivityClickListener(this, 0));

        // The password block can also be hidden by the OEM build setting, even when the branch
        // above kept it.
        if (!PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.isChangePasswordEnabled) {
            rootView.findViewById(R.id.password_block).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.ixnotor_block).setVisibility(
                PressReaderApp.getInstance().getAppConfiguration().accountSettings.ixnotorHidden
                ? View.GONE
                : View.VISIBLE);

        rootView.findViewById(R.id.ixnotor_action_view).setOnClickListener(new ServiceClickListener(this, 0));

        rootView.findViewById(R.id.device_management_action_view).setOnClickListener(new SwitchClickListener(this, 3));

        // The offline block appears only for an offline service that has either opted out or has
        // downloaded issues; the switch is checked when the service has not opted out.
        if (service.offline &&
            (service.optedOut ||
             PressReaderApp.getInstance().getStorage().hasDownloadedIssues(service))
        ) {
            rootView.findViewById(R.id.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineRow = rootView.findViewById(R.id.offline_row);
            SwitchCompat downloadsSwitch = offlineRow.getCheckBox();
            downloadsSwitch.setChecked(!service.optedOut);

            offlineRow.setOnClickListener(new ViewActionListener(this, downloadsSwitch, 0));
        }

        // Both holders start with the same visibility; populateSubscription may later hide the
        // products holder when there are no products.
        int visibility = isSubscriptionVisible() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.subcription_container_holder).setVisibility(visibility);
        rootView.findViewById(R.id.products_container_holder).setVisibility(visibility);

        // The first draw uses whatever the fields hold, mostly null at this point, which gives
        // progress views; it needs avatarView already assigned for loadAvatar.
        refreshSections();

        loadRemoteData();

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        getNavController().setActiveButton(this, NavigationBarController.ButtonName.ACCOUNTS);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        BasePresenter presenter = null;
        // The presenter is detached both here and in onDetach; the null check covers the early
        // return in onCreateView, where it is never created.
        if ((presenter = settingsController) != null) {
            presenter.detach();
        }

        disposables.clear();
        subscription = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        BasePresenter presenter = null;
        if ((presenter = settingsController) != null) {
            presenter.detach();
        }
    }

    @Override
    public final void onUserLoaded(UserInfo profile) {
        // Results can arrive after the fragment is removed; the guard stops them from touching a
        // view that is gone.
        if (!isAdded()) {
            return;
        }

        // Keeps only the first child and removes the rest, so repeated loads don't pile up
        // duplicate rows.
        ViewGroup informationContainer = rootView.findViewById(R.id.info_container);
        while (informationContainer.getChildCount() > 1) {
            informationContainer.removeViewAt(1);
        }

        // The service name row comes first whenever the subscription block is visible.
        if (isSubscriptionVisible()) {
            addServiceNameRow(informationContainer);
        }

        if (!TextUtils.isEmpty(profile.getFullName())) {
            SettingsPropertyView nameRow = new SettingsPropertyView(informationContainer.getContext());
            nameRow.getName().setText(getString(R.string.name));
            nameRow.getValue().setText(profile.getFullName());
            View divider_2 = nameRow.getDivider();
            boolean headerState;
            // The first row only shows its divider when the hosting fragment shows its header
            if (informationContainer.getChildCount() == 1) {
                Fragment parentFragment = getParentFragment();
                headerState = parentFragment instanceof AccountHost
                              && ((AccountHost) parentFragment).isDividerVisible();
            } else {
                headerState = true;
            }

            divider_2.setVisibility(headerState ? View.VISIBLE : View.GONE);

            informationContainer.addView(nameRow);
        }

        // Nickname and email rows are always added, even when their values are empty.
        SettingsPropertyView nickNameRow = new SettingsPropertyView(informationContainer.getContext());
        nickNameRow.getName().setText(getString(R.string.nickname));
        nickNameRow.getValue().setText(profile.nickname);
        informationContainer.addView(nickNameRow);

        SettingsPropertyView emailRow = new SettingsPropertyView(informationContainer.getContext());
        emailRow.getName().setText(getString(R.string.email_address));
        emailRow.getValue().setText(profile.email);
        informationContainer.addView(emailRow);

        SettingsActionView editRow = new SettingsActionView(informationContainer.getContext());
        editRow.getName().setText(getString(R.string.settings_profile_edit));
        editRow.setOnClickListener(new com.appboy.ui.widget.a_2(this, profile, 3));
        informationContainer.addView(editRow);

        rootView.findViewById(R.id.password_action_view)
                .setOnClickListener(new com.appboy.ui.widget.b_2(this, profile, 3));

        View emailConsentHeaderView = rootView.findViewById(R.id.email_consent_header);
        SettingsCheckBoxView newsConsentView = rootView.findViewById(R.id.news_digest_switch);
        SettingsCheckBoxView offersConsentView = rootView.findViewById(R.id.offers_and_promotions_switch);

        // The whole email consent section is hidden in restricted mode, but its checkboxes are
        // still filled below.
        int consentInfoVisibility = PressReaderApp.getInstance().getAppConfiguration().appMode
                .restricted
                ? View.GONE
                : View.VISIBLE;
        emailConsentHeaderView.setVisibility(consentInfoVisibility);
        newsConsentView.setVisibility(consentInfoVisibility);
        offersConsentView.setVisibility(consentInfoVisibility);

        String newsDigestDescription = getResources().getString(R.string
                .news_digest_description);
        newsConsentView.getDescription().setText(newsDigestDescription);
        newsConsentView.getDescription().setVisibility(View.VISIBLE);

        // The app name is placed into the offers description through String.format.
        String offersAndPromotionsDescription = String.format(getResources().getString(R.string
                .offers_and_promotions_description), getResources().getString(R.string.app_name));
        offersConsentView.getDescription().setText(offersAndPromotionsDescription);
        offersConsentView.getDescription().setVisibility(View.VISIBLE);

        newsConsent = profile.newsDigestConsent;
        newsConsentView.getCheckBox().setChecked(profile.newsDigestConsent);
        newsConsentView.setOnClickListener(new com.appboy.ui.widget.c_2(this, newsConsentView, 2));

        offersConsent = profile.offersConsent;
        offersConsentView.getCheckBox().setChecked(profile.offersConsent);
        offersConsentView.setOnClickListener(new com.appboy.ui.widget.d_2(this, offersConsentView, 3));
    }

    @Override
    public final void showLoading() {
        // Appends a progress view to the info container; since hideLoading does nothing, it stays
        // until onUserLoaded or the offline branch of loadRemoteData removes every child after the
        // first.
        LayoutInflater.from(getContext())
                      .inflate(R.layout.simple_progress,
                               (ViewGroup) rootView.findViewById(R.id.info_container),
                               true);
    }

    @Override
    public final void hideLoading() {

    }

    /**
     * While online it starts up to three async loads, depending on isSubscriptionVisible and
     * canLinkSocialAccounts; while offline it hides the social section and the subscription
     * holder. The user info step then runs in both cases.
     */
    public final void loadRemoteData() {
        if (NetworkUtils.isConnected()) {
            if (isSubscriptionVisible()) {
                // The subscription status and the sparse profile are fetched together, and the
                // zipper combines them into one value delivered on the main thread; a failure in
                // either goes to the shared error handler.
                disposables.add(
                        Single.zip(
                                SubscriptionStatus.loadSubscriptionAsync(service),
                                repository.getSparseProfile(service, true, true),
                                SubscriptionProductsZipper.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultConsumer(this, 1),
                                        ThrowableHandler.accountDetailsErrorHandler));

                disposables.add(
                        Single.fromCallable(new HotspotCallable(service, 2))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DispatchingConsumer(this, 1),
                                        ErrorConsumer.logAccountError));
            }
            if (canLinkSocialAccounts()) {
                // Restricted mode lists sign-in providers, other modes list manage-account
                // providers. This list is zipped with the linked profiles from
                // "profile/ExternalSystems".
                BookAccountManager bookAccountManager = PressReaderApp.getInstance().getClientConfigRepository();
                disposables.add(
                        Single.zip(
                                Single.just(PressReaderApp.getInstance().getAppConfiguration()
                                                     .appMode.restricted
                                           ? bookAccountManager.getSignInProviders()
                                           : bookAccountManager.getManageAccountProviders()),
                                new RestRequest(
                                                androidx.recyclerview.widget.g_2.a(),
                                                "profile/ExternalSystems")
                                        .execute()
                                        .map(ReadIssuesMapper.PROVIDER_MAP)
                                        .onErrorReturn(EmptyProfilesFallback.INSTANCE),
                                SocialAccountsCombiner.INSTANCE)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new accounts.ResultConsumer(this, 0),
                                        new ErrorToastConsumer(this, 0)));
            }
        } else {
            hideSocialAccounts();
            rootView.findViewById(R.id.subcription_container_holder).setVisibility(View.GONE);
        }

        // Only an enabled, non-device account that is online asks the presenter for user info;
        // otherwise the info container is reduced to its first child plus a service name row with
        // no divider.
        if (isConnectedAndEnabled()) {
            settingsController.load(false);
        } else {
            ViewGroup informationContainer = rootView.findViewById(R.id.info_container);

            while (informationContainer.getChildCount() > 1) {
                informationContainer.removeViewAt(1);
            }

            SettingsPropertyView serviceRow = addServiceNameRow(informationContainer);
            serviceRow.getDivider().setVisibility(View.GONE);
        }
    }

    public final void hideSocialAccounts() {
        rootView.findViewById(R.id.social_accounts_header).setVisibility(View.GONE);
        rootView.findViewById(R.id.social_accounts_container).setVisibility(View.GONE);
    }

    /**
     * The callable runs on the io thread, and its result and the given name go together to the
     * consumer on the main thread.
     */
    public final void loadDisplayName(String name) {
        disposables.add(
                Single.fromCallable(new HotspotCallable(service, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new CallbackConsumer(this, name, 0),
                                new ActionDispatcher(this, 1)));
    }

    /**
     * Synchronized so overlapping calls draw the sections one at a time; it does nothing once the
     * activity is finishing, or while the view or service is missing.
     */
    public final synchronized void refreshSections() {
        if (isFinishing() || rootView == null) {
            return;
        }

        if (service == null) {
            return;
        }

        loadAvatar(service);

        if (isSubscriptionVisible()) {
            populateSubscription();
        }

        // Social accounts are drawn only for an active, online, non-device account with the
        // feature on; every other case hides the section.
        if (canLinkSocialAccounts() &&
            service.active &&
            !service.isDeviceAccount() &&
            !service.offline
        ) {
            populateSocialAccounts(rootView);
        } else {
            hideSocialAccounts();
        }
    }

    public final void loadAvatar(Service service) {
        // service.category holds the avatar URL; nothing is loaded when it is empty.
        if (!TextUtils.isEmpty(service.category)) {
            // Add the size param when necessary

            String url = service.category;
            // The size goes after "?" or "&" depending on whether the URL already has a query.
            // With density 2.0, "img/a.png" becomes "img/a.png?width=320&height=320"; %2$s fills
            // both width and height.
            String join = url.contains("?") ? "&" : "?";
            url = String.format("%1$s" + join + "width=%2$s&height=%2$s",
                    url, (int) (160 * AppUtils.density));

            Glide.with(avatarView).load(url).placeholder(R.drawable.user_photo)
              .into(avatarView);
        }
    }

    /**
     * There are three outcomes: subscription lines when a subscription is loaded, an error or
     * account line for a disabled service, and a progress view while an enabled service is still
     * loading.
     */
    public final void populateSubscription() {
        ViewGroup subscriptionContainer = rootView.findViewById(R.id.subcription_container);

        // Keeps the header child and removes the rows from the previous draw.
        while (subscriptionContainer.getChildCount() > 1) {
            subscriptionContainer.removeViewAt(1);
        }
        if (subscription != null) {
            if (service.isRegisteredUser()) {
                subscriptionContainer.setOnClickListener(new ViewClickListener(this, 1));
            }

            addAccountLine(subscriptionContainer, subscription.country, getString(R.string.name));

            // The expiry date is shown only for an unpaid subscription that has one.
            if (subscription.expiryDate != null && !subscription.paid) {
                String date = new SimpleDateFormat(getString(R.string.date_format_2),
                        Locale.getDefault()).format(subscription.expiryDate);
                addAccountLine(subscriptionContainer, date, getString(R.string.expiration_date));
            }

            AppConfig config = PressReaderApp.getInstance().getAppConfiguration();
            // The credits line appears only below the alert threshold: with a threshold of 3, 2
            // credits are shown and 3 are not.
            if (subscription.active &&
                subscription.credits < config.catalogSettings.issueBalanceAlert) {
                addAccountLine(subscriptionContainer,
                                         String.valueOf(subscription.credits),
                                         getString(R.string.remaining_credits));
            }

            ViewGroup productsContainerHolder =
                    rootView.findViewById(R.id.products_container_holder);
            if (products != null && !products.isEmpty()) {
                productsContainerHolder.setVisibility(View.VISIBLE);
                ViewGroup productsContainer = rootView.findViewById(R.id.products_container);

                while (productsContainer.getChildCount() > 1) {
                    productsContainer.removeViewAt(1);
                }
                for (UserBundleProduct item : products) {
                    View productProperty = LayoutInflater.from(getContext())
                                                         .inflate(R.layout.account_product_line,
                                                                 productsContainer,
                                                                 false);

                    TextView productName = productProperty.findViewById(R.id.product_name);
                    productName.setText(item.bundleProduct.name);

                    // With no renew date only the price is shown; otherwise the text is "price |
                    // auto_renewed_text date ", with the date in "dd MMMM yyyy" format in the
                    // default locale.
                    if (item.renewDate == null) {
                        TextView productDescription =
                                productProperty.findViewById(R.id.product_description);
                        productDescription.setText(item.bundleProduct.price);
                    } else {
                        TextView productDescription =
                                productProperty.findViewById(R.id.product_description);
                        productDescription.setText(String.format("%s | %s %s ",
                                item.bundleProduct.price,
                                getString(R.string.auto_renewed),
                                new SimpleDateFormat("dd MMMM yyyy",
                                        Locale.getDefault())
                                        .format(item.renewDate)));
                    }
                    productProperty.setOnClickListener(new BoundClickListener(this, item, 2));
                    productsContainer.addView(productProperty);
                }
            } else {
                productsContainerHolder.setVisibility(View.GONE);
            }
        } else if (!service.enabled) {
            // A disabled device account gets a reset-activation prompt, while any other disabled
            // account shows its title under the account name label.
            if (service.isDeviceAccount()) {
                View properties = addAccountLine(subscriptionContainer,
                        getString(R.string.error_access_account),
                        getString(R.string.error_please_reset_activation));
                properties.setOnClickListener(new ActivityClickListener(this, 1));

            } else {
                View properties = addAccountLine(subscriptionContainer,
                        service.title,
                        getString(R.string.account_name));
                properties.setOnClickListener(new ServiceClickListener(this, 1));
            }
        } else {
            LayoutInflater.from(getContext())
                          .inflate(R.layout.simple_progress,
                                  subscriptionContainer,
                                  true);
        }
    }

    /**
     * Returns the row so the caller can hide its divider, as the offline branch of loadRemoteData
     * does.
     */
    public final SettingsPropertyView addServiceNameRow(ViewGroup container) {
        SettingsPropertyView serviceRow = new SettingsPropertyView(container.getContext());
        serviceRow.getName().setText(getString(R.string.account_service_name));
        serviceRow.getValue().setText(service.getDisplayName());
        container.addView(serviceRow);
        return serviceRow;
    }

    public final void populateSocialAccounts(View rootView) {
        ViewGroup socialAccountsContainer =
                rootView.findViewById(R.id.social_accounts_container);

        // Clears the container every time, so a redraw never keeps earlier rows or an earlier
        // spinner.
        socialAccountsContainer.removeAllViews();
        if (socialAccounts == null || socialProfiles == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.simple_progress,
                    socialAccountsContainer,
                    true);
            return;
        }

        if (socialAccounts.isEmpty()) {
            hideSocialAccounts();
        } else {
            for (AuthMethod account : socialAccounts) {
                AuthProvider profile = null;
                if (socialProfiles != null) {
                    profile = socialProfiles.get(account.getId());
                }

                // An account with no linked profile gets a null value, which makes addAccountLine
                // hide the description.
                String linkedName = profile != null
                                    ? profile.displayName
                                    : null;
                View row = addAccountLine(socialAccountsContainer,
                                                    account.getTitle(),
                                                    linkedName);
                Resources res = socialAccountsContainer.getContext().getResources();
                int paddingH =
                        res.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding);
                row.setPadding(paddingH,
                        row.getPaddingTop(),
                        paddingH,
                        row.getPaddingBottom());

                OvalButton icon = row.findViewById(com.appboy.R.id.icon);
                icon.setVisibility(View.VISIBLE);
                icon.setEnabled(false);
                icon.setImageResource(account.getIconResId());
                // The icon fill and border colors come from the account's background and border color
                // resource ids.
                icon.setColor(getResources().getColor(account.getBackgroundColorResId()));
                icon.setBorderColor(getResources().getColor(account.getBorderColorResId()));

                // The listener gets the profile even when it is null, which is the case for an
                // account that isn't linked.
                row.setOnClickListener(new ActionClickListener(this, profile, account, 1));
            }
        }
    }

    public final View addAccountLine(ViewGroup container,
                                       String label,
                                       String value) {
        // The row is inflated without attaching it, so that its label and description can be
        // filled before it is added to the container.
        View property = LayoutInflater.from(getContext())
                                      .inflate(R.layout.account_line,
                                              container,
                                              false);

        ((TextView) property.findViewById(R.id.label)).setText(label);
        View description = property.findViewById(R.id.description_text);
        ((TextView) description).setText(value);
        // The description is hidden for both null and empty values, because TextUtils.isEmpty
        // counts null as empty.
        description.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);

        container.addView(property);
        return property;
    }

    /**
     * Item id 2, titled v, is added only when an access token exists, and the unlink item (id 1)
     * is always added; both ids and the token go to SocialMenuListener.
     */
    public final void showSocialPopup(View anchor, AuthMethod account, String v, String accessToken) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        if (accessToken != null) {
            popup.getMenu().add(0, 2, 0, v);
        }

        popup.getMenu().add(0, 1, 0, R.string.unlink);

        popup.show();
        popup.setOnMenuItemClickListener(new SocialMenuListener(this, account, accessToken));
    }

    @Override
    public final void refresh() {
    }

    /**
     * Needs a non-null, non-device, enabled service and a live connection; the connection is
     * checked first, even when service is null.
     */
    public final boolean isConnectedAndEnabled() {
        boolean connected = NetworkUtils.isConnected();
        return service != null &&
               !service.isDeviceAccount() &&
               connected &&
               service.enabled;
    }

    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            // The toolbar is visible unless the hide_toolbar argument is true; a missing argument
            // counts as false.
            toolbar.setVisibility(
                    getArgs().getBoolean("hide_toolbar", false)
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    @Override
    public final Service getSelectedService() {
        return service;
    }

    @Override
    public final void setSelectedService(Service service) {
        // This only swaps the field; nothing is redrawn until refreshSections or loadRemoteData
        // runs again.
        this.service = service;
    }

    /**
     * Opened on its own in the main router (the My account tab), the screen is its own owner: a
     * confirmed sign-out or account deletion runs as the More tab runs it, and the screen of the gone
     * account closes.
     */
    @Override
    public final void onSwitchRequested() {
        // The title follows the same device-account rule as the sign-out label in onCreateView,
        // and the action runs only after the user confirms.
        confirm(getString(service.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out), service.getDisplayName(),
                Completable.fromAction(new RunnableDispatcher(service, 5)));
    }

    @Override
    public final void onReloadRequested() {
        // andThen runs the follow-up action only after the DELETE request on "v1/accounts/current"
        // completes; if the request fails, the action is skipped and the error is logged by
        // confirm.
        confirm(getString(R.string.delete_account_confirmation_title), getString(R.string.delete_account_confirmation_body),
                Completable.fromSingle(new RestRequest(service, "v1/accounts/current").delete())
                        .andThen(Completable.fromAction(new ServiceActionRunnable(service, 3))));
    }

    /**
     * The work is subscribed only on the yes button, on the io scheduler. doFinally hides the
     * progress dialog after both success and error; only success pops this screen, so after an
     * error the user stays here.
     */
    public final void confirm(String title, String message, Completable work) {
        new AlertDialog.Builder(requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                    showProgressDialog(null, false);
                    disposables.add(work.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(this::hideProgressDialog)
                            .subscribe(() -> getRouterFragment().popFragment(), ErrorConsumer.logAccountError));
                })
                .setNegativeButton(R.string.btn_no, null)
                .show();
    }

    /**
     * isDividerVisible is asked by onUserLoaded to decide the divider of the first row in the info
     * container.
     */
    public interface AccountHost {
        boolean isDividerVisible();

        void onAccountUpdated();
    }
}
