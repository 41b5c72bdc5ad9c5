package app.connection;

import javax.inject.Provider;

/**
 * Provider that builds a new UserNotification on every get(); the holder keeps one shared factory.
 */
public final class SimpleFactory implements Provider {
    @Override
    public final Object get() {
        return new UserNotification();
    }

    public static final class InstanceHolder {
        public static final SimpleFactory value = new SimpleFactory();
    }

}
