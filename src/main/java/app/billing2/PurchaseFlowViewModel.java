/*
 * Drives the purchase screen by turning payment state events into one-off effects such as starting
 * an order, opening payment confirmation, asking for sign-in or finishing, and reports each
 * purchase event to analytics. Every decision reads the current state flow value, whose payment
 * result data carries the issues response and the product plans. getIssueResponse throws when that
 * data is missing, so most paths need it to be set first. handleAction records a purchase step
 * that launchConfirmation later turns into the confirmation screen type; launchConfirmation then
 * calls finishWithResult.
 */
package app.billing2;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.analytics2.CompositeAnalyticsTracker;
import app.api.TrialEligibilityChecker;
import app.base.BaseViewModel;
import app.billing.PurchaseManager;
import app.catalog.Newspaper;
import app.connection.OrderHelper;
import app.connection.ResourceProvider;
import app.connection.ServiceRepository;
import app.newspapers.query.NewspaperQueries;
import app.payment.PaymentAction;
import app.payment.PaymentData;
import app.premium.SubscriptionProduct;
import app.premium.SubscriptionProduct2;
import app.purchase.IssuesRepository;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import kotlin.UninitializedPropertyAccessException;
import purchase.PurchaseUploader;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/**
 * Billing purchase screen view model
 */

public final class PurchaseFlowViewModel extends BaseViewModel<PaymentState, PurchaseFlowState, PaymentActionState> {
    public final PurchaseManager billingService;
    public final CompositeAnalyticsTracker analyticsTracker;
    /**
     * Taken from the first product plan on Failed or Pending events and passed on by
     * sendPurchaseRequest; null when that plan is not a SubscriptionProduct2.
     */
    public Subscription subscription;
    /**
     * Set to 2 or 3 by handleAction and read only by launchConfirmation to choose the confirmation
     * type.
     */
    public int purchaseStep;
    /**
     * Checked by launchConfirmation before it touches the issues response.
     */
    public boolean ready;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public final ServiceRepository serviceManager;
    public final NewspaperQueries newspaperDbAdapter;

    private final SimpleDateFormat issuesListDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * Only the billing service, analytics tracker, service repository and newspaper queries are
     * kept; the other arguments are not stored.
     */
    public PurchaseFlowViewModel(
            IssuesRepository issueRepository,
            SubscriptionRepository subscriptionsRepository,
            ProfileRepository userProfileRepository,
            PurchaseManager billingService,
            TrialEligibilityChecker trialEligibilityService,
            AppConfig appConfiguration,
            PurchaseUploader inAppDataSource,
            ResourceProvider resourcesManager,
            CompositeAnalyticsTracker analyticsTracker,
            ServiceRepository serviceManager,
            ReaderSettings userSettings,
            NewspaperQueries newspaperDbAdapter
    ) {
        this.billingService = billingService;
        this.analyticsTracker = analyticsTracker;
        this.serviceManager = serviceManager;
        this.newspaperDbAdapter = newspaperDbAdapter;

        this.ready = true;
    }

    @Override
    public final PurchaseFlowState createInitialState() {
        return new PurchaseFlowState();
    }

    @Override
    public final void handleAction(PaymentState event) {
        // Each branch compares against a singleton INSTANCE with equals, so events not matching
        // any of the five are ignored.
        if (event.equals(PaymentState.Idle.INSTANCE)) {
            // An order needs both a cid and a date; if either is null the flow ends at once with
            // Finish(-1). refreshFeed runs in both cases, provided getIssueResponse did not throw.
            if (getIssueResponse().getCid() != null && getIssueResponse().getDate() != null) {
                Timber.Forest.d("Payment", "order item=" + null);
                setEffect(new PaymentActionState(new PaymentAction.StartOrder(getIssueResponse(), null,
                        new PurchaseCompletionHandler(this))));
            } else {
                setEffect(new PaymentActionState(new PaymentAction.Finish(-1)));
            }
            analyticsTracker.refreshFeed();
        } else if (event.equals(PaymentState.Failed.INSTANCE)) {
            // Any other product type, or an empty plan list, leaves subscription null for the
            // confirmation request.
            SubscriptionProduct firstSubscription = getFirstSubscription();
            SubscriptionProduct2 subscriptionProduct = firstSubscription instanceof SubscriptionProduct2
                    ? (SubscriptionProduct2) firstSubscription : null;
            subscription = subscriptionProduct != null ? subscriptionProduct.subscription : null;
            // Step 2 maps to confirmation type 0 in launchConfirmation.
            purchaseStep = 2;
            sendPurchaseRequest();

            analyticsTracker.trackPurchaseItem(xs.a_2.y2(getFirstSubscription()), findNewspaperInfo());
        } else if (event.equals(PaymentState.Completed.INSTANCE)) {
            // Step 3 maps to confirmation type 2 in launchConfirmation.
            purchaseStep = 3;

            // isAuthorized already emits the sign-in effect when it returns false, so there is no
            // else branch.
            if (isAuthorized()) {
                PaymentAction.OpenPaymentConfirmation action = new PaymentAction.OpenPaymentConfirmation(
                        null, null, null, getIssueResponse().service,
                        getIssueResponse());
                setEffect(new PaymentActionState(action));
            }
            // Unlike the other branches, this one gives the tracker the issues response rather
            // than the first plan.
            PaymentData data = stateFlowView.getValue().getPaymentResult().getData();
            analyticsTracker.trackPurchaseItem(xs.a_2.y2(data != null ? data.getIssuesResponse : null), findNewspaperInfo());
        } else if (event.equals(PaymentState.Cancelled.INSTANCE)) {
            // Asks for sign-in with request code 2002 and a return flag, but without the issues
            // response that isAuthorized adds.
            Bundle args = new Bundle();
            args.putBoolean("return_to_payment", true);
            PaymentAction.OpenScreen action = new PaymentAction.OpenScreen(
                    PaymentAction.PaymentScreen.AuthorizeAccount, args, 2002);
            setEffect(new PaymentActionState(action));
        } else if (event.equals(PaymentState.Pending.INSTANCE)) {
            SubscriptionProduct firstSubscription = getFirstSubscription();
            SubscriptionProduct2 subscriptionProduct = firstSubscription instanceof SubscriptionProduct2
                    ? (SubscriptionProduct2) firstSubscription : null;
            subscription = subscriptionProduct != null ? subscriptionProduct.subscription : null;
            purchaseStep = 2;

            // When signed in, a recurring first plan emits Reset, while a one-off plan or no plan
            // opens the confirmation request.
            if (isAuthorized()) {
                if (getFirstSubscription() != null && getFirstSubscription().isRecurring()) {
                    setEffect(new PaymentActionState(PaymentAction.Reset.INSTANCE));
                } else {
                    sendPurchaseRequest();
                }
            }
            analyticsTracker.trackPurchaseItem(xs.a_2.y2(getFirstSubscription()), findNewspaperInfo());
        }
    }

    /** Opens the confirmation screen for the current purchase step and finishes the flow. */
    public static final void launchConfirmation(PurchaseFlowViewModel dispatchPurchaseCompletionEvents) {
        // Static, so it acts on the view model passed in. It throws the same exception as
        // getIssueResponse when ready is false.
        if (!dispatchPurchaseCompletionEvents.ready)
            throw new UninitializedPropertyAccessException("_getIssueResponse");

        Bundle args = new Bundle();
        // Step 3 or 5 gives type 2, step 4, 7 or 8 gives type 1, and any other step gives 0; e.g.
        // after a Failed event (step 2) the type is 0, after Completed (step 3) it is 2.
        args.putInt("PremiumConfirmationFragmentType",
                dispatchPurchaseCompletionEvents.purchaseStep == 3
                        ? 2
                        : dispatchPurchaseCompletionEvents.purchaseStep == 5
                        ? 2
                        : dispatchPurchaseCompletionEvents.purchaseStep == 7
                        || dispatchPurchaseCompletionEvents.purchaseStep == 8
                        ? 1
                        : dispatchPurchaseCompletionEvents.purchaseStep == 4
                        ? 1
                        : 0);
        args.putBoolean("INCLUDE_SUPPLEMENTS",
                dispatchPurchaseCompletionEvents.getIssueResponse().flagged);
        args.putBoolean("SKIP_DOWNLOAD",
                dispatchPurchaseCompletionEvents.getIssueResponse().enabled);

        // NEWSPAPER_INFO stays null unless both cid and date are present; issueKey is the service
        // name, or null without a service.
        NewspaperInfo info2 = null;
        if (dispatchPurchaseCompletionEvents.getIssueResponse().getCid() != null && dispatchPurchaseCompletionEvents.getIssueResponse().getDate() != null) {
            info2 = new NewspaperInfo();
            info2.name = dispatchPurchaseCompletionEvents.getIssueResponse().getCid();
            info2.date = dispatchPurchaseCompletionEvents.getIssueResponse().getDate();
            Service service = dispatchPurchaseCompletionEvents.getIssueResponse().service;
            info2.issueKey = service != null ? service.getName() : null;
        }

        args.putParcelable("NEWSPAPER_INFO", info2);
        args.putInt("ISSUE_SCHEDULE_KEY",
                -1);
        PaymentAction.OpenScreen action = new PaymentAction.OpenScreen(PaymentAction.PaymentScreen.Confirmation, args, -1);
        // The Confirmation effect is set before finishWithResult posts the bus event and sets
        // Finish(-1).
        dispatchPurchaseCompletionEvents.setEffect(new PaymentActionState(action));
        dispatchPurchaseCompletionEvents.finishWithResult();
    }

    @Override
    public final void onCleared() {
        // Drops pending Rx work first, then asks the billing manager to end its connection once
        // idle.
        disposables.clear();
        billingService.endConnectionWhenIdle();
    }

    /**
     * Uses whatever subscription the last Failed or Pending event stored, which may be null; the
     * issues response itself is not passed.
     */
    public final void sendPurchaseRequest() {
        PaymentAction.OpenPaymentConfirmation action = new PaymentAction.OpenPaymentConfirmation(
                subscription, null, null,
                getIssueResponse().service, null);
        setEffect(new PaymentActionState(action));
    }

    public final boolean isAuthorized() {
        // Prefers the repository's service found by name, which may hold a newer sign-in state,
        // and falls back to the response's own service.
        Service service = serviceManager.getService(getIssueResponse().service.getName());
        if (service == null) service = getIssueResponse().service;

        // Not registered: opens the account screen with the issues response and request code 2002,
        // then returns false.
        if (service.isRegisteredUser()) {
            return true;
        } else {
            Bundle args = new Bundle();
            args.putBoolean("return_to_payment", true);
            args.putParcelable("get_issues_result", getIssueResponse());
            PaymentAction.OpenScreen action = new PaymentAction.OpenScreen(
                    PaymentAction.PaymentScreen.AuthorizeAccount, args, 2002);
            setEffect(new PaymentActionState(action));
            return false;
        }
    }

    /**
     * Reads the state on every call, so it reflects the latest payment result. It throws instead
     * of returning null when the data or its response is absent.
     */
    public final GetIssuesResponse getIssueResponse() {
        PurchaseFlowState state = stateFlowView.getValue();

        PaymentData data = state.getPaymentResult().getData();
        if (data != null && data.getIssuesResponse != null) {
            return data.getIssuesResponse;
        } else {
            throw new UninitializedPropertyAccessException("_getIssueResponse");
        }
    }

    /**
     * Null-tolerant counterpart of getIssueResponse for analytics: it returns null when the data,
     * response or cid is missing, else looks up the newspaper by cid.
     */
    public final Newspaper findNewspaperInfo() {
        PurchaseFlowState state = stateFlowView.getValue();
        PaymentData data = state.getPaymentResult().getData();
        String existingNewspaperTitleId = ((data == null) || (data.getIssuesResponse == null)) ? null : data.getIssuesResponse.getCid();
        return existingNewspaperTitleId != null ? this.newspaperDbAdapter.findByCid(null, existingNewspaperTitleId) : null;
    }

    /**
     * Returns null for missing data, a null plan list or an empty one, so callers must check
     * before use.
     */
    public final SubscriptionProduct getFirstSubscription() {
        PurchaseFlowState state = stateFlowView.getValue();

        PaymentData data = state.getPaymentResult().getData();
        if (((data == null) || (data.productPlans == null)) || data.productPlans.isEmpty()) {
            return null;
        } else {
            return data.productPlans.get(0);
        }
    }

    /**
     * Posts the service and cid on the event bus before the Finish effect with result -1.
     */
    public final void finishWithResult() {
        // Posts an OrderTarget of the response's service and cid on the event bus, then ends the
        // flow with Finish(-1).
        OrderHelper.OrderTarget target = new OrderHelper.OrderTarget(getIssueResponse().service,
                getIssueResponse().getCid());
        bus.EventBus.instance.post(target);

        setEffect(new PaymentActionState(new PaymentAction.Finish(-1)));
    }
}
