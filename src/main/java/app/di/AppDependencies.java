/*
 * Immutable bundle of the externally built objects that the app component's providers and inject
 * methods read. Every field is final and assigned once in the constructor. Fields served by
 * ServiceProvider, DataProvider, FeedProvider and TrackerProvider are null-checked only when that
 * provider's get runs.
 */
package app.di;

import android.content.Context;

import app.analytics2.CompositeAnalyticsTracker;
import app.auth.AuthorizationManager;
import app.connection.ServiceRepository;
import app.hotspot.HotspotManager;
import app.navigation.Navigator;
import app.network.ServerConfig;
import app.resources.ResourceUpdater;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import app.settings2.ReaderSettings;
import app.translation.AutoTranslationManager;

import jp.Intrinsics;

public final class AppDependencies {
    /**
     * Read directly by AppComponent.inject(SettingsFragment) rather than through a provider.
     */
    public final Context context;

    /**
     * Returned by ServiceProvider for any nonzero type; repository is its type 0.
     */
    public final ReaderSettings settings;

    /**
     * Returned by DataProvider type 0; contextHolder is its nonzero type.
     */
    public final AppConfig preferences;

    public final AutoTranslationManager translationRepository;

    /**
     * Returned by TrackerProvider type 0; featureFlags is its nonzero type.
     */
    public final CompositeAnalyticsTracker analyticsTracker;

    public final HotspotManager publicationRepository;

    public final DeviceIdProvider repository;

    public final Navigator service;

    public final ServerConfig serviceMapper;

    public final ResourceUpdater featureFlags;

    /**
     * Returned by FeedProvider type 0; translationRepository is its nonzero type.
     */
    public final AuthorizationManager storage;

    public final ServiceRepository contextHolder;

    public AppDependencies(ReaderSettings settings, AppConfig preferences, AutoTranslationManager translationRepository, CompositeAnalyticsTracker analyticsTracker, HotspotManager publicationRepository, DeviceIdProvider repository, Navigator service, ServerConfig serviceMapper, ResourceUpdater featureFlags, AuthorizationManager storage, ServiceRepository contextHolder, Context context) {
        Intrinsics.f(translationRepository, "translationRepository");
        Intrinsics.f(serviceMapper, "serviceMapper");
        Intrinsics.f(context, "context");
        this.settings = settings;
        this.preferences = preferences;
        this.translationRepository = translationRepository;
        this.analyticsTracker = analyticsTracker;
        this.publicationRepository = publicationRepository;
        this.repository = repository;
        this.service = service;
        this.serviceMapper = serviceMapper;
        this.featureFlags = featureFlags;
        this.storage = storage;
        this.contextHolder = contextHolder;
        this.context = context;
    }
}
