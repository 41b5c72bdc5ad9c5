package app.registration;

/**
 * Supplies a new SettingsParser on each get; one shared provider instance.
 */
public final class SettingsParserProvider implements vo.a_2 {
    public static final class Holder {
        public static final SettingsParserProvider instance = new SettingsParserProvider();
    }

    @Override
    public final Object get() {
        return new SettingsParser();
    }
}
