package app.hotspot;

import android.content.Context;

import app.connection.ServiceReachability;
import app.connection.UserNotification;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;

/**
 * Provider that builds a new HotspotManager on each get(), with no caching, so any single-instance
 * scoping is left to the caller.
 */
public final class HotspotManagerFactory implements vo.a_2 {
    public final vo.a_2<Context> contextProvider;
    public final vo.a_2<ReaderSettings> prefsFactoryProvider;
    public final vo.a_2<ServiceReachability> serviceSourceProvider;
    public final vo.a_2<ServiceWatcher> configProvider;
    public final vo.a_2<AppConfig> settingsProvider;
    public final vo.a_2<UserNotification> notifierProvider;

    public HotspotManagerFactory(final vo.a_2<Context> contextProvider, final vo.a_2<ServiceReachability> serviceSourceProvider, final vo.a_2<AppConfig> settingsProvider, final vo.a_2<ReaderSettings> prefsFactoryProvider, final vo.a_2<UserNotification> notifierProvider, final vo.a_2<ServiceWatcher> configProvider) {
        this.contextProvider = contextProvider;
        this.serviceSourceProvider = serviceSourceProvider;
        this.settingsProvider = settingsProvider;
        this.prefsFactoryProvider = prefsFactoryProvider;
        this.notifierProvider = notifierProvider;
        this.configProvider = configProvider;
    }

    public static HotspotManagerFactory create(final vo.a_2<Context> provider, final vo.a_2<ServiceReachability> provider2, final vo.a_2<AppConfig> provider3, final vo.a_2<ReaderSettings> provider4, final vo.a_2<UserNotification> provider5, final vo.a_2<ServiceWatcher> provider6) {
        return new HotspotManagerFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    @Override
    public final Object get() {
        // configProvider is passed as a lazy provider through hn.b_2.a, not resolved here, unlike
        // the other dependencies.
        return new HotspotManager(this.contextProvider.get(), this.serviceSourceProvider.get(), this.settingsProvider.get(), this.prefsFactoryProvider.get(), this.notifierProvider.get(), hn.b_2.a(this.configProvider));
    }
}
