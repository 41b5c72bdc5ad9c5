/*
 * Bundles the reader settings, app config, analytics tracker and service repository. Their types
 * match the four DoubleCheck providers that AppComponentImpl builds from this object. The
 * constructor takes ten collaborators, and its four final fields are each assigned exactly once
 * there.
 */
package app.di4;

import app.auth.AuthorizationManager;
import app.connection.ServiceRepository;
import app.hotspot.HotspotManager;
import app.navigation.Navigator;
import app.resources.ResourceUpdater;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.network.ServerConfig;
import app.analytics2.CompositeAnalyticsTracker;

import jp.Intrinsics;

public final class ServiceDependencies {

    public final ReaderSettings servicesConfig;

    public final AppConfig appConfiguration;

    public final CompositeAnalyticsTracker storeConfig;

    public final ServiceRepository settingsProvider;

    public ServiceDependencies(ReaderSettings servicesConfig, AppConfig appConfiguration, CompositeAnalyticsTracker storeConfig, HotspotManager hotspotManager, DeviceIdProvider deviceIdProvider, Navigator navigator, ServerConfig serviceMapper, ResourceUpdater resourceUpdater, AuthorizationManager authorizationManager, ServiceRepository settingsProvider) {
        // serviceMapper and its parameter name go to Intrinsics.f before any field is assigned.
        Intrinsics.f(serviceMapper, "serviceMapper");
        this.servicesConfig = servicesConfig;
        this.appConfiguration = appConfiguration;
        this.storeConfig = storeConfig;
        this.settingsProvider = settingsProvider;
    }
}
