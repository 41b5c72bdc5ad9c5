/*
 * Drives a payment screen. initFromArguments restores the issue, stage and schedule from a bundle,
 * installs the billing purchase listener and event-bus subscriptions, and starts loadProducts,
 * whose result reaches ArticleUpdateConsumer or ResultConsumer on the main thread. The UI observes
 * the LiveData fields and receives navigation requests as PaymentAction values through
 * actionLiveData. A click goes through onPaymentClicked either to the store billing flow or to an
 * account screen whose result returns in onActivityResult. After a purchase, handlePurchase either
 * uploads it or posts a StartOrder, and routeAfterPurchase ends in showAccountStatus or
 * showConfirmation, both of which call notifyPurchaseFinished.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.u_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import accounts.CallbackConsumer;

import app.di3.PressReaderApp;

import app.billing.PurchaseManager;

import bus.EventBus;

import app.catalog.Newspaper;

import app.connection.EmptyState;
import app.connection.OrderHelper;
import app.connection.Period;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.connection.SingleLiveEvent;
import app.connection.AuthState;

import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

import errors.ErrorHandler;

import app.event.EmptyEvent;
import app.event.ServicePair;

import app.dispatch3.MultiTaskHandler;

import app.callbacks.ResultConsumer;

import purchase.PurchaseUploader;

import kotlin.Unit;

import app.dispatch.TaskDispatcher;

import com.android.billingclient.api.ProductDetails;

import app.api.SubscriptionStatus;
import app.api.ResultMapper;
import app.api.TrialEligibilityChecker;

import app.purchase.IssuesRepository;
import app.purchase.ProfileRepository;
import app.purchase.SubscriptionRepository;

import app.premium.PremiumProductInfo;
import app.premium.SubscriptionProduct;

import app.analytics2.CompositeAnalyticsTracker;

import app.events.MultiConsumer;

import utils.Extensions;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.flowable.FlowableFilter;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.EmptyList;
import timber.log.Timber;

public class PaymentViewModel extends ViewModel {
    public final IssuesRepository issueRepository;
    public final SubscriptionRepository subscriptionsRepository;
    public final ProfileRepository userProfileRepository;
    public final PurchaseManager billingService;
    public final TrialEligibilityChecker trialEligibilityService;
    public final AppConfig appConfiguration;
    public final PurchaseUploader inAppDataSource;
    public final ResourceProvider resourcesManager;
    public final ReaderSettings userSettings;
    /**
     * Not injected: the constructor takes it from the application instance.
     */
    public final CompositeAnalyticsTracker analytics;

    /**
     * Product ID of the last billing flow that was started. It is set even when launching throws
     * and is cleared in onCleared.
     */
    public String sku;
    public boolean showConfirmationFlag;
    /**
     * Selects the AuthorizeAccount screen over RegisterAccount in onPaymentClicked.
     * initFromArguments sets it to true.
     */
    public boolean authorizeAccount;

    /**
     * Saved by onPaymentClicked and read later by showConfirmation and showIssueScreen, so they
     * describe the most recently clicked offer.
     */
    public Bundle arguments;
    public NewspaperBundleInfo bundleInfo;
    /**
     * Decoded from an index stored in the arguments. isSubscriptionExpected compares it with
     * Landing.
     */
    public PaymentStage contentType;
    /**
     * Comes from the arguments. showConfirmation replaces it with the bundle's period when a
     * bundle was bought.
     */
    public Period issueSchedule;
    /**
     * onPaymentClicked sets it to 7 for a bundle and 6 otherwise, and launchBillingFlow overwrites
     * it with 8 for a subscription product and 5 otherwise. showConfirmation turns it into a
     * fragment type.
     */
    public int paymentStatus;

    /**
     * loadProducts fetches subscriptions only while this is true. initFromArguments clears it
     * before its own loadProducts call, so that call uses an empty list.
     */
    public boolean firstLaunch;
    /**
     * When true, showConfirmation posts the confirmation screen; otherwise it falls back to
     * showAccountStatus.
     */
    public boolean premiumConfirmation;
    public boolean paywallShown;
    public boolean canStartBuying;

    /** Whether the store's billing can be used for the installment plans. */
    public boolean billingAvailable;

    /**
     * Each subscription started by this view model is added here, so onCleared can dispose them
     * all at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Copy read from the arguments. getIssuesResponse uses it only when the LiveData holds no
     * loaded response, while showAccountStatus reads it directly.
     */
    public GetIssuesResponse issuesResponse;

    public boolean initialized = true;

    /**
     * When its data holds a response, getIssuesResponse, getNewspaper and getFirstOffer look here
     * first.
     */
    public MutableLiveData<Resource<PaymentData>> issueResponseLiveData = new MutableLiveData<>();

    public final MutableLiveData<PaymentStage> contentTypeLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public final SingleLiveEvent actionLiveData = new SingleLiveEvent<>();

    public final MutableLiveData<Bitmap> coverLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> serviceAvailableLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> canPurchaseLiveData = new MutableLiveData<>();

    public final MutableLiveData<AuthState> stateLiveData = new MutableLiveData<>();

    /**
     * This is the same LiveData object as stateLiveData, so a write to either is seen through
     * both.
     */
    public final MutableLiveData<AuthState> state = stateLiveData;

    public PaymentViewModel(IssuesRepository issueRepository,
                            SubscriptionRepository subscriptionsRepository,
                            ProfileRepository userProfileRepository,
                            PurchaseManager billingService,
                            TrialEligibilityChecker trialEligibilityService,
                            AppConfig appConfiguration,
                            PurchaseUploader inAppDataSource,
                            ResourceProvider resourcesManager,
                            ReaderSettings userSettings) {
        this.issueRepository = issueRepository;
        this.subscriptionsRepository = subscriptionsRepository;
        this.userProfileRepository = userProfileRepository;
        this.billingService = billingService;
        this.trialEligibilityService = trialEligibilityService;
        this.appConfiguration = appConfiguration;
        this.inAppDataSource = inAppDataSource;
        this.resourcesManager = resourcesManager;
        this.userSettings = userSettings;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        initialized = true;

        // The application instance must already exist when the factory builds this view model.
        analytics = PressReaderApp.getInstance().analyticsTracker;
        // These defaults apply until initFromArguments, which overrides firstLaunch,
        // showConfirmationFlag and premiumConfirmation.
        firstLaunch = true;
        showConfirmationFlag = true;
        premiumConfirmation = true;
    }

    public final void postAction(PaymentAction action) {
        actionLiveData.postValue(action);
    }

    /**
     * The purchase callbacks call this shared router. True goes to showAccountStatus and false to
     * showConfirmation, and both paths finish by calling notifyPurchaseFinished.
     */
    public static final void routeAfterPurchase(PaymentViewModel viewModel, final boolean refreshUI) {
        if (refreshUI) {
            viewModel.showAccountStatus();
        } else {
            viewModel.showConfirmation();
        }
    }

    /**
     * For each purchased SKU, finds the first IAP product whose pricing product ID equals the SKU
     * and reports its price and currency. A product without pricing compares as null and never
     * matches a non-null SKU. Each SKU equal to the product ID of a recurring first offer then
     * triggers refreshFeed. A null purchase skips both loops but still reads the first offer.
     */
    public static final void trackPurchasedItems(PaymentViewModel viewModel, final Purchase purchase) {
        if (purchase != null) {
            for (final String purchaseSku : (ArrayList<String>) purchase.getSkus()) {
                IapProduct product = null;
                for (IapProduct iapProduct : (List<IapProduct>) viewModel.getIssuesResponse().iapProducts) {
                    ProductDetails details = iapProduct.pricing;
                    if (Objects.equals(details != null ? details.getProductId() : null, purchaseSku)) {
                        product = iapProduct;
                        break;
                    }
                }
                if (product != null) {
                    viewModel.analytics.trackPrice(product.price, product.currencyCode);
                }
            }
        }

        // Read once for all SKUs. It is null when no plans have loaded, which skips refreshFeed.
        SubscriptionProduct firstOfferProduct = viewModel.getFirstOffer();
        if (purchase != null) {
            for (final String productId : (ArrayList<String>) purchase.getSkus()) {
                if (firstOfferProduct != null && Objects.equals(firstOfferProduct.productId, productId) && firstOfferProduct.isRecurring()) {
                    viewModel.analytics.refreshFeed();
                }
            }
        }
    }

    public final void setService(Service service) {
        getIssuesResponse().service = service;
    }

    /**
     * Drops the SKU, disposes every pending request so no handler runs afterwards, and lets the
     * billing connection close once it is idle.
     */
    @Override
    public void onCleared() {
        sku = null;
        disposables.clear();
        billingService.endConnectionWhenIdle();
    }

    /**
     * Looks up the issue's service by name in the router. An unknown name returns true, as does a
     * device account. initFromArguments publishes the negation as serviceAvailable.
     */
    public final boolean hasServiceAccess() {
        Service service = PressReaderApp.getInstance().getRouter().getService(getIssuesResponse().service.getName());
        return service == null || service.isDeviceAccount();
    }

    /**
     * Prefers the response inside the loaded PaymentData and falls back to the field read from the
     * arguments; it returns null only when neither is set. Writes to the field, such as marked in
     * PurchaseResultHandler, are therefore seen here only while no loaded response exists.
     */
    public final GetIssuesResponse getIssuesResponse() {
        Resource<PaymentData> issueAccountResponse = issueResponseLiveData.getValue();
        if (issueAccountResponse != null && issueAccountResponse.getData() != null && issueAccountResponse.getData().getIssuesResponse != null) {

            return issueAccountResponse.getData().getIssuesResponse;
        }

        if (issuesResponse != null) {

            return issuesResponse;
        }
        return null;
    }


    /**
     * Unlike getIssuesResponse, this ignores the argument fallback, so it returns null until data
     * with a cid has loaded.
     */
    public final Newspaper getNewspaper() {
        Resource<PaymentData> issueAccountResponse = issueResponseLiveData.getValue();
        Newspaper account = null;
        if (issueAccountResponse != null && issueAccountResponse.getData() != null && issueAccountResponse.getData().getIssuesResponse != null && issueAccountResponse.getData().getIssuesResponse.getCid() != null) {
            account = PressReaderApp.getInstance().getCatalog().findByCid(null, issueAccountResponse.getData().getIssuesResponse.getCid());
        }
        return account;
    }

    /**
     * The first loaded plan counts as the first offer. The result is null when the data or the
     * plan list is missing or empty.
     */
    public final SubscriptionProduct getFirstOffer() {
        Resource<PaymentData> issueAccountResponse = issueResponseLiveData.getValue();
        PaymentData data = issueAccountResponse != null ? issueAccountResponse.getData() : null;
        if (data != null && data.productPlans != null && !data.productPlans.isEmpty()) {

            return data.productPlans.get(0);
        }
        return null;
    }

    /**
     * Call this first, on the main thread: it installs the purchase listener, makes sure a
     * response exists for getIssuesResponse, and uses setValue, which LiveData allows only on the
     * main thread.
     */
    public final void initFromArguments(android.os.Bundle args) {
        firstLaunch = false;
        showConfirmationFlag = true;
        authorizeAccount = true;
        premiumConfirmation = false;

        billingService.purchasesUpdatedListener = new PurchasedProductsHandler(this);
        issueResponseLiveData.setValue(new Resource.Idle<>());
        // The stored int indexes PaymentStage. A missing key gives 0, and an index past the last
        // constant throws ArrayIndexOutOfBoundsException.
        contentType = PaymentStage.values()[args.getInt("PaymentViewModelContentTypeKey", 0)];
        premiumConfirmation = args.getBoolean("PaymentViewModelPremiumConfirmationKey", true);
        issuesResponse = args.getParcelable("get_issues_result");
        // A missing parcel is replaced by an empty response, so loadProducts and hasServiceAccess
        // can read its service before data loads.
        if (issuesResponse == null) {
            issuesResponse = new GetIssuesResponse();
        }
        issueSchedule = Extensions.getIssueSchedule(args, "PaymentViewModelIssueScheduleKey");

        // The store connection opens only when the IAP feature flag is set, but onCleared still
        // asks it to end when idle.
        if (appConfiguration.featureFlags.googlePlayIapEnabled) {
           billingService.startConnection();
        }

        disposables.add(
                EventBus.instance
                        .listen(EmptyEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new u_2(this, 23))
        );

        Flowable servicePairs = EventBus.instance.listen(ServicePair.class);
        // Both bus streams feed the same consumer. Each ServicePair must first pass the
        // TaskDispatcher filter, subscription starts on the io scheduler, and handling happens on
        // the main thread.
        disposables.add(
                new FlowableFilter<>(servicePairs, new TaskDispatcher(this, 12))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new u_2(this, 23))
        );

        // firstLaunch is already false at this point, so this load uses an empty subscription
        // list.
        loadProducts(false);

        serviceAvailableLiveData.setValue(!hasServiceAccess());
        loadingLiveData.setValue(Boolean.TRUE);
        actionLiveData.setValue(PaymentAction.Restart.INSTANCE);
        // Purchasing is offered only when the issue has both a cid and a date.
        canPurchaseLiveData.setValue(hasIssueInfo());
    }

    /**
     * Combines in-app products and trial eligibility, unless app mode is on or in-app is disabled,
     * then maps them together with subscriptions. The work runs on the io scheduler and the
     * result is delivered on the main thread. forPayment is passed on to both the success and error
     * handlers.
     */
    public final void loadProducts(boolean forPayment) {
        loadingLiveData.setValue(Boolean.TRUE);

        // Needs a non-null response from getIssuesResponse, which initFromArguments provides.
        Service service = getIssuesResponse().service;
        // On the first launch the repository is asked for subscriptions, with true as its second
        // argument. Otherwise an empty list goes into the merge.
        Single subscriptions = firstLaunch
                ? subscriptionsRepository.getSubscriptions(service, true)
                : Single.just(EmptyList.INSTANCE);

        Single productsInfo;
        if (!appConfiguration.appMode.enabled && !isInAppDisabled()) {
            // Both requests must succeed before MultiTaskHandler 11 combines them; if either fails,
            // the error goes to ResultConsumer 3.
            Single dataSource = Single.zip(SubscriptionStatus.loadSubscriptionAsync(service),
                    trialEligibilityService.requestEligibility(service),
                    new MultiTaskHandler(this, 11));
            productsInfo = new SingleMap<>(dataSource, new com.appboy.ui.inappmessage.a_2(this, 7));
        }
        else {
            // both constructor arguments take their default values
            productsInfo = Single.just(new PremiumProductInfo());
        }

        // ResultMapper receives the subscriptions Single and the service and flat-maps the product
        // info into the final result. Subscription to the upstream requests starts on the io
        // scheduler.
        final Single options =
                new SingleFlatMap<>(productsInfo, new ResultMapper(this, subscriptions, service, 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ArticleUpdateConsumer(this, forPayment, 0),
                new ResultConsumer(this, forPayment, 3));
        options.subscribe(observer);
        // Tracking the observer lets onCleared dispose an unfinished load before either handler
        // runs.
        disposables.add(observer);
    }

    public final boolean isInAppDisabled() {
        return !appConfiguration.featureFlags.isIapAllowed;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.Forest logger = Timber.Forest;
        logger.tag("Payment");
        logger.d("onActivityResult requestCode=" + requestCode
                + ", resultCode=" + resultCode
                + ", data=" + ((data != null) ? data.getExtras() : "null"));

        // Only RESULT_OK results are acted on. Any other request or result code produces just the
        // log line above.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            showConfirmation();
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // Code 2002 is the request code onPaymentClicked attaches to the account screen. A
            // service returned in the extras is adopted and registered.
            Service service = (data != null) ? data.getParcelableExtra("extra_created_service") : null;
            if (service != null) {
                setService(service);
                registerService(service);
            } else {
                List<Service> services = PressReaderApp.getInstance().getRouter().getAllServices();
                // Exactly one known service is registered directly. Zero or several services post
                // a selection prompt, and with zero the prompt receives an empty list.
                if (services.size() == 1) {
                    registerService(services.get(0));
                } else {
                    postAction(new PaymentAction.SelectService(services, it -> {
                        registerService((Service) it);
                        return Unit.INSTANCE;
                    }));
                }
            }
        }
    }

    /**
     * Saves the offer for later steps. If the bundle carries a store product, billing is launched.
     * Otherwise a registered user goes to the issue screen and anyone else to an account screen
     * with request code 2002 and a flag to come back here.
     */
    public final void onPaymentClicked(final Activity activity, final Bundle args, NewspaperBundleInfo bundleInfo) {
        arguments = args;
        this.bundleInfo = bundleInfo;
        paymentStatus = bundleInfo != null ? 7 : 6;
        if (args.iapProduct != null) {
            launchBillingFlow(activity, args.iapProduct);
        } else {

            // The router's copy of the service, looked up by name, takes precedence. The
            // response's own service is used when the router has none with that name.
            Service service = PressReaderApp.getInstance().getRouter().getService(getIssuesResponse().service.getName());
            if (service == null) {
                service = getIssuesResponse().service;
            }

            if (service.isRegisteredUser()) {
                showIssueScreen();
            } else {
                final android.os.Bundle bundle = new android.os.Bundle();
                bundle.putBoolean("return_to_payment", true);
                bundle.putParcelable("get_issues_result", getIssuesResponse());
                PaymentAction.PaymentScreen screen = authorizeAccount
                        ? PaymentAction.PaymentScreen.AuthorizeAccount
                        : PaymentAction.PaymentScreen.RegisterAccount;
                postAction(new PaymentAction.OpenScreen(screen, bundle, 2002));
            }
        }
    }

    public final void launchBillingFlow(Activity activity, IapProduct product) {
        paymentStatus = product.isSubscription ? 8 : 5;

        // sku is assigned before the launch, so it holds the product even if launching throws. The
        // exception is only logged, and the analytics event below is still sent.
        try {
            sku = product.productId;
            billingService.launchBillingFlow(activity, product);
        } catch (Exception e) {
            Timber.Forest.e(e);
        }

        analytics.trackPurchaseItem(Extensions.toPurchaseItem(product), getNewspaper());
    }

    /**
     * A marked response opens the newspaper. An unmarked one that is not enabled is downloaded. An
     * unmarked, enabled one posts neither, and all three cases then finish.
     */
    public final void showAccountStatus() {
        if (issuesResponse.marked) {
            postAction(new PaymentAction.OpenAvailableNewspaper(issuesResponse));
        } else if (!issuesResponse.enabled) {
            postAction(new PaymentAction.DownloadAvailableNewspaper(issuesResponse));
        }
        notifyPurchaseFinished();
    }

    public final void showConfirmation() {
        if (premiumConfirmation) {
            Bundle bundle = arguments;
            NewspaperBundleInfo bundleInfo = this.bundleInfo;
            android.os.Bundle args = new android.os.Bundle();

            // Examples: a bundle purchase (7) whose bundle has a prepaid issue date list gives 2
            // and otherwise 1; a subscription product (8) gives 1; a non-subscription store
            // product (5) gives 2; status 6 falls through to 0.
            int fragmentType = 0;
            switch (paymentStatus) {
                case 7:
                    boolean containsPrepaid = bundle != null && bundle.isPrepaidIssueDateList();
                    fragmentType = containsPrepaid ? 2 : 1;
                    break;
                case 4:
                case 8:
                    fragmentType = 1;
                    break;
                case 3:
                case 5:
                    fragmentType = 2;
                    break;
                default:
            }

            args.putInt("PremiumConfirmationFragmentType", fragmentType);
            args.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse().flagged);
            args.putBoolean("SKIP_DOWNLOAD", getIssuesResponse().enabled);

            NewspaperInfo newspaperInfo = null;
            // A bought bundle supplies the cid and date, and its period replaces issueSchedule.
            // Otherwise the response is used, but only when both its cid and date are set; if not,
            // NEWSPAPER_INFO is put as null.
            if (bundleInfo != null) {
                newspaperInfo = new NewspaperInfo();
                newspaperInfo.name = bundleInfo.cid;
                newspaperInfo.date = bundleInfo.issueDate;
                Service service = androidx.recyclerview.widget.g_2.a();
                newspaperInfo.issueKey = service != null ? service.getName() : null;
                issueSchedule = bundleInfo.getPeriod();
            } else if (getIssuesResponse().getCid() != null && getIssuesResponse().getDate() != null) {
                newspaperInfo = new NewspaperInfo();
                newspaperInfo.name = getIssuesResponse().getCid();
                newspaperInfo.date = getIssuesResponse().getDate();
                Service service = getIssuesResponse().service;
                newspaperInfo.issueKey = service != null ? service.getName() : null;
            }

            args.putParcelable("NEWSPAPER_INFO", newspaperInfo);
            // -1 stands for no schedule, since ordinals start at 0.
            args.putInt("ISSUE_SCHEDULE_KEY", (issueSchedule != null ? issueSchedule.ordinal() : -1));

            postAction(new PaymentAction.OpenScreen(PaymentAction.PaymentScreen.Confirmation, args, -1));
        } else {
            showAccountStatus();
        }
        notifyPurchaseFinished();
    }

    /** The Landing stage is the subscription offer; the other stages sell options or one issue. */
    public final boolean isSubscriptionExpected() {
        return contentType == PaymentStage.Landing;
    }

    public final boolean hasSubscriptionPlans() {
        return getFirstOffer() != null;
    }

    /**
     * initFromArguments publishes this value through canPurchaseLiveData.
     */
    public final boolean hasIssueInfo() {
        return this.getIssuesResponse().getCid() != null && this.getIssuesResponse().getDate() != null;
    }

    public final void handlePurchase(Purchase purchase, Boolean isSubscription, boolean refreshUI) {
        Timber.Forest logger = Timber.Forest;
        logger.tag("Payment");
        logger.d("order item=" + purchase);

        // Only a non-null subscription purchase for a response without a cid is uploaded here,
        // with EmptyState set while the upload runs. Every other case, including a null purchase,
        // becomes a StartOrder whose PurchaseResultHandler acknowledges, consumes or routes.
        // Comparing with Boolean.TRUE treats a null flag as false.
        if (purchase != null && Objects.equals(isSubscription, Boolean.TRUE) && getIssuesResponse().getCid() == null) {

            stateLiveData.setValue(EmptyState.INSTANCE);
            Single upload = inAppDataSource.uploadPurchase(getIssuesResponse().service, purchase)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new MultiConsumer(this, purchase, 9), new ErrorHandler(this, 25));
            upload.subscribe(observer);
            disposables.add(observer);

        } else {
            postAction(new PaymentAction.StartOrder(getIssuesResponse(), purchase,
                    new PurchaseResultHandler(purchase, this, isSubscription, refreshUI)));
        }
    }

    /**
     * Publishes the service and cid on the event bus, then asks the screen to finish with
     * RESULT_OK.
     */
    public final void notifyPurchaseFinished() {
        EventBus.instance.publish(
                new OrderHelper.OrderTarget(getIssuesResponse().service, getIssuesResponse().getCid())
        );
        postAction(new PaymentAction.Finish(Activity.RESULT_OK));
    }

    public final void registerService(final Service service) {
        loadingLiveData.setValue(Boolean.TRUE);
        Maybe request = SubscriptionStatus.createSubscriptionObservable(service).observeOn(AndroidSchedulers.mainThread());
        // An error is logged and clears the loading flag, and a value goes to CallbackConsumer
        // along with the service. An empty completion runs no action, so the loading flag is left
        // unchanged.
        MaybeCallbackObserver observer = new MaybeCallbackObserver<>(new CallbackConsumer(this, service, 6), throwable -> {
            Timber.Forest.e(throwable);
            loadingLiveData.setValue(Boolean.FALSE);
        }, Functions.EMPTY_ACTION);
        request.subscribe(observer);
        disposables.add(observer);
    }

    /** The check onPaymentClicked makes on the service before it goes on to the issue screen. */
    public final boolean isAuthorized() {
        return getIssuesResponse().service.isRegisteredUser();
    }

    /**
     * Reuses the arguments and bundle info saved by onPaymentClicked, with null as the first
     * argument.
     */
    public final void showIssueScreen() {
        postAction(new PaymentAction.OpenIssue(null, arguments, bundleInfo, getIssuesResponse().service, getIssuesResponse()));
    }
}
