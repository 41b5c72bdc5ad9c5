/*
 * A javax.inject Provider that builds a new object on every get call from the value of one
 * delegate provider, choosing the object's type by an integer id; static helpers fix ids 0 to 2.
 */
package app.analytics2;

import android.content.Context;

import app.connection.ResourceProvider;
import javax.inject.Provider;
import app.library3.PublicationsViewModel;
import app.network.NetworkClient;
import purchase.PurchaseRequestHolder;
import app.settings2.AppConfig;

import java.util.Set;

/* Selects what to build from the delegate provider's value by the id given on creation. */
public final class ProviderFactory implements Provider {
    public final int id;
    public final Provider provider;

    @Override
    public final Object get() {
        // Each branch casts the delegate's value to its own type, so a delegate of the wrong kind
        // fails with ClassCastException at get, not at construction.
        switch (this.id) {
            case 0:
                return new CompositeAnalyticsTracker((Set) this.provider.get());
            case 1:
                return new AppConfig((Context) this.provider.get());
            case 2:
                return new PurchaseRequestHolder((NetworkClient) this.provider.get());
            default:
                // Any other id, including negative ones, lands here; no static helper covers this
                // case, so only the constructor reaches it.
                return new PublicationsViewModel((ResourceProvider) this.provider.get());
        }
    }

    /**
     * Arguments come in the order provider, then id, which is the reverse of the field order.
     */
    public ProviderFactory(Provider provider, int id) {
        this.id = id;
        this.provider = provider;
    }

    public static ProviderFactory forAnalyticsTracker(Provider provider) {
        return new ProviderFactory(provider, 0);
    }

    public static ProviderFactory forAppConfig(Provider provider) {
        return new ProviderFactory(provider, 1);
    }

    public static ProviderFactory forPurchaseRequestHolder(Provider provider) {
        return new ProviderFactory(provider, 2);
    }
}
