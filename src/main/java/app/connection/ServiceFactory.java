/*
 * Dependency provider that builds a new repository from five other providers on each get(). The
 * kind chosen by the static factory decides which: 0 builds a ServiceRepository, 1 builds a
 * SubscriptionRepository. Providers are passed positionally, so their order must match the
 * constructor parameters of the chosen repository.
 */
package app.connection;

import android.content.Context;

import app.api.TrialEligibilityChecker;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import purchase.PurchaseRequestHolder;
import re.SubscriptionsCacheDataSource;
import app.registration.EntityParser;
import app.purchase.SubscriptionRepository;
import javax.inject.Provider;

public final class ServiceFactory implements Provider {
    public final int kind;
    public final Provider firstProvider;
    public final Provider fourthProvider;
    public final Provider secondProvider;
    public final Provider fifthProvider;
    public final Provider thirdProvider;

    public ServiceFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, int kind) {
        this.kind = kind;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
    }

    /**
     * Kind 1 expects providers for PurchaseRequestHolder, SubscriptionsCacheDataSource,
     * TrialEligibilityChecker, EntityParser and AppConfig, in that order.
     */
    public static ServiceFactory forSubscriptionRepository(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, 1);
    }

    public static ServiceFactory forServiceRepository(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new ServiceFactory(provider, provider2, provider3, provider4, provider5, 0);
    }

    @Override
    public final Object get() {
        // Every call resolves all five providers and constructs a new repository; nothing is
        // cached here. Any kind other than 0 falls to the SubscriptionRepository branch, and a
        // provider in the wrong position fails with ClassCastException on its cast.
        switch (this.kind) {
            case 0:
                return new ServiceRepository((Context) this.firstProvider.get(), (DatabaseHelper) this.secondProvider.get(), (DeviceIdProvider) this.thirdProvider.get(), (AppConfig) this.fourthProvider.get(), (SubscriptionsCacheDataSource) this.fifthProvider.get());
            default:
                return new SubscriptionRepository((PurchaseRequestHolder) this.firstProvider.get(), (SubscriptionsCacheDataSource) this.secondProvider.get(), (TrialEligibilityChecker) this.thirdProvider.get(), (EntityParser) this.fourthProvider.get(), (AppConfig) this.fifthProvider.get());
        }
    }
}
