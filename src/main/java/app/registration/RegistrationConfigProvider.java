/*
 * Supplies a new RegistrationConfigParser on each get. Holder keeps one shared provider, created
 * on first use of Holder.
 */
package app.registration;

import javax.inject.Provider;

public final class RegistrationConfigProvider implements Provider {
    public static final class Holder {
        public static final RegistrationConfigProvider instance = new RegistrationConfigProvider();
    }

    @Override
    public final Object get() {
        return new RegistrationConfigParser();
    }
}
