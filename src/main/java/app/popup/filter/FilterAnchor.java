/*
 * Wraps a newspaper filter as an AnchoredFilterBase; of the constructor arguments only the filter
 * is kept.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class FilterAnchor extends AnchoredFilterBase {

    public final NewspaperFilter filter;

    public FilterAnchor(
        NewspaperFilter filter,
        View anchor
    ) {
        this.filter = filter;
    }
}
