/*
 * Contract exposing two maps: listener functions grouped by event name, and an Integer for each
 * listener function.
 */
package app.notification;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

public interface NotificationRegistry<T> {
    Map<String, List<Function1<Notification<Object>, Unit>>> getListenersByEvent();

    Map<Function1<?, ?>, Integer> getPriorities();
}
