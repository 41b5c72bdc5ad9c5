/*
 * Carries a newspaper filter, its hub categories and an anchor view as an AnchoredFilterBase; the
 * constructor keeps each reference as passed, so later changes to the list show through.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoryFilterPanel extends AnchoredFilterBase {

    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View anchor;

    public HubCategoryFilterPanel(
        NewspaperFilter filter,
        List<HubItem.Category> categories,
        View anchor
    ) {
        this.filter = filter;
        this.categories = categories;
        this.anchor = anchor;
    }
}
