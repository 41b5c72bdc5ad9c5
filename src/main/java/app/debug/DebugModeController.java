/*
 * Switches the app between backend servers and in and out of debug mode. Changing the server mode
 * stores it in preferences and points the static ServiceRequest key and ServerConfig at it. It
 * then runs resetServer: drop the resource updater's stored preferences, restart resource sync,
 * register SignalHolder, deauthorize and reauthorize the default service, and reload each
 * service's catalog. setDebugMode runs the same chain inline when enabling, and uses Productive
 * when disabling. reset only redoes the authorization step.
 */
package app.debug;

import app.api.ServiceRequest;
import app.api.SignalHolder;
import app.auth.AuthorizationManager;
import app.catalog.CatalogCache;
import app.connection.ServiceRepository;
import app.flow.ReaderModule;
import app.logging.ChunkedLogcatTree;
import app.network.ServerConfig;
import app.resources.ResourceUpdater;
import app.settings2.ReaderSettings;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;
import timber.log.Timber;

public final class DebugModeController implements DebugModeControl {
    public final AuthorizationManager deviceAuthorizationManager;
    public final ResourceUpdater resourceUrlDownloader;
    public final ServerConfig serviceMapper;
    public final ServiceRepository serviceManager;
    public final ReaderSettings userSettings;

    public DebugModeController(ReaderSettings readerSettings, ServerConfig serverConfig, ResourceUpdater resourceUpdater, AuthorizationManager authorizationManager, ServiceRepository serviceRepository) {
        Intrinsics.checkNotNullParameter(readerSettings, "userSettings");
        Intrinsics.checkNotNullParameter(serverConfig, "serviceMapper");
        Intrinsics.checkNotNullParameter(resourceUpdater, "resourceUrlDownloader");
        Intrinsics.checkNotNullParameter(authorizationManager, "deviceAuthorizationManager");
        Intrinsics.checkNotNullParameter(serviceRepository, "serviceManager");
        this.userSettings = readerSettings;
        this.serviceMapper = serverConfig;
        this.resourceUrlDownloader = resourceUpdater;
        this.deviceAuthorizationManager = authorizationManager;
        this.serviceManager = serviceRepository;
    }

    @Override // app.debug.DebugModeControl
    public final void reset() {
        // Deauthorizes the default service with false and then authorizes again; no caches or sync
        // state are touched.
        this.deviceAuthorizationManager.deauthorize(this.serviceManager.getDefaultService(), false);
        this.deviceAuthorizationManager.authorize();
    }

    @Override // app.debug.DebugModeControl
    public final void setServerMode(String str) {
        this.userSettings.prefs.edit().putString("debug_mode.server_mode", str).apply();
        // The static key and the ServerConfig field are both set before resetServer, so the sync,
        // authorization and catalog reloads that follow all start after the new mode is in place.
        ServiceRequest.serverKey = str;
        ServerConfig serverConfig = this.serviceMapper;
        serverConfig.getClass();
        serverConfig.serverMode = str;
        resetServer();
    }

    private void resetServer() {
        // Clearing the updater's preferences before startSync means the sync begins with none of
        // the previously stored values.
        this.resourceUrlDownloader.prefs.edit().clear().apply();
        this.resourceUrlDownloader.startSync();
        SignalHolder.register();
        // Authorization is redone after sync and signal registration, and catalogs are reloaded
        // last, one per service, each with true passed to getCatalog.
        this.deviceAuthorizationManager.deauthorize(this.serviceManager.getDefaultService(), false);
        this.deviceAuthorizationManager.authorize();
        for (Service service : this.serviceManager.getAllServices()) {
            CatalogCache.getCatalog(service, true);
        }
    }

    @Override // app.debug.DebugModeControl
    public final void setDebugMode(boolean z) {
        ReaderModule.putBoolean(this.userSettings.prefs, "debug_mode", z);
        // A ChunkedLogcatTree is planted on every call, whichever way the flag goes.
        Timber.Forest.plant(new ChunkedLogcatTree());
        if (z) {
            // Enabling takes the request key from the stored server mode, then repeats
            // resetServer's steps in the same order.
            ServiceRequest.serverKey = this.userSettings.getServerMode();
            this.resourceUrlDownloader.prefs.edit().clear().apply();
            this.resourceUrlDownloader.startSync();
            SignalHolder.register();
            this.deviceAuthorizationManager.deauthorize(this.serviceManager.getDefaultService(), false);
            this.deviceAuthorizationManager.authorize();
            for (Service service : this.serviceManager.getAllServices()) {
                CatalogCache.getCatalog(service, true);
            }
            return;
        }
        // On disable, the request key and server config go back to "Productive" and the same reset
        // chain runs against that server.
        ServiceRequest.serverKey = "Productive";
        this.serviceMapper.serverMode = "Productive";
        resetServer();
    }

    @Override // app.debug.DebugModeControl
    public final List<String> getServerModes() {
        // Builds a new list from the server keys on each call.
        return ArraysKt.toList(ServiceRequest.getServerKeys());
    }

    @Override // app.debug.DebugModeControl
    public final String getServerMode() {
        return this.userSettings.getServerMode();
    }

    @Override // app.debug.DebugModeControl
    public final int getServerModeIndex() {
        // Gives -1 when the stored mode is not among the server keys.
        return ArraysKt.indexOf(ServiceRequest.getServerKeys(), this.userSettings.getServerMode());
    }
}
