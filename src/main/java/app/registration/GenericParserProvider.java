package app.registration;

/**
 * Supplies a new GenericParser on each get; one shared provider instance.
 */
public final class GenericParserProvider implements vo.a_2 {
    public static final class Holder {
        public static final GenericParserProvider instance = new GenericParserProvider();
    }

    @Override
    public final Object get() {
        return new GenericParser();
    }
}
