/*
 * Builds a view model from four injected providers, with kind choosing the class: 0 yields an
 * ArticleViewModel and any other value a SettingsAllViewModel. Each get call constructs a new
 * instance, pulling values from the providers in order from first to fourth.
 */
package article;

import app.analytics2.CompositeAnalyticsTracker;
import app.connection.ServiceRepository;
import app.debug.AppSettingsApi;
import app.debug.DebugModeControl;
import app.debug.MirovikControl;
import app.settings.SettingsAllViewModel;
import app.settings2.AppConfig;
import ui.ad.AdViewFactory;
import javax.inject.Provider;

public final class ViewModelFactory implements Provider {

    public ViewModelFactory(Provider appConfig, Provider serviceRepository, Provider analyticsService, Provider demo, int scanType) {
        this.kind = scanType;
        this.first = appConfig;
        this.second = serviceRepository;
        this.third = analyticsService;
        this.fourth = demo;

    }

    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final Provider fourth;
    public final int kind;

    @Override
    public final Object get() {
        // The same four providers are cast to different types for each kind, so the providers
        // passed in must match the kind used, or a ClassCastException follows.
        switch (kind) {
            case 0:
                return new ArticleViewModel((AppConfig) this.first.get(), (ServiceRepository) this.second.get(), (CompositeAnalyticsTracker) this.third.get(), (AdViewFactory) this.fourth.get());

            default:
                return new SettingsAllViewModel((AppSettingsApi) this.first.get(), (CompositeAnalyticsTracker) this.second.get(), (MirovikControl) this.third.get(), (DebugModeControl) this.fourth.get());
        }
    }
}
