/*
 * Provider keyed by kind that builds or returns app-level services. Kind 0 creates a
 * BookRequestContext from Dependencies. Kind 1 builds a GeneralAppInfo snapshot from the singleton
 * PressReaderApp's DeviceIdProvider. Kinds 2 and 3 return null-checked fields of the dependency
 * objects, and other kinds create a ReadingTracker for a Radio event batch. Kind 1 and the default
 * branch call PressReaderApp.getInstance(), so the app must be initialized first.
 */
package app.di3;

import app.analytics3.EventBatch;
import app.books2.BookRequestContext;
import app.di5.AppDependencies;
import app.info.GeneralAppInfo;
import java.util.Objects;
import app.di4.ServiceDependencies;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import reading.analytics.ReadingTracker;
import reading.analytics.StatsSubmitter;
import app.playback.RadioModule;
import javax.inject.Provider;

public final class ServiceProvider implements Provider {
    public final int kind;
    public final Object source;

    public ServiceProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Dependencies deps = (Dependencies) source;
                return new BookRequestContext(deps.serviceManager, deps.settingsStore);
            case 1:
                ContextModule module = (ContextModule) source;
                module.getClass();
                // Throws NullPointerException if called before PressReaderApp.initialize has
                // stored the instance.
                DeviceIdProvider info = PressReaderApp.getInstance().generalInfo;
                // In SDK mode the first field is appVersion. Otherwise it is versionName, which is
                // then passed in both of the first two fields.
                String version = PressReaderApp.getInstance().getAppConfiguration().appMode.sdkMode
                        ? info.appVersion
                        : info.versionName;
                return new GeneralAppInfo(
                        version,
                        info.versionName,
                        info.manufacturer,
                        info.model,
                        info.affiliation,
                        info.serviceName,
                        info.prefixedDeviceId,
                        info.networkOperatorName,
                        info.deviceIdHashCode());
            case 2:
                AppConfig appConfiguration = ((ServiceDependencies) source).appConfiguration;
                Objects.requireNonNull(appConfiguration, "Cannot return null from a non-@Nullable @Provides method");
                return appConfiguration;
            case 3:
                DeviceIdProvider generalInfo = ((AppDependencies) source).generalInfo;
                Objects.requireNonNull(generalInfo, "Cannot return null from a non-@Nullable @Provides method");
                return generalInfo;
            // Kind 4 and any higher value end up here and need a RadioModule source.
            default:
                RadioModule module2 = (RadioModule) source;
                module2.getClass();
                // A new EventBatch and ReadingTracker are made on each call. The StatsSubmitter
                // comes from the app's lazy wrapper and is created on first use.
                EventBatch submitter = new EventBatch("Radio", 2);
                StatsSubmitter tracker = PressReaderApp.getInstance().getStatsSubmitter();
                return new ReadingTracker(submitter, tracker);
        }
    }

    /**
     * Factory for kind 1, which PressReaderApp wraps in DoubleCheck.lazy for its
     * deviceInfoProvider field.
     */
    public static ServiceProvider ofApplication(ContextModule contextModule) {
        return new ServiceProvider(contextModule, 1);
    }
}
