/*
 * Implements a javax.inject Provider that builds one of two view models from two other providers,
 * picked by type. Type 0 yields a DigestViewModel from a ServiceRepository and a
 * CompositeAnalyticsTracker. Any other type yields an ArticlePreviewViewModel from an ImagePicker
 * and an AppConfig.
 */
package app.authorization.ui;

import app.analytics2.CompositeAnalyticsTracker;
import app.connection.ServiceRepository;
import app.flow.ui.ArticlePreviewViewModel;
import app.reading.article.ImagePicker;
import app.settings2.AppConfig;
import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final int type;
    public final Provider first;
    /**
     * The two providers must supply the types that the chosen case casts to, or get() throws
     * ClassCastException.
     */
    public final Provider second;

    public ProviderFactory(Provider provider, Provider provider2, int i) {
        this.type = i;
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        // Each get() call resolves both providers and builds a new view model instance.
        switch (this.type) {
            case 0:
                ServiceRepository serviceRepository = (ServiceRepository) this.first.get();
                CompositeAnalyticsTracker compositeAnalyticsTracker = (CompositeAnalyticsTracker) this.second.get();
                return new DigestViewModel(serviceRepository, compositeAnalyticsTracker);
            default:
                ImagePicker imagePicker = (ImagePicker) this.first.get();
                AppConfig appConfig = (AppConfig) this.second.get();
                return new ArticlePreviewViewModel(imagePicker, appConfig);
        }
    }
}
