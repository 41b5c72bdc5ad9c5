/*
 * Implements many single-method callback interfaces in one class: a caller wraps its receiver in
 * target and passes the instance wherever the matching callback is expected. Each interface method
 * casts target to the type it serves, and only apply, accept and onSuccess consult kind, because
 * several callers share those signatures. The largest path is onResult. It builds an ordered list
 * of catalog, account, image, ad and article steps, concatenates them into one Completable, and
 * reports completion on the main thread. The subscription is registered with the activity's
 * disposables.
 */
package app.dispatch3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bo.app.h4_2;
import bo.app.p1_2;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.model.UserInfo;

import accounts.ServiceActionRunnable;
import accounts.ActionRunnable;

import app.issue.access.IssueAccessStatus;

import app.callbacks.ActionDispatcher;

import app.ads.AdRepository;
import app.ads.BackgroundTask;

import app.talverex.ArticleMenuPopup;
import app.talverex.TalveRexPresenter;

import app.billing.PurchaseManager;

import bus.EventBus;

import app.catalog.CatalogCache;
import app.catalog.ResponseMapper;

import collections.CollectionsViewModel;

import app.comments.ui.CommentsFragment;

import app.download2.IssueDownloader;

import app.connection.AppUpdateController;
import app.connection.OrderHelper;
import app.connection.Resource;
import app.connection.MultiTaskCallable;
import app.connection.SubscriptionState;
import connection.UpdateChecks;

import app.di3.PressReaderApp;

import app.event.CatalogItemsEvent;
import app.event.ServicePair;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import lists.ItemList;

import app.ui.menu.MenuItem;

import app.api.AccountApi;
import app.api.ImageUrls;

import app.catalog.ui2.IssueOrderViewModel;

import app.payment.PaymentViewModel;

import app.service.PaymentOptionsFragment;

import app.premium.PremiumProductInfo;

import app.radio.RadioFragment;
import app.radio.ReaderRequest;

import app.home.MultipleRssHomeFragment;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;

import search2.SearchAdapter2;

import services.ServiceUpdater;

import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import app.drm.ArticleTextMethods;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableConcatIterable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

// Shared implementation of several callbacks; methods with a switch pick their behaviour by kind.
public final class MultiTaskHandler implements OnFailureListener, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation, OnSuccessListener, com.google.android.play.core.tasks.OnSuccessListener, BiConsumer, SingleOnSubscribe,
        ItemList.Listener, ServiceUpdater.UpdateListener, SwipeRefreshLayout.OnRefreshListener, BiFunction, Predicate,
        OrderHelper.DismissListener, CommentsFragment.CommentsListener, MenuItem.SelectionListener, app.auth.DeviceAuthorizer.ResultListener, app.textmethods.TextMethods.LinkHandler {
    /**
     * Chooses a branch only in apply, accept and onSuccess; all other callbacks ignore it.
     */
    public final int kind;
    /**
     * The receiver each callback acts on; its runtime type must match the callback invoked, since
     * every method casts it without checking.
     */
    public final Object target;

    public MultiTaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Both arguments are ignored; the work is driven by the activity's current default service and
     * configuration.
     */
    @Override
    public final void onResult(boolean success, Service service) {
        Main main = (Main) this.target;
        int zeroCode = Main.ZERO_CODE;
        jp.i_2.f(main, "this$0");
        AppCompatDialog errorDialog = main.errorDialog;
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        Service activeService = main.getServiceManager().getDefaultService();
        DeviceIdProvider generalInfo = main.generalInfo;
        // A null generalInfo ends in jp.i_2.n followed by throw null, so this path never returns
        // normally.
        if (generalInfo == null) {
            jp.i_2.n("generalInfo");
            throw null;
        }
        String primaryServiceName = generalInfo.serviceName;
        // When jp.i_2.a on the default service's name and the configured name is false, that
        // service is removed and the dialogs are shown. The method then returns without queuing
        // any startup step.
        if (activeService != null && !jp.i_2.a(activeService.getName(), primaryServiceName)) {
            main.getServiceManager().removeService(activeService.getName(), false);
            if (!activeService.isDeviceAccount()) {
                main.showSignInDialog();
            }
            main.showAuthorizationDialog();
            return;
        }
        // activeService may still be null here, because the check above only rejects a non-null
        // service.
        CatalogUpdater catalogUpdater = CatalogCache.getCatalog(activeService, false);
        ArrayList arrayList = new ArrayList<>();
        boolean userFlag = main.getUserSettings().isEnabled();
        // blocked is true only when the catalog is enabled by the user or the config and
        // general.enabled is off. For example, userFlag=false, configFlag=true and
        // general.enabled=false give blocked=true, which skips the catalog step entirely.
        boolean enabled = true;
        boolean configFlag = main.getAppConfiguration().catalog.enabled;
        if (!userFlag && !configFlag) {
            enabled = false;
        }
        boolean blocked = enabled && !main.getAppConfiguration().general.enabled;
        if (!blocked) {
            // If the catalog has no newspapers or is still updating, startup waits for the first
            // CatalogItemsEvent on the bus; otherwise navigation is restored at once. firstOrError
            // turns a stream that ends without an event into an error, which onErrorComplete
            // absorbs.
            if (catalogUpdater != null && (catalogUpdater.hasNoNewspapers() || catalogUpdater.updateRunning)) {
                Flowable catalogEvents = EventBus.INSTANCE.observe(CatalogItemsEvent.class);
                // Each task is wrapped in onErrorComplete, the same wrapper applied to the merged
                // result, so that one step's error does not break the whole merge.
                arrayList.add(Completable.fromSingle(catalogEvents.firstOrError()).onErrorComplete());
            } else {
                main.restoreNavigation();
            }
        }
        // Account requests are skipped for a signed-in service that already has its user data.
        accountCheck:
        {
            if (activeService != null) {
                // A zero timestamp or a missing accountId adds two steps: an authorization action
                // on the io scheduler, then the user-info request. A null service adds neither.
                if (activeService.timestamp != 0L) {
                    UserInfo userInfo = activeService.userInfo;
                    if ((userInfo != null ? userInfo.accountId : null) != null) {
                        break accountCheck;
                    }
                }
                ActionRunnable authorizationTask = new ActionRunnable(main, activeService, 1);
                Completable authorizationCompletable = Completable.fromAction(authorizationTask).subscribeOn(Schedulers.io());
                arrayList.add(authorizationCompletable.onErrorComplete());
                Completable accountCompletable = Completable.fromObservable(AccountApi.getUserInfo(activeService).toObservable());
                arrayList.add(accountCompletable.onErrorComplete());
            }
        }
        // The image URL step is queued whether or not activeService is null.
        Completable imagesCompletable = Completable.fromObservable(ImageUrls.getImageUrls(activeService).toObservable());
        arrayList.add(imagesCompletable.onErrorComplete());
        AdRepository adRepository = PressReaderApp.getInstance().adRepository;
        Single adsSetup;
        // With ads disabled, the ad step succeeds at once with an empty list. With no default
        // service it fails, and the onErrorComplete wrapper below turns that failure into a normal
        // completion.
        if (!adRepository.getAppConfig().advertisementSettings.advertisementDisplayEnabled) {
            adsSetup = Single.just(EmptyList.INSTANCE);
        } else {
            Service primaryService = adRepository.serviceManager.getDefaultService();
            if (primaryService == null) {
                adsSetup = Single.error(new RuntimeException("No primary service"));
            } else {
                // The ad load runs as a callable, and its result passes through ActionDispatcher
                // kind 7 before the Single succeeds.
                BackgroundTask backgroundTask = new BackgroundTask(primaryService, adRepository, 0);
                Single loadTask = Single.fromCallable(backgroundTask);
                ActionDispatcher actionDispatcher = new ActionDispatcher(adRepository, 7);
                Single setup = loadTask.doOnSuccess(actionDispatcher);
                Scheduler io = Schedulers.io();
                // Both subscription and result handling run on Schedulers.io(), the scheduler also
                // used for the authorization task.
                adsSetup = setup.observeOn(io).subscribeOn(io);
            }
        }
        arrayList.add(Completable.fromSingle(adsSetup).onErrorComplete());
        arrayList.add(Completable.fromCallable(new MultiTaskCallable(main, 2)).onErrorComplete());
        Intent intent = main.getIntent();
        Uri data = null;
        // The intent may force a fragment open; its data URI is then checked for an article_id
        // query parameter.
        if (intent != null) {
            main.handleForceOpenFragment(intent);
            data = intent.getData();
        }
        if (data != null) {
            String queryParameter = data.getQueryParameter("article_id");
            if (queryParameter != null) {
                // The article load is appended last, so it runs after every other step; clearing
                // the intent means a later getIntent() no longer yields this URI. Unlike the other
                // steps it is not wrapped individually, so its error ends the sequence and is
                // absorbed by the outer onErrorComplete.
                arrayList.add(main.loadArticle(queryParameter));
                main.setIntent(null);
            }
        }
        CompositeDisposable disposables = main.compositeDisposable;
        // All startup tasks run in list order, and the completion is delivered on the main
        // thread.
        Completable merged = Completable.concat(arrayList).observeOn(AndroidSchedulers.mainThread());
        Completable safeMerged = merged.onErrorComplete();
        // ServiceActionRunnable kind 2 runs when the sequence finishes, since every error has
        // already become a completion. Adding the observer to compositeDisposable lets the
        // activity cancel pending steps by disposing that container.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(new ServiceActionRunnable(main, 2));
        safeMerged.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * The result is false only when the enqueue task failed; a successful enqueue whose report
     * file could not be deleted still yields true, with a warning logged instead.
     */
    @Override
    public final Object then(Task task) {
        Objects.requireNonNull((SessionReportingCoordinator) this.target);
        boolean enqueued = true;
        if (task.isSuccessful()) {
            CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
            Logger logger = Logger.getLogger();
            StringBuilder enqueuedMessage = android.support.v4.media.b_2.f("Crashlytics report successfully enqueued to DataTransport: ");
            enqueuedMessage.append(report.getSessionId());
            logger.d(enqueuedMessage.toString());
            File reportFile = report.getReportFile();
            if (reportFile.delete()) {
                StringBuilder deletedMessage = android.support.v4.media.b_2.f("Deleted report file: ");
                deletedMessage.append(reportFile.getPath());
                logger.d(deletedMessage.toString());
            } else {
                StringBuilder failedMessage = android.support.v4.media.b_2.f("Crashlytics could not delete report file: ");
                failedMessage.append(reportFile.getPath());
                logger.w(failedMessage.toString(), null);
            }
        } else {
            Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return Boolean.valueOf(enqueued);
    }

    /**
     * The three app-internal legal links are replaced by the matching URLs from the about-info
     * settings, and any other link passes through unchanged before opening in the external web
     * viewer.
     */
    @Override
    public final void openLegalLink(String link) {
        Context context = (Context) this.target;
        jp.i_2.e(link, "it");
        AppConfig appConfig = PressReaderApp.getInstance().getAppConfiguration();
        // The hash switch narrows the candidates and equals then confirms the exact text, so a
        // different string that shares a hash still passes through unchanged.
        int hashCode = link.hashCode();
        if (hashCode != -1227335732) {
            if (hashCode != -444292620) {
                if (hashCode == 1389679787 && link.equals("pressreader://terms-of-use")) {
                    link = appConfig.aboutInfoSettings.legalUrl;
                }
            } else if (link.equals("pressreader://privacy")) {
                link = appConfig.aboutInfoSettings.privacyPolicyUrl;
            }
        } else if (link.equals("pressreader://fair-usage")) {
            link = appConfig.aboutInfoSettings.fairUsage;
        }
        PressReaderApp.getInstance().getNavigator().launchExternalWebViewer(context, link);
    }

    /**
     * Called once the deferred native component provider resolves; the component it supplies is
     * set into the target's b field.
     */
    @Override
    public final void handle(Provider provider) {
        p9.c_2 nativeComponent = (p9.c_2) this.target;
        Objects.requireNonNull(nativeComponent);
        Logger.getLogger().d("Crashlytics native component now available.");
        nativeComponent.b.set((CrashlyticsNativeComponent) provider.get());
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Kind 11 combines subscription state with trial eligibility, kind 17 picks the search
        // history list, and every other kind records issue access status on the order view model.
        switch (this.kind) {
            case 11:
                {
                    PaymentViewModel paymentViewModel = (PaymentViewModel) this.target;
                    SubscriptionState subscriptionState = (SubscriptionState) first;
                    TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) second;
                    jp.i_2.f(paymentViewModel, "this$0");
                    jp.i_2.f(subscriptionState, "userSubscription");
                    jp.i_2.f(trialEligibilityResponse, "trial");
                    String productId = subscriptionState.productId;
                    String noProduct = null;
                    Boolean purchased;
                    if (productId != null) {
                        PurchaseManager billingRepository = paymentViewModel.billingService;
                        Objects.requireNonNull(billingRepository);
                        Single products = billingRepository.queryProductDetails(CollectionsKt.listOf(productId));
                        ResponseMapper mapper = ResponseMapper.isNotEmpty;
                        // blockingGet holds the calling thread until the product query emits; a
                        // failed query surfaces as an exception thrown out of apply.
                        purchased = (Boolean) products.map(mapper).blockingGet();
                    } else {
                        purchased = null;
                    }
                    // The product id is kept only when the query mapped to true. For example,
                    // productId "x" with a true result gives PremiumProductInfo("x", eligible),
                    // while a null productId or a false result gives a null product.
                    String product = (purchased == null ? false : purchased.booleanValue()) ? subscriptionState.productId : noProduct;
                    boolean eligible = trialEligibilityResponse.eligible;
                    return new PremiumProductInfo(product, eligible);
                }
            case 17:
                {
                    SearchAdapter2.SearchResult searchData = (SearchAdapter2.SearchResult) this.target;
                    List list = (List) first;
                    List fallbackList = (List) second;
                    int defaultValue = SearchAdapter2.DEFAULT_VALUE;
                    // The first list is kept unless it is null or empty, in which case the second
                    // list is stored; the mutated target itself is returned.
                    searchData.value.history = list;
                    if (list == null || list.isEmpty()) {
                        searchData.value.history = fallbackList;
                    }
                    return searchData;
                }
            default:
                {
                    IssueOrderViewModel issueOrderViewModel = (IssueOrderViewModel) this.target;
                    IssueAccessStatus issueAccessStatus = (IssueAccessStatus) first;
                    Collection collection = (List) second;
                    jp.i_2.f(issueOrderViewModel, "this$0");
                    jp.i_2.f(issueAccessStatus, "accessStatus");
                    jp.i_2.f(collection, "subscriptionList");
                    // hasSubscriptions becomes true for any non-empty subscription list, and the
                    // access status is returned unchanged as the combined result.
                    issueOrderViewModel.hasSubscriptions = !collection.isEmpty();
                    issueOrderViewModel.accessStatus = issueAccessStatus;
                    return issueAccessStatus;
                }
        }
    }

    /**
     * Returns true when no issues response with a service is loaded. Otherwise the result is
     * jp.i_2.a applied to the added service's name and the loaded service's name.
     */
    @Override
    public final boolean test(Object item) {
        PaymentOptionsFragment paymentOptionsFragment = (PaymentOptionsFragment) this.target;
        ServicePair servicePair = (ServicePair) item;
        int defaultValue = PaymentOptionsFragment.DEFAULT_VALUE;
        jp.i_2.f(paymentOptionsFragment, "this$0");
        jp.i_2.f(servicePair, "e");
        GetIssuesResponse issuesResponse = paymentOptionsFragment.issuesResponse;
        String currentServiceName = null;
        if ((issuesResponse != null ? issuesResponse.service : null) != null) {
            String eventServiceName = servicePair.addedService.getName();
            GetIssuesResponse currentResponse = paymentOptionsFragment.issuesResponse;
            if (currentResponse != null) {
                Service currentService = currentResponse.service;
                if (currentService != null) {
                    currentServiceName = currentService.getName();
                }
            }
            if (!jp.i_2.a(eventServiceName, currentServiceName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only a true flag sends a refresh request to the radio fragment; false does nothing.
     */
    @Override
    public final void onDismissed(boolean dismissed) {
        RadioFragment radioFragment = (RadioFragment) this.target;
        jp.i_2.f(radioFragment, "this$0");
        if (dismissed) {
            radioFragment.handleRequest(ReaderRequest.RefreshRequest.INSTANCE);
        }
    }

    /**
     * Kind 15 (TalveRexPresenter's comments screen): an article updated in the thread goes to the
     * presenter's listener as an open, as the article popup's comments listener does.
     */
    @Override
    public final void onArticleUpdated(app.issue2.Article article) {
        TalveRexPresenter presenter = (TalveRexPresenter) this.target;
        presenter.listener.onArticleOpen(article);
    }

    @Override
    public final void onSelected(int position) {
        ArticleMenuPopup articleMenuPopup = (ArticleMenuPopup) this.target;
        // The settings entry: the menu closes and the listener opens the settings, as the popup's
        // lone-settings shortcut does (its dismissal already reported onPopupDismissed).
        articleMenuPopup.dismiss();
        articleMenuPopup.presenter.onShowMenu();
    }

    @Override
    public final void accept(Object first, Object second) {
        // Kind 6 bridges a stream-or-error pair to a Glide data callback: a non-null stream means
        // success. Otherwise the error is wrapped in a new Exception for onLoadFailed, even when
        // the error itself is null.
        switch (this.kind) {
            case 6:
                {
                    com.bumptech.glide.load.data.DataFetcher.DataCallback callback = (com.bumptech.glide.load.data.DataFetcher.DataCallback) this.target;
                    InputStream inputStream = (InputStream) first;
                    Throwable error = (Throwable) second;
                    jp.i_2.f(callback, "$callback");
                    if (inputStream != null) {
                        callback.onDataReady(inputStream);
                    } else {
                        callback.onLoadFailed(new Exception(error));
                    }
                    return;
                }
            default:
                {
                    Function1 durationObtained = (Function1) this.target;
                    Number duration = (Long) first;
                    Throwable error = (Throwable) second;
                    jp.i_2.f(durationObtained, "$durationObtained");
                    // A null duration, as on failure, means the callback is never invoked; the
                    // error is not reported anywhere.
                    if (duration != null) {
                        durationObtained.invoke(duration.longValue());
                    }
                    return;
                }
        }
    }

    /**
     * The feed state is reset to Idle first, then the view model is asked to refresh.
     */
    @Override
    public final void onRefresh() {
        MultipleRssHomeFragment rssHomeFragment = (MultipleRssHomeFragment) this.target;
        MultipleRssHomeFragment.Companion companion = MultipleRssHomeFragment.Companion;
        jp.i_2.f(rssHomeFragment, "this$0");
        CollectionsViewModel collectionsViewModel = rssHomeFragment.getViewModel().hubRepository;
        collectionsViewModel.feedState.setValue(new Resource.Idle<>());
        collectionsViewModel.refresh();
    }

    @Override
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 4:
                {
                    // Kind 4: the topic subscriber's f() runs only while auto-init is enabled.
                    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                    ra.c0_2 topicsSubscriber = (ra.c0_2) result;
                    if (firebaseMessaging.isAutoInitEnabled()) {
                        topicsSubscriber.f();
                    }
                    return;
                }
            default:
                {
                    AppUpdateController appUpdateController = (AppUpdateController) this.target;
                    AppUpdateInfo updateInfo = (AppUpdateInfo) result;
                    jp.i_2.f(appUpdateController, "this$0");
                    // shouldAsk needs update checks enabled and either no saved ask time (0) or
                    // more than askIntervalMillis elapsed since it. For example, an interval of
                    // 86400000 ms with the last ask 90000000 ms ago qualifies.
                    boolean shouldAsk = UpdateChecks.isEnabled() && (appUpdateController.settings.prefs.getLong("update_version_last_time_ask", 0L) == 0L || System.currentTimeMillis() - appUpdateController.settings.prefs.getLong("update_version_last_time_ask", 0L) > appUpdateController.askIntervalMillis);
                    if (shouldAsk) {
                        // The timestamp is saved only when updateAvailability() equals 2, so other results
                        // leave the ask interval unchanged.
                        if (updateInfo.updateAvailability() == 2) {
                            appUpdateController.settings.prefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                            // A priority above 3 prefers update type 1 and falls back to type 0.
                            // Lower priorities use type 1 only when staleness reaches
                            // minStalenessDays (for example, 5 days against a minimum of 3), and
                            // otherwise type 0. If neither type is allowed nothing starts, though
                            // the ask time is already saved.
                            if (updateInfo.updatePriority() > 3) {
                                if (updateInfo.isUpdateTypeAllowed(1)) {
                                    appUpdateController.startUpdate(updateInfo, 1);
                                } else if (updateInfo.isUpdateTypeAllowed(0)) {
                                    appUpdateController.startUpdate(updateInfo, 0);
                                }
                            } else {
                                Integer staleness = updateInfo.clientVersionStalenessDays();
                                if (staleness != null && staleness.intValue() >= appUpdateController.minStalenessDays && updateInfo.isUpdateTypeAllowed(1)) {
                                    appUpdateController.startUpdate(updateInfo, 1);
                                } else if (updateInfo.isUpdateTypeAllowed(0)) {
                                    appUpdateController.startUpdate(updateInfo, 0);
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        h4_2.a((p1_2) this.target, exception);
    }

    /**
     * Runs as the guarded critical section and returns the loaded client metrics as its result.
     */
    @Override
    public final Object execute() {
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }

    /**
     * activate runs on the subscribing thread, once for each subscription, and its Boolean is
     * emitted as the single value.
     */
    @Override
    public final void subscribe(SingleEmitter emitter) {
        Boolean value = ((IssueDownloader) this.target).activate();
        emitter.onSuccess(value);
    }
}
