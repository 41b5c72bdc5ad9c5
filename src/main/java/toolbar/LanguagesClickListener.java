package toolbar;

import android.view.View;

import java.util.List;

import app.catalog.Language;
import app.popup.filter.LanguageFilterAnchor;
import app.filter2.FilterStateSource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Opens the language picker anchored at the clicked filter button.
 */
public final class LanguagesClickListener implements View.OnClickListener {
    public final FilterStateSource model;
    public final NewspaperFilter filter;
    public final List<Language> languages;
    public final int kind;

    public LanguagesClickListener(FilterStateSource model, NewspaperFilter filter, List<Language> languages, int kind) {
        this.model = model;
        this.filter = filter;
        this.languages = languages;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The anchor is posted once and then cleared, so later observers do not get it again.
        model.getLoadState().setValue(new LanguageFilterAnchor(filter, languages, view));
        model.getLoadState().setValue(null);
    }
}
