/*
 * On a click, wraps the filter, the categories converted to hub items and the clicked view in a
 * HubCategoryFilterAnchor. It posts that anchor to the model's load state and then immediately
 * posts null. toHubItems is shared with CustomCategoriesClickListener, which follows the same
 * steps with a panel instead of an anchor.
 */
package toolbar;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.catalog.Category;
import app.popup.filter.HubCategoryFilterAnchor;
import com.evsanor.pressreader.android.publications.model.HubItem;
import app.filter2.FilterStateSource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Opens the category picker anchored at the clicked filter button.
 */
public final class CategoriesClickListener implements View.OnClickListener {
    public final FilterStateSource model;
    public final NewspaperFilter filter;
    public final List<Category> categories;
    public final int kind;

    public CategoriesClickListener(FilterStateSource model, NewspaperFilter filter, List<Category> categories, int kind) {
        this.model = model;
        this.filter = filter;
        this.categories = categories;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The anchor is posted once and then cleared, so later observers do not get it again.
        model.getLoadState().setValue(new HubCategoryFilterAnchor(filter, toHubItems(categories), view));
        model.getLoadState().setValue(null);
    }

    /**
     * Keeps the input order with one HubItem.Category per category; an empty list yields an empty
     * list.
     */
    public static List<HubItem.Category> toHubItems(List<Category> categories) {
        List<HubItem.Category> items = new ArrayList<>(categories.size());
        for (Category category : categories) {
            items.add(new HubItem.Category(category));
        }
        return items;
    }
}
