/*
 * Builds one of three objects on each get() call. It passes the value of the wrapped provider,
 * cast to the type each object needs. Kind 0 yields a CatalogStorage, kind 1 a MyLibraryCatalog,
 * and any other value a PurchaseUploader.
 */
package app.catalog;

import android.content.Context;

import app.download2.MyLibraryCatalog;
import app.network.NetworkClient;
import app.connection.ServiceRepository;
import purchase.PurchaseUploader;
import javax.inject.Provider;

public final class CatalogServiceProvider implements Provider {
    public final int kind;
    public final Provider delegate;

    public CatalogServiceProvider(Provider provider, int kind) {
        this.kind = kind;
        this.delegate = provider;
    }

    @Override
    public final Object get() {
       switch (kind){
           case 0: return new CatalogStorage((Context)delegate.get());
           case 1: return new MyLibraryCatalog((ServiceRepository)delegate.get());
           default:return new PurchaseUploader((NetworkClient)delegate.get());
       }

    }

    public static CatalogServiceProvider forContext(Provider provider) {

        return new CatalogServiceProvider(provider, 0);
    }

    /**
     * Uses kind 1, so the delegate must supply a ServiceRepository, or the cast in get() fails.
     */
    public static CatalogServiceProvider forServiceSource(Provider provider) {
        return new CatalogServiceProvider(provider, 1);
    }
}
