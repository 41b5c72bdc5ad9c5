/*
 * Category click listener that forwards the chosen category and filter to the CategoriesView's
 * current listener. The listener is fetched per click, and the click is dropped while the view has
 * none.
 */
package app.publications2;

import app.catalog.Category;

import app.catalog.ui.CategoryAdapter;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class CategoriesFilterListener implements CategoryAdapter.OnCategoryClickListener {
    public final CategoriesView view;

    public CategoriesFilterListener(CategoriesView view) {
        this.view = view;
    }

    @Override
    public final void onCategoryClick(Category category, NewspaperFilter filter) {
        CategoriesView.CategoriesListener listener = this.view.getListener();
        if (listener != null) {
            listener.onFilterSelected(category, filter);
        }
    }
}
