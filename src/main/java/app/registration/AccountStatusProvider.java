package app.registration;

/**
 * Supplies a new AccountStatusParser on each get; one shared provider instance.
 */
public final class AccountStatusProvider implements vo.a_2 {
    public static final class Holder {
        public static final AccountStatusProvider instance = new AccountStatusProvider();
    }

    @Override
    public final Object get() {
        return new AccountStatusParser();
    }
}
