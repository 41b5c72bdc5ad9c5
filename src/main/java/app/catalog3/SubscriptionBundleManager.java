/*
 * Keeps reactive state for the current service's bundles and the user's bundle products, each held
 * in a BehaviorSubject that starts Idle. The constructor subscribes to five event types on the
 * main thread and then calls refresh, which starts fetches when the service changed or a state
 * needs loading. Bundle fetches run on the io scheduler. ResultConsumer2 mode 0 drops stale
 * results and otherwise calls loadBundles, which runs a second pass on the computation scheduler.
 * The bundlesLoaded and reloadPending flags let refreshIfNeeded decide whether that pass may
 * start, and every load observer is added to disposables.
 */
package app.catalog3;

import app.api.CatalogTask;
import app.books.ServiceSubjectRegistry;
import bus.EventBus;
import app.callbacks.ActionDispatcher;
import app.connection.Resource;
import app.dispatch.EventDispatcher;
import app.event.BundlePurchasedEvent;
import app.event.CatalogItems;
import app.event.CatalogItemsEvent;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.events.DispatchingConsumer;
import app.events.MultiConsumer;
import app.dispatch3.ResourceFunctions;
import app.auth.MultiplexedCallback;
import app.hotspot.HotspotCallable;
import app.presenter.ActivityCallback;
import app.syrenex.UserBundleProduct;
import util.BundleUtils;

import android.content.Context;

import androidx.recyclerview.widget.g_2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ReadIssuesMapper;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;
import java.util.Objects;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;

public final class SubscriptionBundleManager {
    /**
     * Combines service data with bundle state; it is replaced only when the service changes.
     */
    public Disposable bundlesSubscription;
    public final BehaviorSubject<Resource<List<Bundle>>> bundlesSubject;
    public final Context context;
    /**
     * The service seen by the last refresh; a different service forces both loads and new
     * subscriptions.
     */
    public Service currentService;
    public final ServiceSubjectRegistry subscriptionRepository;
    public final BehaviorSubject<Resource<List<UserBundleProduct>>> interestsSubject;
    public BehaviorSubject<Resource<List<Pair<UserBundleProduct, Bundle>>>> bundleInterestsSubject;
    /**
     * Holds every load observer started by refresh and loadBundles.
     */
    public final CompositeDisposable disposables;
    /**
     * Combines bundle and interest states for BundleConsumer mode 1. It is rebuilt whenever either
     * load starts, so only one combination feeds that consumer.
     */
    public Disposable statusSubscription;
    /**
     * True once loadBundles has started for the current bundle list; refresh clears it when it
     * fetches a new list.
     */
    public boolean bundlesLoaded;
    public boolean reloadPending;
    public BehaviorSubject<Resource<List<Bundle>>> pendingBundlesSubject;

    public SubscriptionBundleManager(Context context, ServiceSubjectRegistry subscriptionRepository) {
        this.context = context;
        this.subscriptionRepository = subscriptionRepository;
        final CompositeDisposable bag = new CompositeDisposable();
        this.disposables = new CompositeDisposable();
        // Seeding each subject means getValue returns Idle rather than null before the first load.
        BehaviorSubject r = BehaviorSubject.createDefault(new Resource.Idle<List<Bundle>>());
        this.bundlesSubject = r;
        BehaviorSubject r5 = BehaviorSubject.createDefault(new Resource.Idle<List<UserBundleProduct>>());
        this.interestsSubject = r5;
        BehaviorSubject r10 = BehaviorSubject.createDefault(new Resource.Idle<List<Bundle>>());
        this.pendingBundlesSubject = r10;
        BehaviorSubject r11 = BehaviorSubject.createDefault(new Resource.Idle<List<Pair<UserBundleProduct, Bundle>>>());
        this.bundleInterestsSubject = r11;
        // Events are handled on the main thread, the same thread the load results below are
        // delivered on.
        bag.add(EventBus.instance.listen(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new app.authorization.ui.CallbackDispatcher(this, 10)));
        bag.add(EventBus.instance.listen(ServiceFlag.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 6)));
        bag.add(EventBus.instance.listen(BundlePurchasedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(this, 10)));
        bag.add(EventBus.instance.listen(CatalogItemsEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(this, 12)));
        bag.add(EventBus.instance.listen(CatalogItems.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivityCallback(this, 7)));
        // Runs last because refresh reads the subjects created above.
        this.refresh();
    }

    public final void refresh() {
        Service service = g_2.a();
        // A null service ends the call before any state or flag changes.
        if (service == null) {
            return;
        }
        // On the first call currentService is null, so any service counts as a change.
        boolean shouldReload = !Objects.equals(service, this.currentService);
        int shouldLoadBundles;
        // The flag is 1 when the service changed or when BundleUtils reports that the current
        // bundle state needs loading. Interests are decided the same way below.
        if (!shouldReload && !BundleUtils.needsLoading(this.bundlesSubject.getValue())) {
            shouldLoadBundles = 0;
        } else {
            shouldLoadBundles = 1;
        }
        int shouldLoadInterests;
        if (!shouldReload && !BundleUtils.needsLoading(this.interestsSubject.getValue())) {
            shouldLoadInterests = 0;
        } else {
            shouldLoadInterests = 1;
        }
        // Stored before the loads start, so a later call with the same service reloads only what
        // still needs loading.
        this.currentService = service;


        if (shouldLoadBundles != 0) {
            // A new list is coming, so the second-pass flags are reset for refreshIfNeeded.
            this.bundlesLoaded = false;
            this.reloadPending = false;
            BehaviorSubject bundlesSubject = this.bundlesSubject;
            Resource.Loading loading = new Resource.Loading(null, 3);
            bundlesSubject.onNext(loading);
            // Read after Loading is pushed, so this is the Loading state. ResultConsumer2 compares
            // the subject's value against it to detect a newer emission.
            Resource previousState = (Resource)this.bundlesSubject.getValue();
            CompositeDisposable bag = this.disposables;
            CatalogTask catalogTask = new CatalogTask(service, 0);
            Single uploadObservable = new SingleFromCallable<>(catalogTask)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // Task errors are first given to ReadIssuesMapper.CLEAR_CACHE_AND_RETURN to produce a
            // value; only failures that escape it reach errorConsumer.
            Single rxSingle = new SingleOnErrorReturn<>(uploadObservable, ReadIssuesMapper.CLEAR_CACHE_AND_RETURN, null);
            ResultConsumer2 resultConsumer = new ResultConsumer2(previousState, this, service, 0);
            app.dispatch2.CallbackDispatcher errorConsumer = new app.dispatch2.CallbackDispatcher(previousState, this, 2);
            ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(resultConsumer, errorConsumer);
            rxSingle.subscribe(consumerObserver2);
            // Tracking the observer lets it be disposed together with the manager's other work.
            bag.add(consumerObserver2);
        }
        if (shouldLoadInterests != 0) {
            // The same Loading instance is handed to both callbacks below.
            final Resource.Loading interestsState = new Resource.Loading(null, 3);
            this.interestsSubject.onNext(interestsState);
            CompositeDisposable bag = this.disposables;
            HotspotCallable bundleInterests = new HotspotCallable(service, 2);
            // Fetched on Schedulers.io() and delivered on the main thread.
            Single rxSingle = new SingleFromCallable<>(bundleInterests)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            MultiConsumer onSuccess = new MultiConsumer(this, interestsState, 3);
            MultiplexedCallback onError = new MultiplexedCallback(this, interestsState, 1);
            ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(onSuccess, onError);
            rxSingle.subscribe(consumerObserver2);
            bag.add(consumerObserver2);
        }
        if (shouldLoadBundles != 0 || shouldLoadInterests != 0) {
            // The previous combination is disposed first, so two subscriptions never feed
            // BundleConsumer at once.
            Disposable subscription = this.statusSubscription;
            if (subscription != null) {
                subscription.dispose();
            }
            this.statusSubscription = Observable.combineLatest(this.bundlesSubject, this.interestsSubject, ResourceFunctions.VARIANT_0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BundleConsumer(this, service, 1));
        }
        if (shouldReload) {
            Disposable bundlesSubscription = this.bundlesSubscription;
            if (bundlesSubscription != null) {
                bundlesSubscription.dispose();
            }
            // A new service needs its own service-data stream paired with the bundle state, so the
            // old pairing is dropped and rebuilt.
            this.bundlesSubscription = Observable.combineLatest(this.subscriptionRepository.requestServiceData(service), this.bundlesSubject, ResourceFunctions.VARIANT_7)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BundleConsumer(this, service, 0));
        } else if (BundleUtils.needsLoading(this.pendingBundlesSubject.getValue())) {
            // With the same service, service data is requested again only while the pending bundle
            // state needs loading.
            this.subscriptionRepository.requestServiceData(service);
        }
    }

    /**
     * Runs BundleLoadTask over the fetched list on the computation scheduler and reports to
     * ResultConsumer or the billing callback, both given the state read at the start. Called by
     * ResultConsumer2 mode 0 after a fetch and by refreshIfNeeded.
     */
    public final void loadBundles(Service service, List<Bundle> bundles) {
        final Resource currentState = (Resource)this.bundlesSubject.getValue();
        // Set before the task runs, so a refreshIfNeeded call during the pass records
        // reloadPending instead of starting another pass.
        this.bundlesLoaded = true;
        this.reloadPending = false;
        CompositeDisposable bag = this.disposables;
        BundleLoadTask catalogTask = new BundleLoadTask(service, this, bundles);
        Single rxSingle = new SingleFromCallable<>(catalogTask)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        ResultConsumer consumer = new ResultConsumer(this, currentState, bundles, service, 0);
        app.billing.CallbackDispatcher billingConsumer = new app.billing.CallbackDispatcher(this, currentState, 0);
        ConsumerSingleObserver consumerObserver2 = new ConsumerSingleObserver<>(consumer, billingConsumer);
        rxSingle.subscribe(consumerObserver2);
        bag.add(consumerObserver2);
    }

    public final void refreshIfNeeded() {
        Service service = g_2.a();
        if (service == null) {
            return;
        }
        final Resource bundlesData = (Resource)this.bundlesSubject.getValue();

        final List bundles = (bundlesData != null ? (List)bundlesData.getData() : null);
        // Nothing happens until a bundle list has arrived.
        if (bundles != null) {
            if (this.bundlesLoaded) {
                // A pass has already run or is running, so only a pending reload is recorded.
                this.reloadPending = true;
            } else {
                final Resource state = (Resource)this.bundlesSubject.getValue();
                // An empty list keeps shouldLoad at 1. A list such as [A with no items, B with one
                // item] stops the loop at B and loads nothing.
                int shouldLoad = 1;
                if (state != null) {
                    final List currentBundles = (List)state.getData();
                    if (currentBundles != null) {
                        // Load only while no bundle has items yet
                        for (final Object next : currentBundles) {
                            if (!((Bundle)next).getItems().isEmpty()) {
                                shouldLoad = 0;
                                break;
                            }
                        }
                    }
                }
                if (shouldLoad != 0) {
                    this.loadBundles(service, bundles);
                }
            }
        }
    }
}
