/*
 * Builds one of four objects on each get() call. It passes the value of the wrapped provider, cast
 * to the type that object needs. Kind 0 yields a PublicationCache and kind 1 a DeviceIdProvider,
 * and the two static factories fix those kinds. Kinds 2 and higher must be passed to the
 * constructor directly.
 */
package app.catalog;

import android.content.Context;

import app.connection.ServiceRepository;
import app.debug.MirovikStateProvider;
import app.hotspot.HotspotManager;
import app.offline.ArticleCommentsLoader;
import app.settings2.DeviceIdProvider;
import javax.inject.Provider;

public final class CacheModuleProvider implements Provider {
    public final int kind;
    public final Provider delegate;

    public CacheModuleProvider(Provider provider, int kind) {
        this.kind = kind;
        this.delegate = provider;
    }

    @Override
    public final Object get() {
        // kind chooses what get() builds. Any value other than 0, 1 or 2 builds a
        // MirovikStateProvider.
        switch (kind){
            // The delegate must yield a CatalogStorage for kind 0. A value of any other type fails
            // the cast with a ClassCastException when get() runs.
            case 0:return new PublicationCache((CatalogStorage) delegate.get());
            case 1:return new DeviceIdProvider((Context)delegate.get());
            case 2:return new ArticleCommentsLoader((ServiceRepository)delegate.get());
            default:return new MirovikStateProvider((HotspotManager)delegate.get());
        }

    }

    public static CacheModuleProvider forCacheStorage(Provider provider) {
        return new CacheModuleProvider(provider, 0);
    }

    public static CacheModuleProvider forContext(Provider provider) {
        return new CacheModuleProvider(provider, 1);
    }
}
