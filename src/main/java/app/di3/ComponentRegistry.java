/*
 * Declares a registry type with a static slot that stays null until some caller assigns it, plus a
 * shared Holder object.
 */
package app.di3;

public interface ComponentRegistry {

    public static final class Holder {

        public static ComponentRegistry instance;
        public static final Holder INSTANCE = new Holder();
    }
}
