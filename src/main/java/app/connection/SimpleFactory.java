package app.connection;

import javax.inject.Provider;

/**
 * Provider that builds a new UserNotifier on every get(); the holder keeps one shared factory.
 */
public final class SimpleFactory implements Provider {
    @Override
    public final Object get() {
        return new UserNotifier();
    }

    public static final class InstanceHolder {
        public static final SimpleFactory value = new SimpleFactory();
    }

}
