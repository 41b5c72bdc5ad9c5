/*
 * A javax.inject Provider that builds one of three objects from a single delegate, with kind
 * choosing which: an ApiConnectionFactory from a ServiceReachability, or a CollectionViewModel or
 * HubViewModel from a ResourceProvider.
 */
package app.api;

import app.connection.ResourceProvider;
import app.connection.ServiceReachability;
import app.hub.HubViewModel;
import javax.inject.Provider;
import reading.viewmodel.CollectionViewModel;

public final class DelegatingProvider implements Provider {

    public final int kind;

    public final Provider delegate;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                ServiceReachability reachability = (ServiceReachability) this.delegate.get();
                return new ApiConnectionFactory(reachability);
            case 1:
                ResourceProvider resources = (ResourceProvider) this.delegate.get();
                return new CollectionViewModel(resources);
            // Any kind other than 0 or 1 yields a HubViewModel. Each get() asks the delegate again
            // and returns a new instance.
            default:
                ResourceProvider resources2 = (ResourceProvider) this.delegate.get();
                return new HubViewModel(resources2);
        }
    }

    public DelegatingProvider(Provider provider, int i) {
        this.kind = i;
        this.delegate = provider;
    }
}
