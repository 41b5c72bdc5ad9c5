/*
 * Publication adapter for the featured filter. Its constructor fixes the filter mode to Featured
 * and enables previews. Each newspaper is drawn by a ScaledCoverRenderer sized to the page size.
 * Thumbnail views are built by the base class, then shown with or without a control panel
 * according to a boolean resource, so the choice can differ by device configuration.
 */
package app.catalog.ui;

import android.graphics.Point;
import android.view.ViewGroup;

import app.catalog.Newspaper;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import ui.cover.RoundedCoverRenderer;
import ui.cover.ScaledCoverRenderer;
import io.reactivex.disposables.CompositeDisposable;

public final class FeaturedPublicationsSource extends BasePublicationAdapter {

    public FeaturedPublicationsSource(String baseUrl, Point pageSize, CompositeDisposable subscription) {
        // The true argument enables previews in the base adapter, which this class later reads as
        // previewEnabled.
        super(baseUrl, pageSize, true, subscription, NewspaperFilter.FilterMode.Featured, null, 96);
    }

    @Override
    public RoundedCoverRenderer toPublicationItem(Newspaper newspaper) {
        // Covers are scaled to the page size held by the base adapter; cropping is the constructor's
        // previewEnabled flag (true here).
        return new ScaledCoverRenderer(newspaper, this.subscription, this.baseUrl, this.pageSize.x, this.pageSize.y, this.previewEnabled, false);
    }

    @Override
    public ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView view = super.createThumbnailView(parent);
        // The base class builds the view first, so all of its setup is kept and only the control
        // panel flag is changed.
        view.setShowControlPanel(view.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        return view;
    }
}
