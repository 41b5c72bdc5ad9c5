/*
 * Supplies settings-layer objects to dependency injection, choosing what to build from a type code
 * fixed at construction. The same three provider slots hold different dependencies depending on
 * that code. Each get call asks the providers again and returns a new instance.
 */
package app.settings2;

import android.content.Context;

import app.resources.ResourceUpdater;
import app.connection.ServiceRepository;
import javax.inject.Provider;

public final class SettingsFactory implements Provider {
    /**
     * 0 selects ReaderSettings; create uses 0, so it yields that kind only.
     */
    public final int type;
    public final Provider contextProvider;
    public final Provider configProvider;
    public final Provider appInfoProvider;

    public SettingsFactory(Provider contextProvider, Provider configProvider, Provider appInfoProvider, int type) {
        this.type = type;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.appInfoProvider = appInfoProvider;
    }

    // Type 0 builds ReaderSettings; any other type builds ResourceUpdater,
    // where the second and third providers supply the app info and the service repository.
    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                Context context = (Context) contextProvider.get();
                AppConfig config = (AppConfig) configProvider.get();
                DeviceIdProvider appInfo = (DeviceIdProvider) appInfoProvider.get();
                return new ReaderSettings(context, config, appInfo);
            }
            default: {
                Context context = (Context) contextProvider.get();
                DeviceIdProvider appInfo = (DeviceIdProvider) configProvider.get();
                ServiceRepository serviceRepository = (ServiceRepository) appInfoProvider.get();
                return new ResourceUpdater(context, appInfo, serviceRepository);
            }
        }
    }

    /**
     * Only for ReaderSettings; a ResourceUpdater factory must be built through the constructor
     * with a nonzero type and its providers in that order.
     */
    public static SettingsFactory create(Provider contextProvider, Provider configProvider, Provider appInfoProvider) {
        return new SettingsFactory(contextProvider, configProvider, appInfoProvider, 0);
    }
}
