// Stands in for Firebase components' OptionalProvider.EMPTY_PROVIDER: the provider of a value not set yet.
package providers;

import com.google.firebase.inject.Provider;

public final class EmptyProvider implements Provider<Object> {
    public static final EmptyProvider INSTANCE = new EmptyProvider();

    private EmptyProvider() {
    }

    @Override
    public Object get() {
        return null;
    }
}
