/*
 * Bundles six of the services that the component built last in AppInitializer is given, exposed as
 * public final fields and set once by the constructor.
 */
package app.di5;

import app.auth.AuthorizationManager;
import app.books.BookAccountManager;
import app.connection.ServiceRepository;
import app.hotspot.HotspotManager;
import app.resources.ResourceUpdater;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;

public final class AppDependencies {

    public final AppConfig appConfiguration;
    public final ReaderSettings userSettings;
    public final ResourceUpdater resourceUrlDownloader;
    public final DeviceIdProvider generalInfo;
    public final ServiceRepository serviceManager;
    public final BookAccountManager clientConfigRepository;

    /**
     * AppInitializer passes its arguments in this order: settings, config, hotspots, device id,
     * resources, authorization, services, book accounts. Parameter order differs from field order,
     * so check each position when adding an argument.
     */
    public AppDependencies(ReaderSettings userSettings, AppConfig appConfig, HotspotManager mirovikController, DeviceIdProvider generalInfo,
                           ResourceUpdater resourceUrlDownloader, AuthorizationManager deviceAuthorizationManager, ServiceRepository serviceManager, BookAccountManager clientConfigRepository) {
        this.userSettings = userSettings;
        this.appConfiguration = appConfig;
        this.generalInfo = generalInfo;
        this.resourceUrlDownloader = resourceUrlDownloader;
        this.serviceManager = serviceManager;
        this.clientConfigRepository = clientConfigRepository;
    }
}
