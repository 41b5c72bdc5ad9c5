package toolbar;

import android.view.View;

import java.util.List;

import app.catalog.Category;
import app.popup.filter.HubCategoryFilterPanel;
import app.filter2.FilterStateSource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Opens the panel of the service's own categories anchored at the clicked filter button.
 */
public final class CustomCategoriesClickListener implements View.OnClickListener {
    public final List<Category> categories;
    public final FilterStateSource model;
    public final NewspaperFilter filter;

    public CustomCategoriesClickListener(List<Category> categories, FilterStateSource model, NewspaperFilter filter) {
        this.categories = categories;
        this.model = model;
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // The anchor is posted once and then cleared, so later observers do not get it again.
        model.getLoadState().setValue(new HubCategoryFilterPanel(filter, CategoriesClickListener.toHubItems(categories), view));
        model.getLoadState().setValue(null);
    }
}
