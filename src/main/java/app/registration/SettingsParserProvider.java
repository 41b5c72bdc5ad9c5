/*
 * Supplies a new SettingsParser on each get. Holder keeps one shared provider, created on first
 * use of Holder.
 */
package app.registration;

import javax.inject.Provider;

public final class SettingsParserProvider implements Provider {
    public static final class Holder {
        public static final SettingsParserProvider instance = new SettingsParserProvider();
    }

    @Override
    public final Object get() {
        return new SettingsParser();
    }
}
