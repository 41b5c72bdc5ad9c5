/*
 * A two-way provider whose get builds a new object from five injected providers: type 0 yields a
 * RegistrationPresenter, and any other type yields a DebugModeController. Both branches read the
 * same five slots in constructor order, so the field names only describe their type-0 use.
 */
package app.account;

import app.analytics2.CompositeAnalyticsTracker;
import app.auth.AuthorizationManager;
import app.connection.ServiceRepository;
import app.debug.DebugModeController;
import app.network.ServerConfig;
import app.resources.ResourceUpdater;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import javax.inject.Provider;

public final class InjectedProvider implements Provider {
	public final int type;
	public final Provider analyticsProvider;
	public final Provider configProvider;
	public final Provider infoProvider;
	public final Provider settingsProvider;
	public final Provider serviceManagerProvider;

	public InjectedProvider(
		Provider analyticsProvider,
		Provider configProvider,
		Provider infoProvider,
		Provider settingsProvider,
		Provider serviceManagerProvider,
		int type) {
		// type picks which object get builds. The slots must be filled to match that type, or the
		// casts in get fail.
		this.type = type;
		this.analyticsProvider = analyticsProvider;
		this.configProvider = configProvider;
		this.infoProvider = infoProvider;
		this.settingsProvider = settingsProvider;
		this.serviceManagerProvider = serviceManagerProvider;
	}

	@Override
	public final Object get() {
		// Each call pulls values from every provider and builds a new instance; whether those
		// dependencies are shared depends on the providers passed in.
		switch (this.type) {
			case 0:
				CompositeAnalyticsTracker analytics = (CompositeAnalyticsTracker) this.analyticsProvider
					.get();
				AppConfig appConfig = (AppConfig) this.configProvider.get();
				DeviceIdProvider infoProvider = (DeviceIdProvider) this.infoProvider.get();
				ReaderSettings settings = (ReaderSettings) this.settingsProvider.get();
				ServiceRepository serviceManager = (ServiceRepository) this.serviceManagerProvider.get();
				return new RegistrationPresenter(analytics, appConfig, infoProvider, settings, serviceManager);

			default:
				// Here the slots carry other types: analyticsProvider supplies ReaderSettings,
				// configProvider ServerConfig, infoProvider ResourceUpdater, settingsProvider
				// AuthorizationManager, and serviceManagerProvider the ServiceRepository.
				ReaderSettings readerSettings = (ReaderSettings) this.analyticsProvider.get();
				ServerConfig serverConfig = (ServerConfig) this.configProvider.get();
				ResourceUpdater resourceUpdater = (ResourceUpdater) this.infoProvider.get();
				AuthorizationManager authorizationManager = (AuthorizationManager) this.settingsProvider.get();
				ServiceRepository repository = (ServiceRepository) this.serviceManagerProvider.get();
				return new DebugModeController(readerSettings, serverConfig, resourceUpdater, authorizationManager, repository);
		}
	}
}
