/*
 * Holds, as public mutable fields, the same module and dependency types that the AppComponentImpl
 * constructor takes. Each field stays null until it is set.
 */
package app.di5;

import app.di3.ContextModule;
import app.di3.PageControllerModule;
import app.di3.ProviderPair;
import app.runtime.GridSpanCalculator;
import app.modules.AppContextModule;

public final class ComponentBuilder {

    public GridSpanCalculator localeHolder;
    public ContextModule coreComponent;
    public ProviderPair providerPair;
    public AppContextModule defaultModule;
    public PageControllerModule pageControllerModule;
    public AppContextModule cacheModule;
    public AppContextModule radioModule;

    public AppDependencies dependencies;

}
