/*
 * Supplies a new GenericParser on each get. Holder keeps one shared provider, created on first use
 * of Holder.
 */
package app.registration;

import javax.inject.Provider;

public final class GenericParserProvider implements Provider {
    public static final class Holder {
        public static final GenericParserProvider instance = new GenericParserProvider();
    }

    @Override
    public final Object get() {
        return new GenericParser();
    }
}
