package app.connection;

import app.api.PingChecker;
import app.authorization.ui.CallbackDispatcher;
import bus.EventBus;
import app.callbacks.ActionDispatcher;
import com.evsanor.pressreader.android.core.Service;
import app.di3.PressReaderApp;
import app.event.ServiceFlag;
import app.event.ServicePair;
import app.events.ResultConsumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/**
 * Tracks which services are reachable over the network and publishes the result.
 * <p>
 * Reachability is evaluated on a single-threaded task queue and cached. Consumers can either
 * ask for the current reachable list ({@link #getReachable()}) or subscribe to updates
 * ({@link #subscribe2(ReachabilityListener)}), which are delivered on the main thread.
 * <p>
 * Services sharing a server URL ({@link app.api.ServiceRequest#getServerUrl(Service)}) are
 * checked together by pinging one of them.
 *
 * @see ReachabilityRefreshTask
 */
public final class ServiceReachability {

    /**
     * How long a cached reachability result stays valid without re-checking the network.
     */
    public static final long TIMEOUT = 300000L;
    /**
     * Cached reachable services. Every read and write synchronizes on this list, since the refresh
     * task replaces its contents from the queue thread.
     */
    public final ArrayList reachableServices;
    public final PingChecker reachabilityService;
    public final BehaviorSubject<List<Service>> reachableSubject;
    public final LambdaObserver serviceObservable;
    public final LambdaSubscriber secondaryStateSource;
    public final ServiceRepository serviceManager;
    public final LambdaSubscriber primaryStateSource;
    /**
     * Single-threaded queue where all reachability evaluation happens.
     */
    public final TaskExecutor taskQueue;
    /**
     * 0 means never checked. On the first run, the refresh task seeds the cache with all services.
     */
    public long lastCheckTime;
    public long lastRefreshTime;
    public boolean lastPingResult;

    public ServiceReachability(PingChecker reachabilityService, ServiceRepository serviceManager) {
        super();
        jp.i_2.f(reachabilityService, "reachabilityService");
        jp.i_2.f(serviceManager, "serviceManager");
        this.reachabilityService = reachabilityService;
        this.serviceManager = serviceManager;
        // One thread handles the queue, so refresh passes never overlap and the timestamps change
        // without locking.
        this.taskQueue = new TaskExecutor(
                "ServiceReachability", 1, 1
        );
        this.reachableSubject = BehaviorSubject.create();
        this.serviceObservable = (LambdaObserver) NetworkUtils.observeConnectivity(
                new ResultConsumer(this, 9)
        );
        this.reachableServices = new ArrayList<>();

        // Subscribe to service events on the io scheduler.
        Flowable primaryStateObservable = EventBus.instance.ofType(ServicePair.class);
        Scheduler uib = Schedulers.computation();
        this.primaryStateSource = (LambdaSubscriber) primaryStateObservable.observeOn(uib).subscribe(
                new CallbackDispatcher(this, 5));
        Flowable secondaryStateObservable = EventBus.instance.ofType(ServiceFlag.class);
        ReachabilityStateGetter getter = ReachabilityStateGetter.INSTANCE;
        androidx.fragment.app.u_2 mapper = new androidx.fragment.app.u_2(getter, 5);
        this.secondaryStateSource = (LambdaSubscriber) new FlowableMap<>(secondaryStateObservable, mapper).observeOn(uib).subscribe(
                new ActionDispatcher(this, 6));

        // Kick off the first reachability pass.
        scheduleRefresh(this);
    }

    // -------------------------------------------------------------------------
    // Refresh scheduling
    // -------------------------------------------------------------------------

    /**
     * Queues a reachability refresh if the app instance is available. Safe to call
     * frequently; {@link ReachabilityRefreshTask} throttles its ping itself.
     */
    public static void scheduleRefresh(ServiceReachability r) {
        Objects.requireNonNull(r);
        if (PressReaderApp.getInstance() != null) {
            r.taskQueue.execute(new ReachabilityRefreshTask(r, false));
        }
    }

    // -------------------------------------------------------------------------
    // Evaluation helpers (run on the task queue)
    // -------------------------------------------------------------------------

    public final void addToServerGroup(Map<String, List<Service>> map, String serverUrl, Service service) {
        // Disabled services are never grouped, so they are never pinged or reported as reachable.
        if (service.enabled) {
            if (!map.containsKey(serverUrl)) {
                map.put(serverUrl, new LinkedList<>());
            }
            List<Service> list = map.get(serverUrl);
            if (list != null) {
                list.add(service);
            }
        }
    }

    /**
     * For each service group, ping a representative service. Every service in a reachable
     * group is considered reachable. Unless {@code forceRefresh} is set, a group whose
     * representative was updated recently is included even if the ping failed.
     */
    public final void collectReachable(List result, Map services, boolean forceRefresh) {
        // Every group has at least one service, because addToServerGroup creates a list only when
        // it adds to it, so get(0) is valid.
        for (List group : (Collection<List>) services.values()) {
            // Ping using the first service in the group (same server URL for all).
            Service probe = (Service) group.get(0);
            // Each group costs one blocking ping with a 3000 timeout, so a pass with many groups
            // takes time on the queue thread.
            boolean reachable = reachabilityService.isReachable(probe, 3000);
            if (forceRefresh) {
                // Forced refresh always trusts the fresh ping result.
                if (reachable) {
                    result.addAll(group);
                }
            } else if (
                    Math.abs(probe.lastUpdated - System.currentTimeMillis()) <= TIMEOUT
                            || reachable) {
                // Recently updated (optimistically include) or ping succeeded.
                result.addAll(group);
            }
            // Otherwise the group is left out of the reachable set.
        }
    }

    /**
     * Queues a reachability check that ignores the cached ping result.
     */
    public final void forceRefresh() {
        // Reset before queueing, so the dry-run ping on the next pass is not skipped by the cache
        // window.
        lastRefreshTime = 0L;
        if (PressReaderApp.getInstance() != null) {
            taskQueue.execute(new ReachabilityRefreshTask(this, true));
        }
    }

    // -------------------------------------------------------------------------
    // Filtering / selection (work off the cached list)
    // -------------------------------------------------------------------------

    /**
     * Returns a snapshot of the cached reachable services, pruned to services that still
     * exist. If anything was pruned, a stale cache is refreshed. Optionally restricts to
     * "offline" services when any are present.
     */
    public final List<Service> filterReachable(boolean requireOffline) {
        // Work on a copy so callers can't mutate the shared cache.
        List reachable;
        synchronized (reachableServices) {
            reachable = new ArrayList(reachableServices);
        }
        List all = serviceManager.getAllServices();
        boolean anyOffline = false;
        boolean pruned = false;
        // Prune services that no longer exist and note whether any remain 'offline'.
        for (int i = 0; i < reachable.size(); ) {
            Service s = (Service) reachable.get(i);
            if (!all.contains(s)) {
                reachable.remove(i);
                pruned = true;
            } else {
                anyOffline |= s.offline;
                i++;
            }
        }
        if (pruned) {
            // A service disappeared; re-evaluate if the cache is stale.
            refreshIfStale();
        }
        // When no offline service remains, requireOffline has no effect and the online services
        // are returned.
        if (requireOffline && anyOffline && !reachable.isEmpty()) {
            // If the caller wants offline-only and at least one offline service remains,
            // drop the remaining online services.
            for (int i = 0; i < reachable.size(); ) {
                if (!((Service) reachable.get(i)).offline) {
                    reachable.remove(i);
                } else {
                    i++;
                }
            }
        }
        return reachable;
    }

    /**
     * Picks the service to use: a reachable offline service if one is reachable, otherwise
     * the default or latest service, preferring ones in the reachable list.
     */
    public final Service getBestService() {
        // Takes offline services first when one is reachable, then the default if reachable, then
        // the latest if reachable, else the first reachable one. With an empty list it returns the
        // default or, failing that, the latest, which may be null.
        List offline = filterReachable(true);
        if (hasReachableFavorite()) {
            for (Object service : (ArrayList) offline) {
                if (((Service) service).offline) {
                    return (Service) service;
                }
            }
        }
        Service defaultService = serviceManager.getDefaultService();
        Service latestService = serviceManager.getLatestService();
        if (((ArrayList) offline).isEmpty()) {
            if (defaultService == null) {
                defaultService = latestService;
            }
            return defaultService;
        } else if (CollectionsKt.contains(offline, defaultService)) {
            return defaultService;
        } else {
            return !CollectionsKt.contains(offline, latestService)
                    ? (Service) ((ArrayList) offline).get(0) : latestService;
        }
    }

    /**
     * @return {@code true} if at least one offline service among all known services is in
     * the cached reachable set.
     */
    public final boolean hasReachableFavorite() {
        Iterator iterator = ((ArrayList) serviceManager.getAllServices()).iterator();
        while (iterator.hasNext()) {
            Service service = (Service) iterator.next();
            if (service.offline) {
                if (isReachable(service)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return {@code true} when falling back to the default service is acceptable: network is
     * up, some service is reachable, but no offline service is reachable and the default
     * service is enabled.
     */
    public final boolean canUseFallback() {
        // getDefaultService is called twice; the second result is checked again for null before
        // enabled is read.
        if (NetworkUtils.isConnected() && !((ArrayList) filterReachable(false)).isEmpty()
                && !hasReachableFavorite() && serviceManager.getDefaultService() != null) {
            Service defaultService = serviceManager.getDefaultService();
            if ((defaultService != null && defaultService.enabled)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return {@code true} if {@code service} is part of the cached reachable set.
     */
    public final boolean isReachable(Service service) {
        synchronized (this.reachableServices) {
            return !this.reachableServices.isEmpty()
                    && CollectionsKt.contains(this.reachableServices, service);
        }
    }

    // -------------------------------------------------------------------------
    // Subscription
    // -------------------------------------------------------------------------

    /**
     * Subscribes {@code listener} to reachability updates, delivered on the main thread.
     * If there are no subscribers yet, a stale cache is refreshed first.
     */
    public final Disposable subscribe2(ReachabilityListener listener) {
        jp.i_2.f(listener, "listener");
        Disposable disposable;
        synchronized (this.reachableSubject) {
            // An empty subscriber array means no one is subscribed yet, so a stale cache is
            // refreshed before the first subscriber attaches.
            if (!this.reachableSubject.hasObservers()) {
                this.refreshIfStale();
            }
            disposable = this.reachableSubject
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
            jp.i_2.e(disposable, "observable.observeOn(And\u2026ad()).subscribe(listener)");
        }
        return disposable;
    }

    /**
     * @return {@code false} without network; otherwise whether the first reachable service is
     * not offline, or, when none is reachable, whether the default service is reachable
     * (the last ping result when no services are known).
     */
    public final boolean isPrimaryReachable() {
        if (!NetworkUtils.isConnected()) {
            // No network at all — nothing is reachable.
            return false;
        }
        Iterator iterator = ((ArrayList) filterReachable(false)).iterator();
        if (!iterator.hasNext()) {
            // Nothing in the reachable set; use the default service, or the last ping
            // result when there are no services.
            if (!((ArrayList) serviceManager.getAllServices()).isEmpty()) {
                return isReachable(serviceManager.getDefaultService());
            } else {
                return lastPingResult;
            }
        }
        // Only the first reachable service decides.
        return !((Service) iterator.next()).offline;
    }

    /**
     * Sorts {@code input} with {@link ServiceOrderComparator} against the reachable services,
     * adding {@code preferred} if missing and moving it to the front when it is reachable.
     */
    public final List<Service> sortByPreference(List<Service> input, Service preferred) {
        List reachable = filterReachable(false);
        if (preferred != null && !input.contains(preferred)) {
            input.add(preferred);
        }
        CollectionsKt.sortWith(input, new ServiceOrderComparator(reachable));
        if (preferred != null) {
            if (((ArrayList) reachable).contains(preferred)) {
                input.remove(preferred);
                input.add(0, preferred);
            }
        }
        return input;
    }

    // -------------------------------------------------------------------------
    // Timing helpers
    // -------------------------------------------------------------------------

    public final void refreshIfStale() {
        // Math.abs treats a clock set backwards by more than TIMEOUT as stale too.
        if (Math.abs(System.currentTimeMillis() - this.lastCheckTime) > TIMEOUT) {
            scheduleRefresh(this);
        }
    }

    /**
     * Returns the cached reachable list, filtered for current service membership.
     */
    public final List getReachable() {
        // Passes true, so this result is offline-only whenever any reachable offline service
        // exists.
        return filterReachable(true);
    }

    /**
     * Publishes the cached reachable set to the subject, logging any failure.
     */
    public final Object publishReachable() {
        // A copy of the cached list is passed to the subject, so subscribers see the contents as
        // of this publish.
        Object snapshot;
        try {
            List<Service> copy;
            synchronized (this.reachableServices) {
                copy = new ArrayList<Service>(this.reachableServices);
            }
            this.reachableSubject.onNext(copy);
            snapshot = Unit.INSTANCE;
        } catch (Throwable throwable) {
            // A failing publish is logged and returned as a result rather than thrown, so the
            // refresh pass continues.
            snapshot = kotlin.ResultKt.createFailure(throwable);
        }

        Throwable caught = snapshot instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) snapshot).exception : null;
        if (caught != null) {
            Timber.Forest.d(caught);
        }
        return snapshot;
    }

    public interface ReachabilityListener extends Consumer<List<? extends Service>> {
    }

    // The multi-service app mode: its readers pick the first enabled service, as getDefaultService does in it.
    public final boolean isEnabled() {
        return PressReaderApp.getInstance().getAppConfiguration().appMode.enabled;
    }

    public final boolean isDisabled() {
        return !isEnabled();
    }

    public final boolean isDeviceAccount() {
        Service service = serviceManager.getDefaultService();
        return service != null && service.isDeviceAccount();
    }

    public final boolean isPrivacyRestricted() {
        return PressReaderApp.getInstance().getAppConfiguration().appMode.privacyRestricted;
    }
}
