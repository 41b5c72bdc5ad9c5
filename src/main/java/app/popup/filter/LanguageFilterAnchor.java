/*
 * Holds a newspaper filter, the languages to choose from and an anchor view, as an
 * AnchoredFilterBase.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Language;

public final class LanguageFilterAnchor extends AnchoredFilterBase {

    public final NewspaperFilter filter;
    public final List<Language> languages;
    public final View anchor;

    public LanguageFilterAnchor(
        final NewspaperFilter filter,
        final List<? extends Language> languages,
        final View anchor
    ) {
        this.filter = filter;
        // Unchecked cast of the same list object, so a list of any Language subtype is accepted
        // and stored without copying.
        this.languages = (List<Language>) languages;
        this.anchor = anchor;
    }
}
