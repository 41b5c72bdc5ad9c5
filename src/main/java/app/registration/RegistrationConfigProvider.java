package app.registration;

/**
 * Supplies a new RegistrationConfigParser on each get; one shared provider instance.
 */
public final class RegistrationConfigProvider implements vo.a_2 {
    public static final class Holder {
        public static final RegistrationConfigProvider instance = new RegistrationConfigProvider();
    }

    @Override
    public final Object get() {
        return new RegistrationConfigParser();
    }
}
