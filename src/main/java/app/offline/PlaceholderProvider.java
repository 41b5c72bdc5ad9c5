/*
 * Provider that returns a new PlaceholderObject on every get; Holder keeps one shared provider
 * instance.
 */
package app.offline;

import javax.inject.Provider;

public final class PlaceholderProvider implements Provider {
    @Override
    public final Object get() {
        return new PlaceholderObject();
    }

    public static final class Holder {
        public static final PlaceholderProvider instance = new PlaceholderProvider();
    }
}
