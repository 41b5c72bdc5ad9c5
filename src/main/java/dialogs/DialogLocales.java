package dialogs;

import java.util.HashSet;

/** The language codes (e.g. "en") that dialogs default to, as the last settings response listed them. */
public final class DialogLocales {
    public static HashSet<String> defaultLocales = new HashSet<>();

    private DialogLocales() {
    }
}
