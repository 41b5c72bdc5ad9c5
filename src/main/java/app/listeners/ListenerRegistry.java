/*
 * Global static map from a string key to a StateListener factory.
 */
package app.listeners;

import java.util.HashMap;

public final class ListenerRegistry {
    public static HashMap<String, StateListener.StateListenerFactory> listeners = new HashMap<>();
}
