package listeners;

import android.view.View;

import app.popup.filter.RegionFilterAnchor;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import app.filter2.FilterStateSource;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Opens the region picker anchored at the clicked filter button.
 */
public final class RegionsClickListener implements View.OnClickListener {
    public final RegionsInfo info;
    public final FilterStateSource model;
    public final NewspaperFilter filter;
    public final int kind;

    public RegionsClickListener(RegionsInfo info, FilterStateSource model, NewspaperFilter filter, int kind) {
        this.info = info;
        this.model = model;
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The anchor is posted once and then cleared, so later observers do not get it again.
        model.getLoadState().setValue(new RegionFilterAnchor(filter, info, view));
        model.getLoadState().setValue(null);
    }
}
