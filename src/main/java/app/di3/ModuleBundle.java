/*
 * Groups module instances in public, mutable fields; nothing here sets or checks them, so each
 * stays null until assigned. Three fields share the AppContextModule type, so only the field name
 * tells them apart.
 */
package app.di3;

import app.messaging.AppboyModule;
import app.modules.AppContextModule;
import app.playback.RadioModule;

import app.runtime.GridSpanCalculator;

public final class ModuleBundle {
    public Dependencies scopeModule;
    public RadioModule radioModule;
    public ContextModule contextModule;
    public AppContextModule networkModule;
    public AppContextModule serviceModule;
    public AppboyModule preferencesModule;
    public PageControllerModule optionsProvider;
    public ProviderPair providerPair;
    public GridSpanCalculator helper;
    public AppContextModule cacheModule;
}
