/*
 * Only the provider is shared, through InstanceHolder; get builds a new ProvidedInstance on every
 * call.
 */
package app.provider;

import javax.inject.Provider;

public final class SingletonProvider implements Provider {
    @Override
    public final Object get() {
        return new ProvidedInstance();
    }

    public static final class InstanceHolder {
        public static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
