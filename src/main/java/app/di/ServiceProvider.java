/*
 * Serves two AppDependencies fields through one Provider, chosen by type: 0 returns repository and
 * any other value returns settings. Each get reads the field again and throws NullPointerException
 * if it is null, so AppComponent's DoubleCheck wrapper does the caching.
 */
package app.di;

import java.util.Objects;

import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
    public final AppDependencies dependencies;
    public final int type;

    public ServiceProvider(AppDependencies appDependencies, int type) {
        this.type = type;
        this.dependencies = appDependencies;
    }

    @Override
    public final Object get() {
        int i = this.type;
        // Only 0 is tested, so any nonzero type returns settings.
        if (i == 0) {
            DeviceIdProvider deviceIdProvider = this.dependencies.repository;
            Objects.requireNonNull(deviceIdProvider, "Cannot return null from a non-@Nullable @Provides method");
            return deviceIdProvider;
        } else {
            ReaderSettings readerSettings = this.dependencies.settings;
            Objects.requireNonNull(readerSettings, "Cannot return null from a non-@Nullable @Provides method");
            return readerSettings;
        }
    }

}
