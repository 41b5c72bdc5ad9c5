/*
 * Supplies one of two objects to dependency injection from a single Provider class, and the
 * variant field picks the branch. Each get() call pulls every dependency from its providers again
 * and builds a new ProviderStore or PurchaseSyncConfig, so this class caches nothing. The static
 * create() builds only variant 1; variant 0 comes from the constructor that takes five Providers.
 */
package app.authorization.ui;

import android.content.Context;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import purchase.PurchaseSyncConfig;
import app.auth.AuthorizationManager;
import app.connection.ServiceRepository;
import app.di3.ContextModule;
import app.network.NetworkClient;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import kotlin.jvm.internal.Intrinsics;
import javax.inject.Provider;

/**
 * One class serves two providers. Variant 0 builds ProviderStore, and variant 1 builds PurchaseSyncConfig.
 */
public final class AccountViewModelFactory implements Provider {
    /**
     * Fixed by the constructor used: 0 from the all-Provider constructor, 1 from the ContextModule
     * one. get() treats any value other than 0 as variant 1.
     */
    public final int variant;
    /**
     * In variant 1 this holds a ContextModule. In variant 0 it holds a Provider for the
     * AuthorizationManager.
     */
    public final Object moduleProvider;
    /**
     * Slot meaning depends on the variant. In variant 0 the four slots yield
     * CompositeAnalyticsTracker, AppConfig, DeviceIdProvider and ServiceRepository in that order.
     * In variant 1 they yield AppConfig, Context, DeviceIdProvider and NetworkClient.
     */
    public final Provider firstProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;

    public AccountViewModelFactory(ContextModule module, Provider appConfigProvider, Provider contextProvider, Provider generalInfoProvider, Provider requestHelperProvider) {
        this.variant = 1;
        this.moduleProvider = module;
        this.firstProvider = appConfigProvider;
        this.secondProvider = contextProvider;
        this.thirdProvider = generalInfoProvider;
        this.fourthProvider = requestHelperProvider;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0: {
                CompositeAnalyticsTracker analyticsService = (CompositeAnalyticsTracker) this.firstProvider.get();
                AppConfig appConfig = (AppConfig) this.secondProvider.get();
                DeviceIdProvider generalInfo = (DeviceIdProvider) this.thirdProvider.get();
                ServiceRepository serviceManager = (ServiceRepository) this.fourthProvider.get();
                // The AuthorizationManager comes last, through the moduleProvider slot. In this
                // variant that slot must hold a Provider, or the cast throws ClassCastException.
                AuthorizationManager authorizationManager = (AuthorizationManager) ((Provider) this.moduleProvider).get();
                return new ProviderStore(analyticsService, appConfig, generalInfo, serviceManager, authorizationManager);
            }
            default: {
                ContextModule module = (ContextModule) this.moduleProvider;
                AppConfig appConfig = (AppConfig) this.firstProvider.get();
                Context context = (Context) this.secondProvider.get();
                DeviceIdProvider generalInfo = (DeviceIdProvider) this.thirdProvider.get();
                NetworkClient requestHelper = (NetworkClient) this.fourthProvider.get();
                // The module is only checked for null here. The PurchaseSyncConfig is built from the four
                // provided values.
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
                Intrinsics.checkNotNullParameter(requestHelper, "requestHelper");
                // The argument order differs from the provider order: the NetworkClient goes
                // second and the Context goes last.
                return new PurchaseSyncConfig(appConfig, requestHelper, generalInfo, context);
            }
        }
    }

    /**
     * Slots are read by position, whatever the parameter names say. context must supply a
     * CompositeAnalyticsTracker, appConfig an AppConfig, api a DeviceIdProvider, analytics a
     * ServiceRepository and client an AuthorizationManager, or get() throws ClassCastException.
     */
    public AccountViewModelFactory(Provider context, Provider appConfig, Provider api, Provider analytics, Provider client) {
        this.variant = 0;
        this.firstProvider = context;
        this.secondProvider = appConfig;
        this.thirdProvider = api;
        this.fourthProvider = analytics;
        this.moduleProvider = client;
    }

    public static AccountViewModelFactory create(ContextModule module, Provider appConfigProvider, Provider contextProvider, Provider generalInfoProvider, Provider requestHelperProvider) {
        return new AccountViewModelFactory(module, appConfigProvider, contextProvider, generalInfoProvider, requestHelperProvider);
    }
}
