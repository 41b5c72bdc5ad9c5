package app.di2;

import modules.AppModule;

import store.StoreModule;

/**
 * Module instances that are set before a component is built; all start as null.
 */
public final class ComponentModules {
    public AppModule appModule;
    public AppModule networkModule;
    public StoreModule storeModule;

    public ComponentModules() {
    }
}
