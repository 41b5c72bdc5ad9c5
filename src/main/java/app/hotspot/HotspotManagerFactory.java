/*
 * Provider that builds a HotspotManager from six injected providers. Each call to get resolves the
 * context, service reachability, app config, reader settings and notifier at that moment and
 * constructs a new manager. The static create method only forwards its arguments in the same
 * order, so callers and the constructor must agree on that order: context, service source,
 * settings, reader settings, notifier, then the ServiceWatcher provider.
 */
package app.hotspot;

import android.content.Context;

import app.connection.ServiceReachability;
import app.connection.UserNotification;
import app.settings2.AppConfig;
import app.settings2.ReaderSettings;
import app.settings2.ServiceWatcher;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class HotspotManagerFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<ReaderSettings> prefsFactoryProvider;
    public final Provider<ServiceReachability> serviceSourceProvider;
    public final Provider<ServiceWatcher> configProvider;
    public final Provider<AppConfig> settingsProvider;
    public final Provider<UserNotification> notifierProvider;

    public HotspotManagerFactory(final Provider<Context> contextProvider, final Provider<ServiceReachability> serviceSourceProvider, final Provider<AppConfig> settingsProvider, final Provider<ReaderSettings> prefsFactoryProvider, final Provider<UserNotification> notifierProvider, final Provider<ServiceWatcher> configProvider) {
        this.contextProvider = contextProvider;
        this.serviceSourceProvider = serviceSourceProvider;
        this.settingsProvider = settingsProvider;
        this.prefsFactoryProvider = prefsFactoryProvider;
        this.notifierProvider = notifierProvider;
        this.configProvider = configProvider;
    }

    /**
     * The parameter order matches the constructor, with the ServiceWatcher provider last.
     */
    public static HotspotManagerFactory create(final Provider<Context> provider, final Provider<ServiceReachability> provider2, final Provider<AppConfig> provider3, final Provider<ReaderSettings> provider4, final Provider<UserNotification> provider5, final Provider<ServiceWatcher> provider6) {
        return new HotspotManagerFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Each call constructs a new manager, which runs the constructor's side effects: reading
     * preferences, queueing a reload and subscribing to reachability and connectivity.
     */
    @Override
    public final Object get() {
        // configProvider is passed as a lazy provider through DoubleCheck.lazy, not resolved here,
        // unlike the other dependencies.
        return new HotspotManager(this.contextProvider.get(), this.serviceSourceProvider.get(), this.settingsProvider.get(), this.prefsFactoryProvider.get(), this.notifierProvider.get(), DoubleCheck.lazy(this.configProvider));
    }
}
