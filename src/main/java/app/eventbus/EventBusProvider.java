package app.eventbus;

import bus.EventBus;
import javax.inject.Provider;

/**
 * Supplies the app's one event bus; one shared provider instance.
 */
public final class EventBusProvider implements Provider<EventBus> {
    public static final class ModuleWrapper {
        public static final EventBusProvider INSTANCE = new EventBusProvider();
    }

    @Override
    public final EventBus get() {
        return EventBus.INSTANCE;
    }
}
