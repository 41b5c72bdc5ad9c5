package re;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;
import io.reactivex.Single;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The subscriptions stream of each service, by service id, as SubscriptionRepository built it;
 * a service's entry is dropped when the service is removed, signed in again or its fetch failed.
 */
public final class SubscriptionsCacheDataSource {
    public final Map<Long, Single<List<Subscription>>> subscriptions = new ConcurrentHashMap<>();

    public final void evict(Service service) {
        subscriptions.remove(service.serviceId);
    }

    public final void remove(Service service) {
        evict(service);
    }

    public final void update(Service service) {
        evict(service);
    }
}
