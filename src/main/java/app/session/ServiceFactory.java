/*
 * A single javax.inject Provider that builds a different object for each kind, pulling its
 * dependencies from the stored providers on every get call. Kind 0 builds a DeepLinkHandler and
 * kind 1 a StartupViewModel, both from three providers; any other kind builds a
 * NewspaperRadioFetcher from a NetworkClient and a CatalogHolder. Each get returns a new instance.
 */
package app.session;

import app.books.BookAccountManager;
import catalog.CatalogHolder;
import app.connection.ServiceRepository;
import app.download2.MyLibraryCatalog;
import app.navigation.Navigator;
import app.network.NetworkClient;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import app.messaging.AppboyModule;

import java.util.Objects;

import jp.Intrinsics;

import login2.StartupViewModel;

import radio.NewspaperRadioFetcher;

import javax.inject.Provider;

public final class ServiceFactory implements Provider
{
    public final int kind;
    /**
     * Holds the third Provider for kinds 0 and 1, or the AppboyModule passed to the three-argument
     * constructor; get casts it to match kind.
     */
    public final Object module;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ServiceFactory(final Provider provider, final Provider provider2, final Provider provider3, final int kind) {
        this.kind = kind;
        this.firstProvider = provider;
        this.secondProvider = provider2;
        // kind must be 0 or 1 with this constructor, since any other kind makes get cast this
        // Provider to AppboyModule.
        this.module = provider3;
    }
    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return new DeepLinkHandler((AppConfig)this.firstProvider.get(), (Navigator)this.secondProvider.get(), (MyLibraryCatalog)((Provider)this.module).get());
            }
            case 1: {
                return new StartupViewModel((BookAccountManager)this.firstProvider.get(), (ServiceRepository)this.secondProvider.get(), (DeviceIdProvider)((Provider)this.module).get());
            }
            default: {
                final AppboyModule serviceModule = (AppboyModule)this.module;
                // Each call pulls a fresh value from both providers before building the fetcher.
                final NetworkClient networkClient = (NetworkClient)this.firstProvider.get();
                final CatalogHolder catalogHolder = (CatalogHolder)this.secondProvider.get();
                Objects.requireNonNull(serviceModule);
                Intrinsics.f((Object)networkClient, "requestHelper");
                Intrinsics.f((Object)catalogHolder, "mapper");
                return new NewspaperRadioFetcher(networkClient, catalogHolder);
            }
        }
    }
    public ServiceFactory(final AppboyModule module, final Provider provider, final Provider provider2) {
        // Fixes kind at 2, so get always takes the NewspaperRadioFetcher branch.
        this.kind = 2;
        this.module = module;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }
}
