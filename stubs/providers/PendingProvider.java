// Stands in for the private parts of Firebase components' OptionalProvider (a provider whose value is set later, with handlers waiting for it) that lambdas merged into app classes reach.
package providers;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class PendingProvider implements Provider<Object> {
    /** The handler waiting for the value; null once the value has been set. */
    public Deferred.DeferredHandler<Object> handler;
    /** Where the value comes from; {@link EmptyProvider#INSTANCE} until it is set. */
    public volatile Provider<Object> delegate = EmptyProvider.INSTANCE;

    @Override
    public Object get() {
        return delegate.get();
    }
}
