package app.connection;

import android.text.TextUtils;

import app.api.BaseUrlFetcher;
import app.api.ServiceRequest;
import com.evsanor.pressreader.android.core.Service;
import app.storage2.DatabaseQueries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import timber.log.Timber;

/**
 * Performs one full pass of service-group reachability evaluation. Scheduled on the
 * {@link TaskExecutor} held by {@link ServiceReachability}.
 * <p>
 * Services are grouped by their server URL so one ping decides the whole group. Offline
 * services that are not opted out are checked first, then online services, then opted-out
 * offline services; each next set only while nothing reachable has been found.
 * <p>
 * The ping cache window is {@link ServiceReachability#TIMEOUT}; within it the cached ping
 * result is left unchanged.
 */
public final class ReachabilityRefreshTask extends TaskExecutor.CancellableTask {

    public final ServiceReachability monitor;
    /**
     * When {@code true} the cached ping result is reset and groups are included only on a
     * successful ping.
     */
    public final boolean forced;

    /**
     * Sets {@link ServiceReachability#lastPingResult} (a dry-run reachability check) if the
     * cache has expired or {@code force} is set.
     */
    public final void refreshReachability(boolean force) {
        // force skips the window. Otherwise the ping runs at most once per TIMEOUT, i.e. every
        // 300000 ms.
        if (force || Math.abs(
                System.currentTimeMillis() - this.monitor.lastRefreshTime)
                > ServiceReachability.TIMEOUT) {
            this.monitor.lastRefreshTime = System.currentTimeMillis();
            // If there is no network at all, the dry-run result is trivially false.
            this.monitor.lastPingResult = NetworkUtils.isConnected()
                    ? this.monitor.reachabilityService.isReachable(null, 10000) : false;
        }
    }

    @Override
    public final void run() {
        ServiceReachability first = this.monitor;
        // The first pass treats every service as reachable until pings finish, so early readers
        // see all services.
        if (first.lastCheckTime == 0L) {
            synchronized (first.reachableServices) {
                first.reachableServices.addAll(first.serviceManager.getAllServices());
            }
        }

        // Set before the pings so refreshIfStale calls during a long pass do not queue more
        // passes.
        this.monitor.lastCheckTime = System.currentTimeMillis();
        ServiceReachability current = this.monitor;
        long oldSignature;
        synchronized (current.reachableServices) {
            // The signature is taken under the lock; a change in it decides whether the cache is
            // replaced and published.
            oldSignature = ServiceRepository.Companion
                    .sumIds(current.reachableServices);
        }
        boolean forced = this.forced;
        if (forced) {
            this.monitor.lastRefreshTime = 0L;
        }
        ServiceReachability monitor = this.monitor;
        Objects.requireNonNull(monitor);
        ArrayList reachable = new ArrayList<>();

        if (NetworkUtils.isConnected()) {
            List<Service> all = monitor.serviceManager.getAllServices();
            HashMap<String, List<Service>> optedOut = new HashMap<>();
            HashMap<String, List<Service>> insertOptedOut = new HashMap<>();
            HashMap<String, List<Service>> preferred = new HashMap<>();

            // Names are crossed: optedOut holds offline services not opted out, insertOptedOut
            // holds opted-out offline ones, and preferred holds online ones.
            for (Service s : all) {
                String serverUrl = ServiceRequest.getServerUrl(s);
                if (!s.offline) {
                    jp.i_2.e(serverUrl, "serverUrl");
                    monitor.addToServerGroup(preferred, serverUrl, s);
                } else if (s.optedOut) {
                    jp.i_2.e(serverUrl, "serverUrl");
                    monitor.addToServerGroup(insertOptedOut, serverUrl, s);
                } else {
                    jp.i_2.e(serverUrl, "serverUrl");
                    monitor.addToServerGroup(optedOut, serverUrl, s);
                }
            }

            // Order sets priority: non-opted-out offline groups first, online groups only if none
            // was found, opted-out offline groups last.
            monitor.collectReachable(reachable, optedOut, forced);
            if (reachable.isEmpty()) {
                monitor.collectReachable(reachable, preferred, forced);
            }

            if (reachable.isEmpty()) {
                monitor.collectReachable(reachable, insertOptedOut, forced);
            }
        }
        long newSignature = ServiceRepository.Companion.sumIds(reachable);
        Timber.Forest instance = Timber.Forest;
        instance.tag("ServiceReachability");
        instance.d("reachable: " + reachable);

        if (oldSignature != newSignature) {
            ServiceReachability target = this.monitor;
            synchronized (target.reachableServices) {
                // Replace the cached list.
                target.reachableServices.clear();
                target.reachableServices.addAll(reachable);
            }
            this.monitor.publishReachable();

            instance.tag("ServiceReachability");
            instance.d("reachable notifyChanged");

            // The reachable set changed; re-run the dry-run ping.
            this.refreshReachability(true);
        }

        // Offline reachable services without a deviceId get one fetched and saved; failures are
        // logged so the other services are still handled.
        for (Service s : (ArrayList<Service>) reachable) {
            if (s.offline && TextUtils.isEmpty(s.deviceId)) {
                try {
                    s.deviceId = BaseUrlFetcher.fetchBaseUrls(s);
                    DatabaseQueries.updateService(s);
                } catch (Throwable error) {
                    Timber.Forest.d(error);
                }
            }
        }

        // Runs on every pass but pings only once the window has passed.
        this.refreshReachability(false);
    }

    public ReachabilityRefreshTask(ServiceReachability monitor, boolean forced) {
        super();
        this.monitor = monitor;
        this.forced = forced;
    }

}
