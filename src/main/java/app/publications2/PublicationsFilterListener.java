package app.publications2;

import app.catalog.Category;

import app.catalog.ui.CategoryAdapter;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

/**
 * Passes category clicks on to the filter view's listener; clicks are dropped while no listener is
 * set.
 */
public final class PublicationsFilterListener implements CategoryAdapter.OnCategoryClickListener {
    public final PublicationsFilterView view;

    public PublicationsFilterListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public final void onCategoryClick(Category category, NewspaperFilter filter) {
        PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, filter);
        }
    }
}
