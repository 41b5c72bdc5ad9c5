/*
 * A Callable with two modes. Mode 0 loads the service's subscription status, which is null if
 * loading fails. Any other mode reports whether the service's catalog has no newspapers.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.catalog.CatalogCache;

public final class SubscriptionLoader implements Callable {

    public final int mode;
    public final Service service;

    @Override
    final public Object call() {
        switch (this.mode) {
            case 0:
                return SubscriptionStatus.loadSubscriptionStatus(this.service);
            default:
                final Service service = this.service;
                return CatalogCache.getCatalog(service, false).hasNoNewspapers();
        }
    }

    public SubscriptionLoader(final Service s, final int i) {
        this.mode = i;
        this.service = s;
    }
}
