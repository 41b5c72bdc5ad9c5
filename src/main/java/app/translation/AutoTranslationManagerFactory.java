/*
 * Builds a new AutoTranslationManager on each get() call. It pulls app config, reader settings and
 * the analytics tracker from three injected javax.inject Providers, in that order.
 */
package app.translation;

import app.analytics2.CompositeAnalyticsTracker;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import javax.inject.Provider;

public final class AutoTranslationManagerFactory implements Provider {
    
    public final Provider<AppConfig> appConfigProvider;

    public final Provider<ReaderSettings> userSettingsProvider;

    public final Provider<CompositeAnalyticsTracker> analyticsProvider;

    public AutoTranslationManagerFactory(Provider<AppConfig> provider, Provider<ReaderSettings> provider2, Provider<CompositeAnalyticsTracker> provider3) {
        this.appConfigProvider = provider;
        this.userSettingsProvider = provider2;
        this.analyticsProvider = provider3;
    }

    /**
     * The return type is Object because the raw Provider type is implemented. Each call creates a
     * new manager, so keeping one shared instance is up to the caller.
     */
    @Override
    public final Object get() {
        AppConfig appConfig = this.appConfigProvider.get();
        ReaderSettings readerSettings = this.userSettingsProvider.get();
        CompositeAnalyticsTracker analyticsTracker = this.analyticsProvider.get();
        return new AutoTranslationManager(appConfig, readerSettings, analyticsTracker);
    }
}
