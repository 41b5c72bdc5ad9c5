/*
 * Registry whose two maps are static, so INSTANCE and any other instance return the same shared
 * maps. Both are LinkedHashMaps that keep insertion order, and each getter returns the field
 * itself, so callers mutate the shared state directly with no synchronization.
 */
package app.notification;

import kotlin.jvm.functions.Function1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public final class NotificationRegistryImpl implements NotificationRegistry {
    public static final NotificationRegistryImpl INSTANCE = new NotificationRegistryImpl();
    public static final LinkedHashMap listenersByEvent = new LinkedHashMap<>();
    /**
     * Returned by getPriorities; it maps each listener function to an Integer.
     */
    public static final LinkedHashMap listenerCounts = new LinkedHashMap<>();

    @Override
    public final Map<String, List<Function1<Notification<Object>, Unit>>> getListenersByEvent() {
        return listenersByEvent;
    }

    @Override
    public final Map<Function1<?, ?>, Integer> getPriorities() {
        return listenerCounts;
    }
}
