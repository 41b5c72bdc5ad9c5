package app.provider;

import inject.InstanceProvider;

/**
 * Despite its name, every get call returns a new ProvidedInstance.
 */
public final class SingletonProvider implements InstanceProvider {
    @Override
    public final Object get() {
        return new ProvidedInstance();
    }

    public static final class InstanceHolder {
        public static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
