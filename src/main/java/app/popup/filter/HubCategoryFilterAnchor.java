/*
 * Holder for a newspaper filter, the hub categories to list and the anchor view; the constructor
 * stores all three references unchanged, without null checks or copying the list.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoryFilterAnchor extends AnchoredFilterBase {

    public final NewspaperFilter filter;
    public final List<HubItem.Category> categories;
    public final View anchor;

    public HubCategoryFilterAnchor(
        final NewspaperFilter filter,
        final List<HubItem.Category> categories,
        final View anchor
    ) {
        this.filter = filter;
        this.categories = categories;
        this.anchor = anchor;
    }
}
