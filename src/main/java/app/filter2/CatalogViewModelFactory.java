/*
 * Injection provider that builds a new CatalogViewModel on every get; Holder keeps one shared
 * factory instance.
 */
package app.filter2;

import javax.inject.Provider;

public final class CatalogViewModelFactory implements Provider {
    @Override
    public final Object get() {
        return new CatalogViewModel();
    }

    public static final class Holder {
        public static final CatalogViewModelFactory INSTANCE = new CatalogViewModelFactory();
    }

}
