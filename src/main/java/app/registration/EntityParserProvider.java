package app.registration;

/**
 * Supplies a new EntityParser on each get; one shared provider instance.
 */
public final class EntityParserProvider implements vo.a_2 {
    public static final class Holder {
        public static final EntityParserProvider instance = new EntityParserProvider();
    }

    @Override
    public final Object get() {
        return new EntityParser();
    }
}
