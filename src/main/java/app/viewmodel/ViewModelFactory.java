/*
 * Provider whose get creates a new CacheViewModel per call; InstanceHolder keeps one shared
 * factory.
 */
package app.viewmodel;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    @Override
    public final Object get() {
        return new CacheViewModel();
    }

    public static final class InstanceHolder {
        public static final ViewModelFactory instance = new ViewModelFactory();
    }
}
