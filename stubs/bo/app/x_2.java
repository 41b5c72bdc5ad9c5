// Stands in for an internal helper of the Braze (Appboy) SDK that hands an event to its subscriber.
package bo.app;

import com.appboy.events.IEventSubscriber;

public final class x_2 {
    @SuppressWarnings("unchecked")
    public static void a(IEventSubscriber<?> subscriber, Object event) {
        if (subscriber != null) {
            ((IEventSubscriber<Object>) subscriber).trigger(event);
        }
    }
}
