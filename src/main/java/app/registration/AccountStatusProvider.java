/*
 * Supplies a new AccountStatusParser on each get. Holder keeps one shared provider, created on
 * first use of Holder.
 */
package app.registration;

import javax.inject.Provider;

public final class AccountStatusProvider implements Provider {
    public static final class Holder {
        public static final AccountStatusProvider instance = new AccountStatusProvider();
    }

    @Override
    public final Object get() {
        return new AccountStatusParser();
    }
}
