/*
 * Backs a bundle subscriptions screen with LiveData: the current service, its combined
 * subscription-and-bundle state, the loading and needs-subscription flags, the user's subscription
 * list and error dialogs with retry. The constructor resets all state and starts a subscription
 * load if the repository holds no list. It then observes the repository subject and the
 * ServiceFlag and ServicePair bus events on the main thread, and loads the router's default
 * service. loadService combines the service data stream with the bundle interests into one
 * resource, which MultiConsumer publishes only while that service is still current. Lifetime
 * subscriptions live in disposables, and per-load work lives in loadDisposables, which reset()
 * clears. Errors go through showError, and its retry runnables repeat the failed call.
 */
package app.events;

import app.books.ServiceSubjectRegistry;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;

import app.api.CancelBundleTask;
import app.di3.PressReaderApp;
import app.catalog3.RefreshTask;
import app.catalog3.SubscriptionBundleManager;
import app.dispatch3.ResourceCombiners;
import app.settings2.AppConfig;
import app.subscription2.IxnoTorSubscription;
import bus.EventBus;
import app.authorization.ui.CallbackDispatcher;
import app.syrenex.UserBundleProduct;
import app.subscriptions.SubscriptionRepository;
import app.flow.ReaderModule;

import app.connection.ErrorAction;
import app.connection.ErrorEvent;
import app.connection.Resource;
import app.connection.ResourceProvider;
import app.connection.SubscriptionState;

import app.event.ServiceFlag;
import app.event.ServicePair;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public final class BundleViewModel extends ViewModel {
    /**
     * The service whose data the screen shows. loadService sets it before starting a load, reset()
     * sets it to null, and MultiConsumer kind 0 compares against it to drop results from earlier
     * loads.
     */
    public Service currentService;
    public final SubscriptionBundleManager bundleRepo;
    public final ResourceProvider resourcesManager;
    public final ServiceSubjectRegistry serviceRegistry;
    /**
     * Holds subscriptions for the whole life of the view model; only onCleared clears it.
     */
    public final CompositeDisposable disposables;
    /**
     * Holds per-load work from loadService and subscribeBundle. reset() clears it, which disposes
     * in-flight loads and requests, and the bag stays usable for the next load.
     */
    public final CompositeDisposable loadDisposables;
    public final MutableLiveData<Resource<CompositeViewModel>> compositeState;
    public final MutableLiveData<Boolean> needsSubscription;
    public final MutableLiveData<Boolean> isLoading;
    public final MutableLiveData<Resource<List<IxnoTorSubscription>>> subscriptions;
    public final MutableLiveData<ErrorEvent> errorDialog;
    public final AppConfig config;
    /**
     * Read once at construction, so a later configuration change does not affect this instance.
     * When it is false, loadService never uses the repository's bundle interests.
     */
    public final boolean cacheEnabled;

    /**
     * Pairs the user's subscription state with bundle products and their bundles. Equality and
     * hash code depend only on these two fields, and both are compared null-safely.
     */
    public static final class CompositeViewModel {
        public final SubscriptionState userSubscription;
        public final List<Pair<UserBundleProduct, Bundle>> bundleSubscriptions;

        public CompositeViewModel(SubscriptionState subscriptionState, List<Pair<UserBundleProduct, Bundle>> list) {
            this.userSubscription = subscriptionState;
            this.bundleSubscriptions = list;
        }

        @Override
        public final String toString() {
            return ReaderModule.appendListAndChar(new StringBuilder("CompositeViewModel(userSubscription=").append(this.userSubscription).append(", bundleSubscriptions="), this.bundleSubscriptions, ')');
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CompositeViewModel)) {
                return false;
            }
            CompositeViewModel compositeViewModel = (CompositeViewModel) obj;
            if (!Objects.equals(this.userSubscription, compositeViewModel.userSubscription)) {
                return false;
            }
            if (!Objects.equals(this.bundleSubscriptions, compositeViewModel.bundleSubscriptions)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            SubscriptionState subscriptionState = this.userSubscription;
            // Uses the usual 31-based combination. With both fields null the hash is 0; with only
            // the list null it is 31 times the state's hash.
            int hashCode = (subscriptionState == null ? 0 : subscriptionState.hashCode()) * 31;
            List<Pair<UserBundleProduct, Bundle>> list = this.bundleSubscriptions;
            return hashCode + (list != null ? list.hashCode() : 0);
        }
    }

    public BundleViewModel(SubscriptionBundleManager subscriptionBundleManager, ResourceProvider resourceProvider, ServiceSubjectRegistry serviceSubjectRegistry) {
        this.bundleRepo = subscriptionBundleManager;
        this.resourcesManager = resourceProvider;
        this.serviceRegistry = serviceSubjectRegistry;
        this.disposables = new CompositeDisposable();
        this.loadDisposables = new CompositeDisposable();
        this.compositeState = new MutableLiveData<>();
        this.needsSubscription = new MutableLiveData<>();
        this.isLoading = new MutableLiveData<>();
        this.subscriptions = new MutableLiveData<>();
        this.errorDialog = new MutableLiveData<>();
        this.config = PressReaderApp.getInstance().getAppConfiguration();
        this.cacheEnabled = this.config.bundles.cacheEnabled;
        // Runs before any subscription, so every LiveData starts from a known value and
        // currentService stays null until loadService sets it.
        reset();
        // A load is started only when the repository's latest value has no data or an empty list;
        // otherwise the existing list is reused.
        List<?> cached = (List<?>) SubscriptionRepository.subject.getValue().getData();
        if (cached == null || cached.isEmpty()) {
            SubscriptionRepository.observeSubscriptions().subscribe();
        }
        // All three streams are observed on the main thread, so their handlers can call setValue.
        // They are added to disposables so that onCleared ends them.
        this.disposables.add(SubscriptionRepository.subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 0)));
        this.disposables.add(EventBus.bus.ofType(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, 1)));
        this.disposables.add(EventBus.bus.ofType(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 0)));
        // With no default service, the screen stays in the reset state until loadService is
        // called.
        Service currentService = PressReaderApp.getInstance().getRouter().getDefaultService();
        if (currentService != null) {
            loadService(currentService);
        }
    }

    @Override
    public final void onCleared() {
        // clear() disposes everything in both bags, ending the lifetime streams and any load or
        // bundle request still running.
        this.disposables.clear();
        this.loadDisposables.clear();
    }

    public final void subscribeBundle(UserBundleProduct userBundleProduct, CompositeViewModel compositeViewModel) {
        Service service = this.currentService;
        // Without a current service there is nothing to send, and the loading flag is left
        // unchanged.
        if (service == null) {
            return;
        }
        this.isLoading.setValue(Boolean.TRUE);
        CompositeDisposable disposableBag = this.loadDisposables;
        SubscriptionBundleManager subscriptionBundleManager = this.bundleRepo;
        int userProductId = userBundleProduct.userProductId;
        Objects.equals(service, subscriptionBundleManager.currentService);
        CancelBundleTask cancelBundleTask = new CancelBundleTask(userProductId, service);
        // The task runs on the io scheduler and its outcome is observed on the main thread.
        // RefreshTask runs before onComplete. If the task throws, RefreshTask is skipped and the
        // error goes to SubscriptionErrorHandler, which clears loading and offers a retry.
        Completable request = Completable.fromAction(cancelBundleTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new RefreshTask(service, subscriptionBundleManager, userProductId));
        CallbackRunnable onComplete = new CallbackRunnable(this, 0);
        SubscriptionErrorHandler onError = new SubscriptionErrorHandler(this, userBundleProduct, compositeViewModel);
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        request.subscribe(observer);
        // Added to loadDisposables so that reset() or onCleared dispose a request still running.
        disposableBag.add(observer);
    }

    public final boolean hasSubscription(String cid, String serviceName) {
        // Finds the first entry whose cid and serviceName both equal the arguments (two nulls
        // count as equal), then reads that position again from the LiveData. It returns false when
        // there is no value, no list or no match. Example: with entries (x, s1) and (x, s2),
        // hasSubscription("x", "s2") matches position 1 and returns true.
        Resource<List<IxnoTorSubscription>> resource = this.subscriptions.getValue();
        int index = -1;
        if (resource != null) {
            List<IxnoTorSubscription> list = resource.getData();
            if (list != null) {
                int position = 0;
                for (IxnoTorSubscription subscription : list) {
                    if (Objects.equals(subscription.cid, cid) && Objects.equals(subscription.serviceName, serviceName)) {
                        index = position;
                        break;
                    }
                    position++;
                }
            }
        }
        IxnoTorSubscription found = null;
        if (index != -1) {
            Resource<List<IxnoTorSubscription>> current = this.subscriptions.getValue();
            if (current != null) {
                List<IxnoTorSubscription> list = current.getData();
                if (list != null) {
                    found = list.get(index);
                }
            }
        }
        return found != null;
    }

    public final void showError(String message, Runnable runnable) {
        // Shows a fixed title and the given message, or a generic server-error text when the
        // message is null. Retry runs the runnable and Cancel has no runnable. setValue means this
        // must be called on the main thread.
        this.errorDialog.setValue(new ErrorEvent(this.resourcesManager.getString(R.string.error_dialog_title), message == null ? this.resourcesManager.getString(R.string.error_contacting_server) : message, new ErrorAction(this.resourcesManager.getString(R.string.btn_retry), runnable), new ErrorAction(this.resourcesManager.getString(R.string.btn_cancel), (Runnable) null)));
    }

    public final void refreshSubscriptions(String cid, Service service, boolean forceRefresh) {
        // Loading is set before the request and cleared in both callbacks.
        this.isLoading.setValue(Boolean.TRUE);
        SubscriptionRepository.refreshSubscriptions(cid, false, forceRefresh, false, service, new SubscriptionRepository.RefreshCallback() {
            @Override
            public final void onError(String message) {
                BundleViewModel.this.isLoading.setValue(Boolean.FALSE);
                BundleViewModel bundleViewModel = BundleViewModel.this;
                // The retry repeats this call with the same cid, service and flag.
                bundleViewModel.showError(message, new BundleRetryRunnable(bundleViewModel, cid, service, forceRefresh));
            }

            @Override
            public final void onSuccess() {
                BundleViewModel.this.isLoading.setValue(Boolean.FALSE);
            }
        });
    }

    public final void reset() {
        // Clearing currentService makes MultiConsumer drop any composite result still arriving
        // from an earlier load.
        this.currentService = null;
        ReaderModule.attachEmptyObserver(this.compositeState);
        Boolean notLoading = Boolean.FALSE;
        this.needsSubscription.setValue(notLoading);
        this.isLoading.setValue(notLoading);
        ReaderModule.attachEmptyObserver(this.subscriptions);
        // Disposes in-flight loads and bundle requests; lifetime subscriptions in disposables are
        // untouched.
        this.loadDisposables.clear();
    }

    /** Loads the current service again (the subscriptions screen's refresh). */
    public final void refresh() {
        // With a null currentService this passes null on, and needsSubscription becomes false.
        loadService(this.currentService);
    }

    public final void loadService(Service service) {
        // Set first so the consumer below accepts this service's results. Subscriptions from
        // earlier loads are not cleared here, but their results no longer match the current
        // service and are dropped.
        this.currentService = service;
        // True only for a non-null service that is not subscribed, so a null service shows no
        // subscription prompt.
        this.needsSubscription.setValue(Boolean.valueOf(service != null && !service.isSubscribed()));
        // Refreshes the bundle repository before its interests subject is combined below.
        this.bundleRepo.refresh();
        // With the cache enabled, the repository's bundle interests subject is combined. Otherwise
        // a new subject already holding a success with an empty list is used. Because
        // combineLatest waits for a value from each source, the result is emitted as soon as
        // service data arrives, with no bundles.
        BehaviorSubject bundles = this.cacheEnabled ? this.bundleRepo.bundleInterestsSubject : BehaviorSubject.createDefault(new Resource.Success<>(EmptyList.INSTANCE, false));
        // The combiner merges each pair of latest values into one composite resource.
        // MultiConsumer kind 0 posts it to compositeState if the service is still current.
        this.loadDisposables.add(Observable.combineLatest(this.serviceRegistry.requestServiceData(service), bundles, ResourceCombiners.VARIANT_5).subscribe(new MultiConsumer(this, service, 0)));
    }
}
