package events;

import collectionsapi.CollectionsLoader;

/**
 * Posted after the collections store has been updated.
 */
public final class CollectionsUpdatedEvent {
    public final CollectionsLoader.Store store;

    public CollectionsUpdatedEvent(CollectionsLoader.Store store) {
        this.store = store;
    }
}
