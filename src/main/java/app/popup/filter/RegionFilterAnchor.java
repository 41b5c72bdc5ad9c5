/*
 * Holds region information and the view it is anchored to, as an AnchoredFilterBase; the
 * constructor also takes a newspaper filter but keeps only the other two.
 */
package app.popup.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

public final class RegionFilterAnchor extends AnchoredFilterBase {

    public final RegionsInfo regionsInfo;
    public final View anchor;

    public RegionFilterAnchor(
        NewspaperFilter filter,
        RegionsInfo regionsInfo,
        View anchor
    ) {
        this.regionsInfo = regionsInfo;
        this.anchor = anchor;
    }
}
