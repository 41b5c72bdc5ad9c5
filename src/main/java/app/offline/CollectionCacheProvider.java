/*
 * Provider that builds a new CollectionCache, with its own event subscription, on every get;
 * Holder keeps one shared provider.
 */
package app.offline;

import javax.inject.Provider;

public final class CollectionCacheProvider implements Provider {
    @Override
    public final Object get() {
        return new CollectionCache();
    }

    public static final class Holder {
        public static final CollectionCacheProvider instance = new CollectionCacheProvider();
    }
}
