/*
 * Decides whether translation is available, publishes that on translationEnabled, and sets the
 * per-view auto-translate offers in AutoTranslationManager. The constructor seeds false, then
 * registers the hotspot, reachability and event-bus listeners, all held in one disposable bag. The
 * hotspot, reachability and service-holder callbacks end in subscribeToService or refreshState.
 * subscribeToService loads subscription status first when the service has none, and refreshState
 * runs only after a non-null status arrives. Otherwise it refreshes at once.
 */
package app.translation;

import androidx.recyclerview.widget.g_2;

import bus.EventBus;



import com.evsanor.pressreader.android.core.Service;

import app.settings2.AppConfig;

import app.connection.ServiceReachability;
import app.connection.SubscriptionState;

import app.events.DispatchingConsumer;
import app.events.ResultConsumer;

import io.reactivex.disposables.CompositeDisposable;

import app.event.ServiceHolderEvent;
import app.event.ServicePair;

import accounts.ThrowableHandler;

import app.hotspot.HotspotManager;

import java.util.Objects;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.api.SubscriptionStatus;

import io.reactivex.subjects.BehaviorSubject;

public final class AutoTranslationPresenter {
    public final ServiceReachability reachabilityService;
    public final HotspotManager mirovikController;
    public final AppConfig appConfiguration;
    public final AutoTranslationManager autoTranslationManager;
    public final BehaviorSubject<Boolean> translationEnabled;
    public CompositeDisposable subscriptions;

    public AutoTranslationPresenter(ServiceReachability reachabilityService, HotspotManager mirovikController, AppConfig appConfiguration, AutoTranslationManager autoTranslationManager) {
        this.reachabilityService = reachabilityService;
        this.mirovikController = mirovikController;
        this.appConfiguration = appConfiguration;
        this.autoTranslationManager = autoTranslationManager;
        this.translationEnabled = BehaviorSubject.create();
        this.subscriptions = new CompositeDisposable();
        // Seeding false gives subscribers an immediate value and gives refreshState's change check
        // a non-null starting point.
        this.translationEnabled.onNext(Boolean.FALSE);
        MirovikListener mirovikListener = new MirovikListener(this);
        this.subscriptions.add(mirovikController.observe(mirovikListener));
        ReachabilityListener reachabilityListener = new ReachabilityListener(this);
        this.subscriptions.add(reachabilityService.subscribe2(reachabilityListener));
        // Each bus stream is observed on the main thread, so refreshState always runs there.
        // ServiceHolderEvent errors go to ErrorLogger.IGNORING and are dropped.
        this.subscriptions.add(EventBus.instance.observe(ServiceHolderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new MainPresenterConsumer(this, 0), ErrorLogger.IGNORING));
        this.subscriptions.add(EventBus.instance.observe(ServicePair.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(this, 18), ThrowableHandler.noOpErrorHandler));
        this.subscriptions.add(EventBus.instance.observe(TranslationEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 10), ThrowableHandler.defaultLogHandler));
    }

    /**
     * Enabled only when no favorite is reachable and the user is eligible and the translateEnabled
     * flag is on. An active hotspot zone alone makes the user eligible. Otherwise eligibility
     * needs app mode plus a registered user, or a primary subscription. Example: no reachable
     * favorite, zone inactive, app mode off, subscription primary, flag on gives enabled = true.
     */
    public final void refreshState() {
        boolean hasReachableFavorite = this.reachabilityService.hasReachableFavorite();
        boolean enabled = false;
        if (!hasReachableFavorite) {
            boolean eligible = true;
            if (!this.mirovikController.currentZone.isActive()) {
                Service latestService = g_2.a();
                SubscriptionState subscriptionState = latestService != null ? latestService.subscriptionInfo : null;
                boolean isServiceSubscribed = this.appConfiguration.appMode.enabled && latestService != null && latestService.isRegisteredUser();
                eligible = isServiceSubscribed || (subscriptionState != null && subscriptionState.primary);
            }
            if (eligible) {
                enabled = this.appConfiguration.featureFlags.translateEnabled;
            }
        }
        // Emits only on a change, so subscribers are not notified again with the same value.
        if (!Objects.equals(this.translationEnabled.getValue(), Boolean.valueOf(enabled))) {
            this.translationEnabled.onNext(Boolean.valueOf(enabled));
        }
        AutoTranslationManager autoTranslationManager = this.autoTranslationManager;
        if (enabled) {
            // bit 1 offers translation in the text view, bit 2 in article details
            int i = autoTranslationManager.appConfiguration.featureFlags.autoTranslationFlows;
            // Worked values: flows 3 sets both offers true. Flows 2 offers only article details,
            // and flows 0 offers neither.
            boolean textViewOffered = (i & 1) == 1;
            boolean articleDetailsOffered = (i & 2) == 2;
            autoTranslationManager.autoTranslateOffers.put(ViewType.ARTICLE_DETAILS, Boolean.valueOf(articleDetailsOffered));
            autoTranslationManager.autoTranslateOffers.put(ViewType.TEXT_VIEW, Boolean.valueOf(textViewOffered));
            return;
        }
        // When translation is disabled, both offers are forced off whatever the flow flags say.
        autoTranslationManager.autoTranslateOffers.put(ViewType.ARTICLE_DETAILS, Boolean.FALSE);
        autoTranslationManager.autoTranslateOffers.put(ViewType.TEXT_VIEW, Boolean.FALSE);
    }

    public final void subscribeToService() {
        Service service = g_2.a();
        // A null service skips the fetch, and so does subscription info that is already present.
        if (service != null && service.subscriptionInfo == null) {
            CompositeDisposable disposableBag = this.subscriptions;
            Maybe subscriptionObservable = SubscriptionStatus.createSubscriptionObservable(service);
            Scheduler mainThread = AndroidSchedulers.mainThread();
            Maybe observedOnMain = subscriptionObservable.observeOn(mainThread);
            MainPresenterConsumer consumer = new MainPresenterConsumer(this, 1);
            // ON_ERROR_MISSING sends a fetch error to RxJavaPlugins rather than to a handler here.
            // An empty result runs only the empty action, so refreshState is not called in that
            // case.
            MaybeCallbackObserver observer = new MaybeCallbackObserver<>(consumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            observedOnMain.subscribe(observer);
            // Adding the observer to the bag lets the pending fetch be cancelled with the rest of
            // the presenter's subscriptions.
            disposableBag.add(observer);
            return;
        }
        refreshState();
    }
}
