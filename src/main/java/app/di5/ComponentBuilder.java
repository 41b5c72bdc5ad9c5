package app.di5;

import app.di3.ContextModule;
import app.di3.PageControllerModule;
import app.di3.ProviderPair;
import app.runtime.GridSpanCalculator;
import xr.c0_2;

/**
 * Holds the modules that the app component is built from; fields stay null until set.
 */
public final class ComponentBuilder {

    public GridSpanCalculator localeHolder;
    public ContextModule coreComponent;
    public ProviderPair providerPair;
    public c0_2 defaultModule;
    public PageControllerModule pageControllerModule;
    public c0_2 cacheModule;
    public c0_2 radioModule;

    /**
     * Passed on to the component as its last argument and used there by several single-instance
     * providers.
     */
    public AppDependencies dependencies;

}
