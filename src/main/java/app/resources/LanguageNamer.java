/*
 * A Consumer fed Language objects that sets each one's name to its code's display name in the
 * default locale, with the first character upper-cased. It then stores the language in the owning
 * TranslationLanguages code map, replacing any entry with the same code.
 */
package app.resources;

import java.util.Locale;
import java.util.Objects;
import java.util.function.Consumer;

public final class LanguageNamer implements Consumer {
    public final TranslationLanguages translations;

    public LanguageNamer(TranslationLanguages translationLanguages) {
        this.translations = translationLanguages;
    }

    @Override
    public final void accept(Object obj) {
        TranslationLanguages translationLanguages = this.translations;
        TranslationLanguages.Language language = (TranslationLanguages.Language) obj;
        // Only the owner is null-checked; a non-Language argument fails the cast instead.
        Objects.requireNonNull(translationLanguages);
        String displayName = Locale.forLanguageTag(language.code).getDisplayName(Locale.getDefault());
        StringBuilder sb = new StringBuilder();
        // substring(0, 1) throws if the display name is empty. As an example, "français" becomes
        // "Français".
        sb.append(displayName.substring(0, 1).toUpperCase());
        sb.append(displayName.substring(1));
        language.name = sb.toString();
        translationLanguages.languagesByCode.put(language.code, language);
    }
}
