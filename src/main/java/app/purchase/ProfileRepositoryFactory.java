/*
 * Dagger-style factory for ProfileRepository. It keeps one provider per dependency and resolves
 * each of them only when get is called. Every get builds a new repository, so whether instances
 * are shared depends on how this factory is wrapped by its user.
 */
package app.purchase;

import app.cache.ResponseCache;
import purchase.GeneralPurchaseRequestHolder;
import app.registration.AccountStatusParser;
import app.registration.SettingsParser;
import app.registration.RegistrationConfigParser;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast to
 * ProfileRepository.
 */
public final class ProfileRepositoryFactory implements Provider {
    public final Provider<GeneralPurchaseRequestHolder> dataSourceProvider;
    public final Provider<ResponseCache> cacheProvider;
    public final Provider<AccountStatusParser> profileMapperProvider;
    public final Provider<RegistrationConfigParser> sparseMapperProvider;
    public final Provider<SettingsParser> updateMapperProvider;

    public ProfileRepositoryFactory(Provider<GeneralPurchaseRequestHolder> dataSourceProvider, Provider<ResponseCache> cacheProvider,
                                    Provider<AccountStatusParser> profileMapperProvider,
                                    Provider<RegistrationConfigParser> sparseMapperProvider, Provider<SettingsParser> updateMapperProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.cacheProvider = cacheProvider;
        this.profileMapperProvider = profileMapperProvider;
        this.sparseMapperProvider = sparseMapperProvider;
        this.updateMapperProvider = updateMapperProvider;
    }

    @Override
    public final Object get() {
        GeneralPurchaseRequestHolder dataSource = dataSourceProvider.get();
        ResponseCache cache = cacheProvider.get();
        AccountStatusParser profileMapper = profileMapperProvider.get();
        RegistrationConfigParser sparseMapper = sparseMapperProvider.get();
        SettingsParser updateMapper = updateMapperProvider.get();

        return new ProfileRepository(dataSource, cache, profileMapper, sparseMapper, updateMapper);
    }

    /**
     * Static counterpart of the constructor, taking the same five providers in the same order.
     */
    public static ProfileRepositoryFactory create(Provider<GeneralPurchaseRequestHolder> dataSourceProvider, Provider<ResponseCache> cacheProvider,
                                                  Provider<AccountStatusParser> profileMapperProvider,
                                                  Provider<RegistrationConfigParser> sparseMapperProvider, Provider<SettingsParser> updateMapperProvider) {
        return new ProfileRepositoryFactory(dataSourceProvider, cacheProvider,
                profileMapperProvider, sparseMapperProvider, updateMapperProvider);
    }
}
