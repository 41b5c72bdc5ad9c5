/*
 * Serves two AppDependencies fields through one Provider, chosen by type: 0 returns preferences
 * and any other value returns contextHolder. The field is read again on every get, and a null
 * field throws NullPointerException with the non-@Nullable @Provides message.
 */
package app.di;

import java.util.Objects;

import app.connection.ServiceRepository;
import app.settings2.AppConfig;

import javax.inject.Provider;

public final class DataProvider implements Provider {
    public final AppDependencies dependencies;
    public final int type;

    public DataProvider(AppDependencies appDependencies, int type) {
        this.type = type;
        this.dependencies = appDependencies;
    }

    @Override
    public final Object get() {
        int i = this.type;
        // Only 0 is tested, so any nonzero type, not just 1, takes the contextHolder branch.
        if (i == 0) {
            AppConfig appConfig = this.dependencies.preferences;
            Objects.requireNonNull(appConfig, "Cannot return null from a non-@Nullable @Provides method");
            return appConfig;
        } else {
            ServiceRepository serviceRepository = this.dependencies.contextHolder;
            Objects.requireNonNull(serviceRepository, "Cannot return null from a non-@Nullable @Provides method");
            return serviceRepository;
        }
    }

}
