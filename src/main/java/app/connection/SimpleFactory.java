package app.connection;

/**
 * Provider that builds a new UserNotifier on every get(); the holder keeps one shared factory.
 */
public final class SimpleFactory implements vo.a_2 {
    @Override
    public final Object get() {
        return new UserNotifier();
    }

    public static final class InstanceHolder {
        public static final SimpleFactory value = new SimpleFactory();
    }

}
