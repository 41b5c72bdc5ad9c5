/*
 * Contract for a view that applies a chosen translation language and reports the ISO code of the
 * current one.
 */
package app.talverex;

import app.resources.TranslationLanguages;

public interface TranslatedArticleView {
    void setTranslation(final TranslationLanguages.Language lang);

    String getTranslatedLanguageIso();
}
