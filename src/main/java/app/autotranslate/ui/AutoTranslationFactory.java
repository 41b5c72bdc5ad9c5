/*
 * Builds view models on demand for a dependency-injection graph, picking the type from the kind
 * fixed at construction. Kind 0 yields an AutoTranslationViewModel from the two wrapped providers,
 * and every other kind yields a SettingsViewModel from them. Each get() call pulls fresh values
 * from both providers and returns a new instance.
 */
package app.autotranslate.ui;

import about.SettingsViewModel;

import app.analytics2.CompositeAnalyticsTracker;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.translation.AutoTranslationManager;
import javax.inject.Provider;

public final class AutoTranslationFactory implements Provider {

    /**
     * Selects the branch in get(): 0 for auto-translation, any other value for settings.
     */
    public final int kind;
    public final Provider first;
    public final Provider second;
    public AutoTranslationFactory(Provider first, Provider second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object get()
    {
        switch(kind)
        {
            case 0:
            {                    
                // The casts assume first and second were wired for the same kind; a provider of
                // the wrong type fails here with ClassCastException.
                final AutoTranslationManager repository = (AutoTranslationManager) first.get();
                final CompositeAnalyticsTracker analyticsService = (CompositeAnalyticsTracker) second.get();
                var obj = new AutoTranslationViewModel(repository, analyticsService);
                return obj;
            }
            default:
            {                    
                final DeviceIdProvider deviceIdProvider = (DeviceIdProvider) first.get();
                final AppConfig appConfig = (AppConfig) second.get();
                var obj = new SettingsViewModel(deviceIdProvider, appConfig);
                return obj;
            }
        }
    }
}
