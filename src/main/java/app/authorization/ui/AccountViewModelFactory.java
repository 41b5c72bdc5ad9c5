package app.authorization.ui;

import android.content.Context;

import java.util.Objects;

import app.analytics2.CompositeAnalyticsTracker;
import api.ApiClient;
import app.auth.AuthorizationManager;
import connection.ServiceRepository;
import app.di3.ContextModule;
import app.network.NetworkClient;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves two providers. Variant 0 builds ProviderStore, and variant 1 builds ApiClient.
 */
public final class AccountViewModelFactory implements vo.a_2 {
    public final int variant;
    /**
     * In variant 1 this holds a ContextModule. In variant 0 it holds a vo.a_2 provider for the
     * AuthorizationManager.
     */
    public final Object moduleProvider;
    public final vo.a_2 firstProvider;
    public final vo.a_2 secondProvider;
    public final vo.a_2 thirdProvider;
    public final vo.a_2 fourthProvider;

    public AccountViewModelFactory(ContextModule module, vo.a_2 appConfigProvider, vo.a_2 contextProvider, vo.a_2 generalInfoProvider, vo.a_2 requestHelperProvider) {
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
                // The casts fix the roles: first gives analytics, second config, third device
                // info, fourth the service repository. The constructor's parameter names do not
                // follow these roles.
                CompositeAnalyticsTracker analyticsService = (CompositeAnalyticsTracker) this.firstProvider.get();
                AppConfig appConfig = (AppConfig) this.secondProvider.get();
                DeviceIdProvider generalInfo = (DeviceIdProvider) this.thirdProvider.get();
                ServiceRepository serviceManager = (ServiceRepository) this.fourthProvider.get();
                AuthorizationManager authorizationManager = (AuthorizationManager) ((vo.a_2) this.moduleProvider).get();
                return new ProviderStore(analyticsService, appConfig, generalInfo, serviceManager, authorizationManager);
            }
            default: {
                ContextModule module = (ContextModule) this.moduleProvider;
                AppConfig appConfig = (AppConfig) this.firstProvider.get();
                Context context = (Context) this.secondProvider.get();
                DeviceIdProvider generalInfo = (DeviceIdProvider) this.thirdProvider.get();
                NetworkClient requestHelper = (NetworkClient) this.fourthProvider.get();
                // The module is only checked for null here. The ApiClient is built from the four
                // provided values.
                Objects.requireNonNull(module);
                Intrinsics.checkNotNullParameter(appConfig, "appConfiguration");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
                Intrinsics.checkNotNullParameter(requestHelper, "requestHelper");
                return new ApiClient(appConfig, requestHelper, generalInfo, context);
            }
        }
    }

    /**
     * Variant 0. The argument order must match the casts in get, and the last argument becomes
     * moduleProvider.
     */
    public AccountViewModelFactory(vo.a_2 context, vo.a_2 appConfig, vo.a_2 api, vo.a_2 analytics, vo.a_2 client) {
        this.variant = 0;
        this.firstProvider = context;
        this.secondProvider = appConfig;
        this.thirdProvider = api;
        this.fourthProvider = analytics;
        this.moduleProvider = client;
    }

    /**
     * Always produces variant 1.
     */
    public static AccountViewModelFactory create(ContextModule module, vo.a_2 appConfigProvider, vo.a_2 contextProvider, vo.a_2 generalInfoProvider, vo.a_2 requestHelperProvider) {
        return new AccountViewModelFactory(module, appConfigProvider, contextProvider, generalInfoProvider, requestHelperProvider);
    }
}
