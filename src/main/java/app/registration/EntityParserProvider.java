/*
 * Supplies a new EntityParser on each get. Holder keeps one shared provider, created on first use
 * of Holder.
 */
package app.registration;

import javax.inject.Provider;

public final class EntityParserProvider implements Provider {
    public static final class Holder {
        public static final EntityParserProvider instance = new EntityParserProvider();
    }

    @Override
    public final Object get() {
        return new EntityParser();
    }
}
