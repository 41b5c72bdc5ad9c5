/*
 * Edits one NewspaperFilter in place and then reports that same object to the toolbar's current
 * filter listener, so every search action reaches the receiver as the whole filter.
 */
package app.publications2;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.SearchView;

/**
 * The toolbar's search box filters the publications by keyword; closing it clears the keyword.
 */
public final class SearchQueryListener implements SearchView.Listener {
    public final NewspaperFilter filter;
    public final PublicationsToolbar toolbar;

    public SearchQueryListener(NewspaperFilter filter, PublicationsToolbar toolbar) {
        this.filter = filter;
        this.toolbar = toolbar;
    }

    @Override
    public final void onTextChanged(String text) {
        filter.setFilterKeyword(text);
        // Each text change reports the filter again, so the results follow the typed text without
        // a press of search.
        onSearchPressed();
    }

    @Override
    public final void onSearchPressed() {
        // The listener is fetched on each call. With none set, the keyword still changes but no
        // one is told.
        PublicationsToolbar.FilterSelectionListener listener = toolbar.getListener();
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }

    @Override
    public final void onBackClicked() {
        // Back acts exactly as close does and clears the keyword.
        onCloseClicked();
    }

    @Override
    public final void onCloseClicked() {
        // Null, not an empty string, is what clears the keyword here.
        filter.setFilterKeyword(null);
        onSearchPressed();
    }
}
