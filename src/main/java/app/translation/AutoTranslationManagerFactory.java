package app.translation;

import app.analytics2.CompositeAnalyticsTracker;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;

/**
 * A provider that builds a new AutoTranslationManager on each get() from the three injected
 * providers.
 */
public final class AutoTranslationManagerFactory implements vo.a_2 {
    
    public final vo.a_2<AppConfig> appConfigProvider;

    public final vo.a_2<ReaderSettings> userSettingsProvider;

    public final vo.a_2<CompositeAnalyticsTracker> analyticsProvider;

    public AutoTranslationManagerFactory(vo.a_2<AppConfig> provider, vo.a_2<ReaderSettings> provider2, vo.a_2<CompositeAnalyticsTracker> provider3) {
        this.appConfigProvider = provider;
        this.userSettingsProvider = provider2;
        this.analyticsProvider = provider3;
    }

    @Override
    public final Object get() {
        AppConfig appConfig = this.appConfigProvider.get();
        ReaderSettings readerSettings = this.userSettingsProvider.get();
        CompositeAnalyticsTracker analyticsTracker = this.analyticsProvider.get();
        return new AutoTranslationManager(appConfig, readerSettings, analyticsTracker);
    }
}
