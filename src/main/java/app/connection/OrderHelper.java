/*
 * Runs the flow for ordering one newspaper issue: it loads issue data on the io scheduler, reads
 * the server's result attributes from a GetIssuesResponse, and then opens payment options, asks
 * for sign-in or purchase confirmation, or shows an alert or error dialog. The steps share one
 * OrderState, which setIssue or selectService fills with the title prefix, date and service.
 * startOrdering and startLoading deliver results on the main thread behind a progress dialog, and
 * each subscription goes into one CompositeDisposable that clearSubscriptions empties. The
 * orderInProgress flag blocks a second startOrdering while a run is active.
 */
package app.connection;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;


import app.authorization.ui.DialogClickListener;
import app.api.ServiceRequest;
import app.api.SubscriptionStatus;
import app.article.actions.ArticleActionsBuilder;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.oauth.AuthMethod;
import app.books.BookAccountManager;
import app.books.ServiceSubjectRegistry;
import bus.EventBus;
import app.callbacks.ActionClickListener;
import app.callbacks.LoadTask;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.catalog.Newspaper;
import app.di3.PressReaderApp;
import accounts.PositiveButtonListener;
import app.events.DispatchingConsumer;
import io.reactivex.internal.functions.Functions;
import app.hotspot.HotspotManager;
import dagger.Lazy;
import app.download2.Issue;
import app.download2.MyLibraryCatalog;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.navigation.Navigator;
import app.newspapers.query.DatabaseQuery;
import app.newspapers.query.NewspaperQueries;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import orders.PendingOrder;
import app.dispatch.EventDispatcher;
import app.progress.ProgressPresenter;
import app.settings2.AppConfig;
import io.reactivex.schedulers.Schedulers;
import app.analytics2.AnalyticsTracker;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsManager;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

public final class OrderHelper {
    public boolean canRetry;
    public Activity activity;
    public final MyLibraryCatalog entitlements;
    public boolean isDigitalOnly;
    public boolean isGifted;
    public boolean isLong;
    public boolean isPrepaid;
    public final NewspaperQueries libraryManager;
    public final BookAccountManager libraryProvider;
    public final OrderState state;
    public final AppConfig config;
    public final Navigator navigator;
    public final AnalyticsTracker database;
    public final UserNotification dialogs;
    /**
     * Set by startOrdering; handleResponse clears it on failure paths, and when it is false at the
     * end of handleResponse the generic error dialog is shown.
     */
    public boolean orderInProgress;
    public boolean processAfterSignIn;
    public NewspaperInfo newspaperInfo;
    public final HotspotManager cacheStore;
    /**
     * Gets at most one call per assignment: notifyListener nulls it after calling, and
     * clearSubscriptions drops it without calling.
     */
    public DismissListener dismissListener;
    public ResponseListener responseListener;
    public OrderMarker pendingMarker;
    public PendingOrder pendingOrder;
    public boolean showSingleIssueAsLatest;
    public boolean closeOnSuccess;
    public boolean isFromCache;
    public boolean isOffline;
    public boolean isPreview;
    public boolean isSecure;
    public boolean isFavorite;
    public boolean isFullscreen;
    public app.billing.IapData iapData;
    public com.evsanor.pressreader.android.iap.IapProduct pendingPurchase;
    /**
     * Created with every helper, from the application context of the app instance.
     */
    public billing.BillingManager billingManager = new billing.BillingManager(app.di3.PressReaderApp.getInstance().applicationContext);
    public final Lazy<AnalyticsManager> customProfiles;
    public final ServiceSubjectRegistry serviceFactory;
    /**
     * Holds the load chains, the EventBus listener added by openOrderFragment and any login
     * started in handleResponse, so clearSubscriptions can cancel all of them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Event carrying a service and cid; openOrderFragment listens for it on the EventBus and hands
     * each one to IssueLoadStep on the main thread.
     */
    public static final class OrderTarget {
        public String cid;
        public Service service;

        public OrderTarget(Service service, String str) {
            this.cid = str;
            this.service = service;
        }
    }

    /**
     * Mutable state of the current order, shared by this helper's steps and by OrderAuthCallback;
     * after setIssue, cid holds only the four-character title prefix and selectedDate holds the
     * parsed date.
     */
    public static final class OrderState {
        public String cid;
        public IssueDateInfo selectedDate;
        public boolean selected;
        public boolean requested;
        public Service service;
        public SubscriptionState subscriptionState;
        public boolean pending;
        /**
         * When it has a non-empty externalId, a result 10 for an inactive subscription with
         * purchases disabled starts that provider's login instead of opening payment options.
         */
        public SubscriptionStatus.ProviderAccount providerAccount;
        public boolean withSupplements;
        public boolean ixnoTor;
        public boolean alertsEnabled;
        public IssueInfo issueInfo;
        public boolean hasSubscription;
        public boolean supplementsSubscribed;
        public boolean isArchive;
        public boolean isCoverOnly;
        public boolean retryBlocked;
        public boolean openSource;
        public boolean fromArticle;
    }

    public interface OrderMarker {
    }

    public interface OrderEvent {
    }

    public interface ResponseListener {
        void onIssuesLoaded(GetIssuesResponse response);

        void onIssuesFailed(GetIssuesResponse response);
    }

    public interface DismissListener {
        void onDismissed(boolean dismissed);
    }

    /**
     * Every helper starts with an empty OrderState; cid, date and service stay null until setIssue
     * or selectService fills them.
     */
    public OrderHelper(Activity activity, NewspaperQueries libraryManager, HotspotManager cacheStore,
                       AppConfig config, MyLibraryCatalog entitlements, Navigator navigator, UserNotification dialogs, AnalyticsTracker database,
                       Lazy<AnalyticsManager> customProfiles, BookAccountManager libraryProvider,
                       ServiceSubjectRegistry serviceFactory) {
        this.activity = activity;
        this.libraryManager = libraryManager;
        this.cacheStore = cacheStore;
        this.config = config;
        this.entitlements = entitlements;
        this.navigator = navigator;
        this.dialogs = dialogs;
        this.database = database;
        this.customProfiles = customProfiles;
        this.libraryProvider = libraryProvider;
        this.serviceFactory = serviceFactory;
        this.state = new OrderState();
    }

    /**
     * Picks the service to order through from the services linked to the newspaper's cid. Only
     * reachable, enabled services with subscription status count, and each one that counts is
     * appended to serviceList. Order of preference: targetService itself; the id saved under
     * Order-PreferService- plus state.cid; the first non-active service with enough credits; the
     * last active one when the zone is active or it has enough credits; the last remaining one;
     * then serviceList's first entry.
     */
    public static void selectService(Newspaper newspaper, Service targetService, List<Service> serviceList, OrderState state) {
        NewspaperQueries queries = PressReaderApp.getInstance().getCatalog();
        String cid = newspaper.cid;
        LinkedList<Service> services = new LinkedList<>();
        // Each matching row yields one service id; ids the catalog cannot resolve are skipped, and
        // the finally block closes the cursor.
        Cursor cursor = DatabaseQuery.query(PressReaderApp.getInstance().dataStore.getDatabase(), "newspapers", null, "cid=?", new String[]{String.valueOf(cid)}, null);
        if (cursor != null) {
            try {
                int serviceIdIdx = cursor.getColumnIndex("service_id");
                while (cursor.moveToNext()) {
                    Service service = queries.context.getService(cursor.getLong(serviceIdIdx));
                    if (service != null) {
                        services.add(service);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (!services.isEmpty()) {
            // The requested service wins when it is usable
            for (Service service : services) {
                // Compared by reference, so an equal but different Service instance does not count
                // as the target.
                if (service != targetService || !PressReaderApp.getInstance().getSearch().isReachable(service) || !service.enabled) {
                    continue;
                }
                SubscriptionState info = service.subscriptionInfo;
                if (info == null) {
                    // The status cached on the service is used first; it is loaded only when
                    // missing, and a null result leaves the service out.
                    info = SubscriptionStatus.loadSubscriptionStatus(service);
                }
                if (info != null) {
                    serviceList.add(service);
                    state.service = service;
                    state.subscriptionState = info;
                    break;
                }
            }
            // Skipped when the target was chosen, or when state.service was already set on entry.
            if (state.service == null) {
                // The default of -1 means nothing is saved; only ids above 0 are matched.
                long preferredId = PressReaderApp.getInstance().getServerConfig().prefs
                        .getLong(android.support.v4.media.b_2.f("Order-PreferService-").append(state.cid).toString(), -1L);
                Service defaultService = null;
                Service fallbackService = null;
                for (Service service : services) {
                    if (PressReaderApp.getInstance().getSearch().isReachable(service) && service.enabled) {
                        SubscriptionState info = service.subscriptionInfo;
                        if (info == null) {
                            info = SubscriptionStatus.loadSubscriptionStatus(service);
                        }
                        if (info != null) {
                            serviceList.add(service);
                            // This branch does not test state.service, so a preferred match
                            // replaces even an earlier choice made on credits.
                            if (preferredId > 0L && preferredId == service.serviceId) {
                                state.service = service;
                                state.subscriptionState = info;
                                continue;
                            }
                            // Active services are never chosen inside the loop; the last one seen
                            // is kept for the check after it.
                            if (service.active) {
                                defaultService = service;
                                continue;
                            }
                            // The first non-active service with credits of at least the issue
                            // limit is taken. Example with a limit of 3 and no saved preference: A
                            // active, B not active with 5 credits, C not active with 0; A becomes
                            // defaultService, B is chosen here, C becomes fallbackService, and
                            // because state.service is then B the block after the loop is skipped.
                            if (info.credits >= PressReaderApp.getInstance().getAppConfiguration().catalogSettings.issueLimit && state.service == null) {
                                state.service = service;
                                state.subscriptionState = info;
                                continue;
                            }
                            // Later services overwrite earlier ones, so the last remaining
                            // candidate is kept.
                            fallbackService = service;
                        }
                    }
                }
                if (state.service == null) {
                    // defaultService is used only if the current zone is active or its cached
                    // status has enough credits.
                    if (defaultService != null && (PressReaderApp.getInstance().getNotifications().currentZone.isActive()
                            || defaultService.subscriptionInfo.credits >= PressReaderApp.getInstance().getAppConfiguration().catalogSettings.issueLimit)) {
                        state.service = defaultService;
                        state.subscriptionState = defaultService.subscriptionInfo;
                        return;
                    }
                    if (fallbackService != null) {
                        state.service = fallbackService;
                        state.subscriptionState = fallbackService.subscriptionInfo;
                        return;
                    }
                    // Reached when only active services qualified and defaultService failed its
                    // check; serviceList's first entry is used, which is the first qualifying
                    // service unless the caller's list already held entries.
                    if (serviceList.size() > 0) {
                        state.service = serviceList.get(0);
                        state.subscriptionState = serviceList.get(0).subscriptionInfo;
                    }
                }
            }
        }
    }

    /**
     * Nulling the listener after the call makes repeated calls do nothing until a new listener is
     * set.
     */
    public final void notifyListener(boolean result) {
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismissed(result);
            this.dismissListener = null;
        }
    }

    /**
     * CompositeDisposable.clear disposes every tracked subscription but keeps the container
     * usable, so later loads can add new ones.
     */
    public final void clearSubscriptions() {
        this.disposables.clear();
        if (this.dismissListener != null) {
            this.dismissListener = null;
        }
    }

    /**
     * Returns at once while an order is in progress or the activity is finishing; the flag is set
     * before subscribing, so a repeated call during the async load is ignored. LoadTask runs on
     * the io scheduler, feeding IssueLoadStep and then RequestMapper, and AccountStatusConsumer
     * receives the outcome on the main thread.
     */
    public final void startOrdering() {
        if (!this.orderInProgress && !this.activity.isFinishing()) {
            this.orderInProgress = true;
            Disposable orderSub = Single.fromCallable(new LoadTask(this, 2)).flatMap(new IssueLoadStep(this, 0))
                    .flatMap(new RequestMapper(this, 0)).subscribeOn(Schedulers.io())
                    .compose(new ProgressPresenter<>(this.activity, R.string.dlg_opening))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountStatusConsumer(this, 0));
            this.disposables.add(orderSub);
        }
    }

    public final void showMessage(String text) {
        ArticleActionsBuilder actions = new ArticleActionsBuilder(this.activity);
        actions.useMenuPopup = false;
        actions.service = state.service;
        actions.build().showMessage(text);
    }

    /**
     * False when no service has been chosen yet.
     */
    public final boolean isSignedIn() {
        return state.service != null && state.service.isRegisteredUser();
    }

    /**
     * Needs both a chosen service and cached subscription status; missing status counts as
     * inactive.
     */
    public final boolean hasActiveSubscription() {
        return state.service != null && state.service.subscriptionInfo != null && state.service.subscriptionInfo.active;
    }

    /**
     * Maps the result attribute of a response to the next step. Branches that open payment
     * options, an authorization prompt, a confirmation or their own dialog return early; branches
     * that only pick a message clear orderInProgress and fall through to the shared error dialog
     * at the end. A null response or missing attributes falls back to the exception's message or
     * the generic ordering error.
     */
    public final void handleResponse(GetIssuesResponse response, ResponseException ex) {
        HashMap<String, String> attributes;
        if (response == null) {
            attributes = null;
        } else {
            attributes = response.attributes;
        }
        Service service = this.state.service;
        // Default text for the closing error dialog; branches below may replace it.
        String message = this.activity.getString(R.string.error_ordering_issue);
        if (attributes != null) {
            String result = attributes.get("result");
            if (result != null) {
                // Result 3: signed-in users go to payment options. Others with a price go to
                // payment options when sign-in is enabled and ordering without a subscription is
                // allowed, and to the authorization dialog otherwise; without a price the shared
                // error dialog follows.
                if (result.equals("3")) {
                    if (isSignedIn()) {
                        showPurchaseFlowFor(response);
                        return;
                    }
                    if (attributes.get("price") != null) {
                        this.orderInProgress = false;
                        AppConfig config = this.config;
                        if (config.authorization.signInEnabled && config.signIn.orderWithoutSubscription) {
                            openOrderFragment(response, Boolean.FALSE);
                        } else {
                            showAuthorizationDialog(response);
                        }
                        return;
                    }
                    this.orderInProgress = false;
                } else if (result.equals("6") || result.equals("7")) {
                    // state.service is dereferenced here, so it must be set before a result 6 or 7
                    // is handled; device accounts are asked to authorize without reading
                    // request-access-result.
                    if (this.state.service.isDeviceAccount()) {
                        showAuthorizationDialog(response);
                        return;
                    }
                    String requestAccessResult = attributes.get("request-access-result");
                    // The missing code is logged; only a signed-in user whose result-description
                    // is SubscriptionNotValid goes to purchase, and everyone else gets the generic
                    // error.
                    if (requestAccessResult == null) {
                        Logger.Tree logger = Logger.tree;
                        logger.log(androidx.appcompat.widget.i0_2.e(logger, "OrderHelper",
                                "Unable to get request-access-result for ").append(this.state.cid).append(" ")
                                .append(this.state.selectedDate).toString());
                        this.orderInProgress = false;
                        String description = attributes.get("result-description");
                        if (isSignedIn() && description != null && description.equals("SubscriptionNotValid")) {
                            showPurchaseFlowFor(response);
                            return;
                        }
                    } else if (requestAccessResult.equals("102")) {
                        message = this.activity.getString(R.string.error_request_access_result_102);
                        this.orderInProgress = false;
                    } else {
                        // A 202 for a user who is not signed in is not handled here and reaches
                        // the logging branch below, keeping the generic or full-description
                        // message.
                        if (requestAccessResult.equals("202") && isSignedIn()) {
                            showPurchaseFlowFor(response);
                            return;
                        }
                        if (requestAccessResult.equals("103")) {
                            if (attributes.get("price") != null) {
                                String formattedPrice = attributes.get("price-formatted");
                                String price = attributes.get("price");
                                // Without price-formatted, the raw price is parsed as a float and
                                // shown with two decimals in the default locale, so 4.5 becomes
                                // 4.50, or 4,50 where a comma is the decimal mark; a non-numeric
                                // price throws NumberFormatException.
                                String purchasePrice = formattedPrice == null && price != null
                                        ? String.format(Locale.getDefault(), "%.2f", Float.parseFloat(price)) : formattedPrice;
                                confirmPurchase(this.activity.getString(R.string.dlg_confirm_archived_issue_purchase, purchasePrice), response);
                                return;
                            }
                            this.orderInProgress = false;
                        } else {
                            Logger.Tree logger = Logger.tree;
                            logger.tag("OrderHelper");
                            logger.log("Request-access-result " + requestAccessResult + " when retrieving " + this.state.cid + " " + this.state.selectedDate);
                            this.orderInProgress = false;
                            // result-full-description replaces the generic text, and any code
                            // listed below replaces it again, so a 410 with a full description
                            // still shows the 410 message.
                            if (attributes.containsKey("result-full-description")) {
                                message = attributes.get("result-full-description");
                            }
                            switch (requestAccessResult) {
                                case "203":
                                    message = this.activity.getString(R.string.dlg_inactive_subscription);
                                    break;
                                case "401":
                                    message = this.activity.getString(R.string.error_request_access_result_401);
                                    break;
                                case "410":
                                    message = this.activity.getString(R.string.error_request_access_result_410);
                                    break;
                                case "411":
                                    message = this.activity.getString(R.string.error_request_access_result_411);
                                    break;
                                case "420":
                                    message = this.activity.getString(R.string.error_request_access_result_420);
                                    break;
                                case "450":
                                    message = this.activity.getString(R.string.error_request_access_result_450);
                                    break;
                                case "451":
                                    message = this.activity.getString(R.string.error_request_access_result_451);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if (result.equals("10")) {
                    // Result 10 first shows any external-service-response text in an account
                    // status dialog.
                    if (!TextUtils.isEmpty(attributes.get("external-service-response"))) {
                        AlertDialog.Builder alert = new Builder(this.activity);
                        String title = this.activity.getString(R.string.account_status);
                        alert.setTitle(title);
                        CharSequence externalResponse = attributes.get("external-service-response");
                        alert.setMessage(externalResponse);
                        alert.setPositiveButton(R.string.btn_ok, new PositiveButtonListener(this, response, 2));
                        alert.show();
                    } else if (service != null && service.subscriptionInfo != null && !service.isDeviceAccount() && !service.subscriptionInfo.active) {
                        // Reached for an inactive subscription on a non-device account with cached
                        // status. With purchases enabled, a signed-in user goes to payment
                        // options; anyone else is asked to confirm the price-formatted amount, or
                        // sees the inactive-subscription notice with an upgrade button when there
                        // is no such amount.
                        if (this.config.purchases.enabled) {
                            if (isSignedIn()) {
                                showPurchaseFlowFor(response);
                            } else {
                                String price = attributes.get("price-formatted");
                                if (price == null) {
                                    AlertDialog.Builder alert = new Builder(this.activity);
                                    String title = this.activity.getString(R.string.account_status);
                                    alert.setTitle(title);
                                    String inactiveMessage = this.activity.getString(R.string.dlg_inactive_subscription);
                                    alert.setMessage(inactiveMessage);
                                    alert.setPositiveButton(this.activity.getString(R.string.btn_ok), new UpgradeClickListener(this, 0));
                                    alert.show();
                                } else {
                                    confirmPurchase(this.activity.getString(R.string.dlg_confirm_issue_purchase, price), response);
                                }
                            }
                        } else if (!TextUtils.isEmpty(attributes.get("subscription-behaviour"))) {
                            showMessage(attributes.get("subscription-behaviour"));
                        } else {
                            // A provider account with an external id starts that provider's login;
                            // OrderAuthCallback later clears the account and reloads.
                            SubscriptionStatus.ProviderAccount providerAccount = this.state.providerAccount;
                            if (providerAccount != null && !TextUtils.isEmpty(providerAccount.externalId)) {
                                SubscriptionStatus.ProviderAccount account = this.state.providerAccount;
                                AuthMethod authMethod = this.libraryProvider.getProvider("library");
                                String id = authMethod.getId();
                                Service current = androidx.recyclerview.widget.g_2.a();
                                // The id passed on is the auth method's id, not state.cid; it
                                // is what the callback syncs.
                                Disposable cancellable = authMethod.startLogin(this.activity, current, true, account.externalId, new OrderAuthCallback(this, id));
                                // startLogin may return null; only a real subscription is tracked
                                // for disposal.
                                if (cancellable != null) {
                                    this.disposables.add(cancellable);
                                }
                            } else {
                                SubscriptionState subscriptionState = this.state.subscriptionState;
                                response.subscriptionTitle = subscriptionState != null ? subscriptionState.planName : "";
                                this.orderInProgress = false;
                                openOrderFragment(response, Boolean.FALSE);
                            }
                        }
                    } else if (response.iapProducts.isEmpty()) {
                        // No inactive-subscription case applies here: with no in-app products the
                        // user is asked to authorize, and otherwise payment options open.
                        showAuthorizationDialog(response);
                    } else {
                        openOrderFragment(response, Boolean.FALSE);
                    }
                    // Every result-10 path returns here, so the shared error dialog is never shown
                    // for it.
                    return;
                } else {
                    // Any other result value lands here. Signed-in, non-device accounts with
                    // purchases enabled and showSingleIssueAsLatest set go to payment options,
                    // with single-issue buying disallowed exactly when the result is 0.
                    if (this.showSingleIssueAsLatest && service != null && !service.isDeviceAccount() && this.config.purchases.enabled && isSignedIn()) {
                        openOrderFragment(response, result.equals("0"));
                        return;
                    }
                    if (this.state.selectedDate != null) {
                        // The tracking id is the title prefix followed by the eight-digit yyyyMMdd
                        // date, the same twelve-character shape that setIssue splits.
                        String analyticsCid = this.state.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(this.state.selectedDate.date);
                        AnalyticsManager analyticsManager = this.customProfiles.get();
                        app.issue2.Issue reference = new app.issue2.Issue(analyticsCid, "");
                        Observable trackers = analyticsManager.loadIssueTrackers(reference);
                        EventDispatcher trackingConsumer = new EventDispatcher(reference, 10);
                        Logger.Tree logger = Logger.tree;
                        trackers.subscribe(trackingConsumer, new app.authorization.ui.CallbackDispatcher(logger, 8), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                    String alertMessage = "";
                    ServiceRequest.Command.CommandType alertType = ServiceRequest.Command.CommandType.Alert;
                    boolean hasPendingAlert = false;
                    // This first scan only checks, under the list's lock, whether an alert command
                    // is waiting.
                    synchronized (ServiceRequest.pendingCommands) {
                        for (ServiceRequest.Command command : ServiceRequest.pendingCommands) {
                            if (command.type.equals(alertType)) {
                                hasPendingAlert = true;
                                break;
                            }
                        }
                    }
                    boolean hasAlert = false;
                    if (hasPendingAlert) {
                        ArrayList<ServiceRequest.Command> commands;
                        synchronized (ServiceRequest.pendingCommands) {
                            // A snapshot is iterated so that the removal below, made under the
                            // lock, cannot disturb the loop.
                            commands = new ArrayList<>(ServiceRequest.pendingCommands);
                        }
                        // Only the first pending alert is shown and consumed
                        for (ServiceRequest.Command command : commands) {
                            if (ServiceRequest.Command.CommandType.Alert.equals(command.type)) {
                                // While the activity is finishing, the command is still consumed
                                // but its text is dropped, so hasAlert is true with an empty
                                // message: no dialog appears and the listener is not notified,
                                // unless the licence note below adds text.
                                if (!this.activity.isFinishing()) {
                                    alertMessage = command.text;
                                }
                                synchronized (ServiceRequest.pendingCommands) {
                                    ServiceRequest.pendingCommands.remove(command);
                                }
                                hasAlert = true;
                                break;
                            }
                        }
                    }
                    OrderState orderState = this.state;
                    IssueDateInfo issueDateInfo = orderState.selectedDate;
                    Issue issue;
                    if (issueDateInfo != null) {
                        issue = this.entitlements.findByPrefixAndDate(orderState.cid, issueDateInfo.date);
                    } else {
                        issue = null;
                    }
                    // A time-limited licence note is added for a recent issue found in the library
                    // catalog when the service is online and the setting is on; a blank line
                    // separates it from any earlier alert text.
                    if (issue != null && issue.isRecent() && !this.state.service.offline
                            && PressReaderApp.getInstance().getAppConfiguration().settingsOptions.showTimeLimitedLicenseDialog) {
                        DateFormat format = new SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US);
                        if (alertMessage != null && !alertMessage.isEmpty()) {
                            alertMessage = android.support.v4.media.a_2.f(alertMessage, "\n\n");
                        }
                        alertMessage = android.support.v4.media.b_2.f(alertMessage)
                                .append(String.format(this.activity.getString(R.string.limited_publications_dialog_message),
                                        format.format(issue.publishDate))).toString();
                        hasAlert = true;
                    }
                    if (hasAlert && alertMessage != null && !alertMessage.isEmpty()) {
                        AlertDialog.Builder builder = new Builder(this.activity,
                                R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setMessage(alertMessage);
                        builder.setCancelable(true);
                        builder.setOnCancelListener(new CancelHandler(this, 0));
                        builder.setPositiveButton(this.activity.getString(R.string.btn_ok), new DialogClickListener(this, 3));
                        builder.show();
                    }
                    if (!hasAlert) {
                        // With no alert, the dismiss listener is called with true at once.
                        notifyListener(true);
                    }
                }
            } else {
                // A response without a result attribute is logged and ends in the generic error
                // dialog.
                Logger.Tree logger = Logger.tree;
                logger.log(androidx.appcompat.widget.i0_2.e(logger, "OrderHelper", "Unable to retrieve issue ").append(this.state.cid)
                        .append(" ").append(this.state.selectedDate).toString());
                this.orderInProgress = false;
            }
        } else {
            if (ex != null) {
                // With no attributes at all, the exception's message, when an exception is given,
                // replaces the generic text.
                message = ex.getMessage();
            } else {
                Logger.Tree logger = Logger.tree;
                logger.log(androidx.appcompat.widget.i0_2.e(logger, "OrderHelper", "Unable to retrieve issue ").append(this.state.cid)
                        .append(" ").append(this.state.selectedDate).toString());
            }
            this.orderInProgress = false;
        }
        // The error dialog depends only on orderInProgress being false and the activity being
        // alive; the other-result branch above leaves the flag as it was on entry.
        if (!this.orderInProgress && !this.activity.isFinishing()) {
            AlertDialog.Builder alert = new Builder(this.activity);
            String title = this.activity.getString(R.string.error_dialog_title);
            alert.setTitle(title);
            alert.setMessage(message);
            alert.setPositiveButton(this.activity.getString(R.string.btn_ok), new ActionClickListener(this, 4));
            alert.show();
        }
    }

    /** The account allows the order: the issue itself is requested. */
    public final void continueOrdering() {
        startLoading();
    }

    /**
     * Called by continueOrdering and OrderAuthCallback; unlike startOrdering it neither checks nor
     * sets orderInProgress. The source callable and ResultHandler run on the io scheduler, results
     * come back on the main thread behind the progress dialog, and IssueLoadStep takes a success
     * while DispatchingConsumer takes an error. The observer itself is added to disposables, so
     * clearSubscriptions cancels an unfinished load.
     */
    public final void startLoading() {
        CompositeDisposable group = this.disposables;
        com.appboy.j_2 source = new com.appboy.j_2(this, 3);
        SingleFromCallable fromSource = new SingleFromCallable<>(source);
        ResultHandler mapper = new ResultHandler(this, 1);
        Single task = new SingleMap<>(fromSource, mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(new ProgressPresenter<>(this.activity, R.string.dlg_opening));
        IssueLoadStep onSuccess = new IssueLoadStep(this, 0);
        DispatchingConsumer onError = new DispatchingConsumer(this, 4);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        task.subscribeWith(observer);
        group.add(observer);
    }

    /**
     * Splits an issue id: the first four characters become state.cid and the next eight are parsed
     * as yyyyMMdd, with anything after them ignored. An id shorter than twelve characters throws
     * StringIndexOutOfBoundsException from substring, and a failed parse is reported and rethrown
     * as IllegalArgumentException. SimpleDateFormat is lenient by default, so an out-of-range
     * month or day rolls over instead of failing. Returns this so calls can be chained.
     */
    public final OrderHelper setIssue(String cid, Service service) {
        String prefix = cid.substring(0, 4);
        Date parseDate;
        try {
            parseDate = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(cid.substring(4, 12));
        } catch (ParseException pe) {
            Logger.report(pe);
            throw new IllegalArgumentException("Invalid issue format");
        }
        OrderState orderState = this.state;
        orderState.cid = prefix;
        orderState.selectedDate = new IssueDateInfo(parseDate);
        orderState.service = service;
        return this;
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise it offers sign-in, an
     * install-full-version upgrade, or only cancel, depending on the authorization settings,
     * unless the early branch sends the user to payment options.
     */
    public final void showAuthorizationDialog(GetIssuesResponse response) {
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            AppConfig config = this.config;
            // Parsed as !enabled || (orderWithoutSubscription && signed in && no active
            // subscription), since && binds tighter than ||; when this holds but sign-in is
            // disabled, the flag is still cleared and the dialog below is shown.
            if (!config.purchases.enabled || config.signIn.orderWithoutSubscription && isSignedIn() && !hasActiveSubscription()) {
                this.orderInProgress = false;
                if (this.config.authorization.signInEnabled) {
                    openOrderFragment(response, Boolean.FALSE);
                    return;
                }
            }
            // One mutable flag shared by this dialog's cancel listener and button listeners.
            Holder<Boolean> canceled = new Holder<>(Boolean.FALSE);
            String appName = this.activity.getString(R.string.smart_edition_name);
            // An empty app name resource falls back to the chosen service's display name.
            if (appName.isEmpty()) {
                Service service = this.state.service;
                if (service != null) {
                    appName = service.getDisplayName();
                }
            }
            AlertDialog.Builder alert = new Builder(this.activity);
            String title = this.activity.getString(R.string.account_status);
            alert.setTitle(title);
            Spanned message = Html.fromHtml(this.activity.getString(R.string.authorization_text, appName));
            alert.setMessage(message);
            alert.setCancelable(true);
            alert.setOnCancelListener(new CancelDispatch(this, canceled, 0));
            AppConfig.AuthorizationSettings authorization = this.config.authorization;
            // With sign-in enabled, sign up is added unless registration is hidden; without
            // sign-in, a build lacking the full version offers to install it, and a full version
            // offers only cancel.
            if (authorization.signInEnabled) {
                alert.setPositiveButton(R.string.sing_in, new ConfirmClickListener(this, canceled, response));
                if (!this.config.featureFlags.hideRegister) {
                    alert.setNegativeButton(R.string.sign_up, new accounts.DialogClickListener(this, canceled, response, 1));
                }
            } else if (!authorization.fullVersion) {
                alert.setPositiveButton(R.string.install_fullversion, new UpgradeClickListener(this, 1));
                alert.setNegativeButton(R.string.btn_cancel, new ClickActionListener(this, canceled, 1));
            } else {
                alert.setNegativeButton(R.string.btn_cancel, new DialogActionListener(this, canceled, 1));
            }
            if (!this.activity.isFinishing()) {
                alert.show();
            }
        }
    }

    /**
     * Only a chosen, non-device service gets the confirmation, and every other case goes to
     * showAuthorizationDialog; when the activity is finishing, nothing is shown. The dialog cannot
     * be cancelled, so the user must press a button, and both buttons use DismissClickListener
     * with the same canceled holder, differing only in their last argument.
     */
    public final void confirmPurchase(String purchaseMessage, GetIssuesResponse response) {
        Service service = this.state.service;
        if (service != null && !service.isDeviceAccount()) {
            Holder<Boolean> canceled = new Holder<>(Boolean.FALSE);
            if (!this.activity.isFinishing()) {
                AlertDialog.Builder alert = new Builder(this.activity);
                String title = this.activity.getString(R.string.confirmation);
                alert.setTitle(title);
                alert.setMessage(purchaseMessage);
                alert.setCancelable(false);
                alert.setPositiveButton(this.activity.getString(R.string.btn_confirm), new DismissClickListener(this, canceled, 1));
                alert.setNegativeButton(this.activity.getString(R.string.btn_cancel), new DismissClickListener(this, canceled, 0));
                alert.show();
            }
            return;
        }
        showAuthorizationDialog(response);
    }

    /**
     * Each call adds another OrderTarget subscription on the EventBus, kept until
     * clearSubscriptions. The bundle goes to navigator.openPaymentOptions with the activity's
     * current fragment; lastFork is unboxed into not_allow_buying_single_issue, so it must not be
     * null.
     */
    public final void openOrderFragment(GetIssuesResponse response, Boolean lastFork) {
        this.disposables.add(EventBus.instance.ofType(OrderTarget.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueLoadStep(this, 1)));
        Bundle extras = new Bundle();
        extras.putParcelable("get_issues_result", response);
        extras.putBoolean("is_long", this.isLong);
        extras.putParcelable("newspaper_info", this.newspaperInfo);
        extras.putBoolean("process_after_sign_in", this.processAfterSignIn);
        extras.putBoolean("show_single_issue_as_latest", this.showSingleIssueAsLatest);
        extras.putBoolean("not_allow_buying_single_issue", lastFork);
        // True only when the issue is not digital-only, gifted or prepaid and purchases are
        // disabled.
        extras.putBoolean("PaymentViewModelPremiumConfirmationKey",
                !this.isDigitalOnly && !this.isGifted && !this.isPrepaid && !this.config.purchases.enabled);
        this.navigator.openPaymentOptions(Navigator.getCurrentFragment(this.activity), extras);
    }

    /**
     * Same as openOrderFragment with not_allow_buying_single_issue set to false.
     */
    public final void showPurchaseFlowFor(GetIssuesResponse response) {
        openOrderFragment(response, Boolean.FALSE);
    }
}
