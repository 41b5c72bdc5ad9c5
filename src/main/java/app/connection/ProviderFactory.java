/*
 * Dependency-injection Provider whose kind picks what get() assembles: 0 a DataManager, 1 a
 * CatalogRepository, 2 a PurchaseRepository, 3 a ContentRepository, and any other kind an
 * IssuesRepository. Each get() asks the stored providers for their values and builds a new
 * instance, so any reuse depends on those providers. The five-argument constructor puts a Provider
 * in fourth. The three-argument one puts a ContextModule there and a CacheMapper constructor
 * reference in third.
 */
package app.connection;

import android.content.Context;

import java.util.Objects;

import catalog.CatalogRepository;
import content.ContentApi;
import content.ContentRepository;
import data.LocalStore;
import data.RemoteStore;
import data.StoreCache;
import database.AppDatabase;
import app.di3.ContextModule;
import purchase.PurchaseSyncConfig;
import app.registration.ProfileMapper;
import app.registration.CacheMapper;
import network.ApiClient;
import purchases.PurchaseApi;
import purchases.PurchaseRepository;
import app.purchase.IssuesRepository;
import services.ServiceStore;
import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final int kind;
    // a provider, or the module when kind is 4
    public final Object fourth;
    public final Provider first;
    public final Provider second;
    public final Provider third;

    /**
     * Intended for kinds 0 to 3: the default branch of get casts fourth to ContextModule, so a
     * Provider passed here with kind 4 or higher fails that cast.
     */
    public ProviderFactory(final Provider first, final Provider second, final Provider third, final Provider fourth, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                // Dependencies are requested in first-to-fourth order on every call.
                final Context context = (Context) first.get();
                final LocalStore localStore = (LocalStore) second.get();
                final RemoteStore remoteStore = (RemoteStore) third.get();
                // fourth is declared Object, so it is cast back to Provider for kinds 0 to 3.
                final StoreCache storeCache = (StoreCache) ((Provider) fourth).get();
                return new DataManager(context, localStore, remoteStore, storeCache);
            }
            case 1: {
                final LocalStore localStore = (LocalStore) first.get();
                final RemoteStore remoteStore = (RemoteStore) second.get();
                final ServiceRepository serviceRepository = (ServiceRepository) third.get();
                final AppDatabase database = (AppDatabase) ((Provider) fourth).get();
                return new CatalogRepository(localStore, remoteStore, serviceRepository, database);
            }
            case 2: {
                final ServiceRepository serviceRepository = (ServiceRepository) first.get();
                final ServiceStore serviceStore = (ServiceStore) second.get();
                final StoreCache storeCache = (StoreCache) third.get();
                final PurchaseApi purchaseApi = (PurchaseApi) ((Provider) fourth).get();
                return new PurchaseRepository(serviceRepository, serviceStore, storeCache, purchaseApi);
            }
            case 3: {
                final UserRepository userRepository = (UserRepository) first.get();
                final ApiClient apiClient = (ApiClient) second.get();
                final StoreCache storeCache = (StoreCache) third.get();
                final ContentApi contentApi = (ContentApi) ((Provider) fourth).get();
                return new ContentRepository(userRepository, apiClient, storeCache, contentApi);
            }
            default: {
                // The module must be non-null even though IssuesRepository never receives it.
                final ContextModule module = (ContextModule) fourth;
                // The three providers are called before the module null check, so they run even
                // when that check then throws.
                final PurchaseSyncConfig dqDataSource = (PurchaseSyncConfig) first.get();
                final ProfileMapper xmlNodeToGetIssuesMapper = (ProfileMapper) second.get();
                final CacheMapper xmlNodeToIssueAccessStatusMapper = (CacheMapper) third.get();
                Objects.requireNonNull(module);
                return new IssuesRepository(dqDataSource, xmlNodeToGetIssuesMapper, xmlNodeToIssueAccessStatusMapper);
            }
        }
    }

    /**
     * Builds the kind 4 provider, with a new status mapper from each get.
     */
    public ProviderFactory(final ContextModule module, final Provider first, final Provider second) {
        final Provider<CacheMapper> statusMapperFactory = CacheMapper::new;
        this.kind = 4;
        this.fourth = module;
        this.first = first;
        this.second = second;
        this.third = statusMapperFactory;
    }

    /**
     * get on the result builds a DataManager from a Context, LocalStore, RemoteStore and
     * StoreCache, supplied in that order.
     */
    public static ProviderFactory createDataManagerProvider(final Provider first, final Provider second, final Provider third, final Provider fourth) {
        return new ProviderFactory(first, second, third, fourth, 0);
    }

    /**
     * The providers must yield a ServiceRepository, ServiceStore, StoreCache and PurchaseApi in
     * that order, or the casts in get fail.
     */
    public static ProviderFactory createPurchaseRepositoryProvider(final Provider first, final Provider second, final Provider third, final Provider fourth) {
        return new ProviderFactory(first, second, third, fourth, 2);
    }
}
