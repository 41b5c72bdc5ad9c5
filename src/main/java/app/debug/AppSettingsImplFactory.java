package app.debug;

import app.download2.MyLibraryCatalog;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.translation.AutoTranslationManager;

/**
 * Dependency-injection factory. Every get() builds a new AppSettingsImpl from the current values
 * of its providers.
 */
public final class AppSettingsImplFactory implements vo.a_2 {
    public final vo.a_2<AppConfig> appConfigurationProvider;
    public final vo.a_2<DeviceIdProvider> generalInfoProvider;
    public final vo.a_2<MyLibraryCatalog> myLibraryCatalogProvider;
    public final vo.a_2<ReaderSettings> userSettingsProvider;
    public final vo.a_2<AutoTranslationManager> translationRepositoryProvider;

    public AppSettingsImplFactory(vo.a_2<ReaderSettings> provider, vo.a_2<AppConfig> provider2, vo.a_2<MyLibraryCatalog> provider3, vo.a_2<AutoTranslationManager> provider4, vo.a_2<DeviceIdProvider> provider5) {
        this.userSettingsProvider = provider;
        this.appConfigurationProvider = provider2;
        this.myLibraryCatalogProvider = provider3;
        this.translationRepositoryProvider = provider4;
        this.generalInfoProvider = provider5;
    }

    @Override // vo.a_2
    public final Object get() {
        return new AppSettingsImpl(this.userSettingsProvider.get(), this.appConfigurationProvider.get(), this.myLibraryCatalogProvider.get(), this.translationRepositoryProvider.get(), this.generalInfoProvider.get());
    }
}
