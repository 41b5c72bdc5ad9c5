/*
 * Dependency-injection provider that builds a new AppSettingsImpl on every get() call. Each of the
 * five dependencies is resolved from its own Provider at that moment, not when the factory is
 * created. The constructor takes the providers in the same order as the AppSettingsImpl
 * constructor's parameters, and get() passes them on in that order.
 */
package app.debug;

import app.download2.MyLibraryCatalog;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.translation.AutoTranslationManager;
import javax.inject.Provider;

public final class AppSettingsImplFactory implements Provider {
    public final Provider<AppConfig> appConfigurationProvider;
    public final Provider<DeviceIdProvider> generalInfoProvider;
    public final Provider<MyLibraryCatalog> myLibraryCatalogProvider;
    public final Provider<ReaderSettings> userSettingsProvider;
    public final Provider<AutoTranslationManager> translationRepositoryProvider;

    public AppSettingsImplFactory(Provider<ReaderSettings> provider, Provider<AppConfig> provider2, Provider<MyLibraryCatalog> provider3, Provider<AutoTranslationManager> provider4, Provider<DeviceIdProvider> provider5) {
        this.userSettingsProvider = provider;
        this.appConfigurationProvider = provider2;
        this.myLibraryCatalogProvider = provider3;
        this.translationRepositoryProvider = provider4;
        this.generalInfoProvider = provider5;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return new AppSettingsImpl(this.userSettingsProvider.get(), this.appConfigurationProvider.get(), this.myLibraryCatalogProvider.get(), this.translationRepositoryProvider.get(), this.generalInfoProvider.get());
    }
}
