/*
 * Extends the publication list adapter with two header rows bound to a PublicationViewModel. View
 * type 14 inflates the auto-download layout, 15 the service-selection layout, and other types use
 * the base layouts. Every view holder is a HeaderViewHolder, so binding and recycling can cast
 * freely. Header items bind observers on the given lifecycle owner, and recycling removes them.
 * Other items become NewspaperCoverItem instances built from the adapter's settings.
 */
package app.catalog.ui;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.catalog.Newspaper;
import app.filter2.PublicationViewModel;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import io.reactivex.disposables.CompositeDisposable;
import ui.cover.NewspaperCoverItem;
import ui.cover.RoundedCoverRenderer;
import util.BundleUtils;

public final class PublicationAdapter extends PublicationsAdapter {
    public final boolean compact;
    public final boolean isSelectable;
    public final LifecycleOwner lifecycleOwner;
    public final boolean replaceTitleWithDate;
    public final PublicationViewModel viewModel;

    @Override
    public final RoundedCoverRenderer toPublicationItem(Newspaper newspaper) {
        jp.i_2.f(newspaper, "newspaper");
        // Every cover receives the same adapter-wide flags, and these fields are final, so
        // changing compact or isSelectable means building a new adapter.
        boolean z = this.compact;
        PublicationViewModel publicationViewModel = this.viewModel;
        NewspaperFilter.FilterMode filterMode = this.filterMode;
        String baseUrl = this.baseUrl;
        Point point = this.pageSize;
        return new NewspaperCoverItem(z, publicationViewModel, newspaper, filterMode, baseUrl, point.x, point.y, this.previewEnabled, this.subscription, this.isSelectable);
    }

    @Override
    public final ThumbnailView createThumbnailView(ViewGroup parent) {
        jp.i_2.f(parent, "parent");
        ThumbnailView createThumbnailView = super.createThumbnailView(parent);
        // The flag is applied after the base class creates the view, so every thumbnail from this
        // adapter carries the same replaceTitleWithDate setting.
        createThumbnailView.setReplaceTitleWithDate(this.replaceTitleWithDate);
        return createThumbnailView;
    }

    @Override
    public final View createView(ViewGroup parent, int i) {
        jp.i_2.f(parent, "parent");
        View inflate;
        // 14 and 15 are the same view types that HeaderViewHolder.unbind checks, which keeps the
        // header layouts paired with their observer cleanup.
        if (i != 14) {
            if (i != 15) {
                inflate = super.createView(parent, i);
            } else {
                inflate = BundleUtils.layoutInflater(parent).inflate(R.layout.publication_details_service_selection, parent, false);
                jp.i_2.e(inflate, "{\n                parent\u2026ent, false)\n            }");
            }
        } else {
            inflate = BundleUtils.layoutInflater(parent).inflate(R.layout.publication_details_autodownload, parent, false);
            jp.i_2.e(inflate, "{\n                parent\u2026ent, false)\n            }");
        }
        return inflate;
    }

    @Override
    public final HubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        jp.i_2.f(parent, "parent");
        // Every view type gets a HeaderViewHolder, not just the headers, and that is what makes
        // the casts in onViewRecycled and onBindViewHolder hold.
        return new HeaderViewHolder(createView(parent, viewType));
    }

    @Override
    public final void onViewRecycled(HubViewHolder holder) {
        jp.i_2.f(holder, "holder");
        // For rows other than 14 and 15, unbind returns false and does nothing, so it can be
        // called for every recycled holder; for headers it removes the observers the bind added.
        super.onViewRecycled(holder);
        ((HeaderViewHolder) holder).unbind(this.viewModel, this.lifecycleOwner);
    }

    public PublicationAdapter(Point pageSize, CompositeDisposable disposable, LifecycleOwner lifecycleOwner, PublicationViewModel viewModel, boolean isBookLicenseController, NewspaperFilter.FilterMode filterMode, boolean replaceTitleWithDate, boolean isSelectable) {
        // viewModel.query serves as the base URL and is read in the super call, which must come
        // first, so viewModel must be non-null on entry. Previews are off, and no license
        // controller or book catalog is passed.
        super(viewModel.query, pageSize, false, disposable, filterMode, null, null);
        jp.i_2.f(disposable, "subscription");
        jp.i_2.f(lifecycleOwner, "lifecycleOwner");
        jp.i_2.f(viewModel, "viewModel");
        jp.i_2.f(filterMode, "mode");
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        this.compact = isBookLicenseController;
        this.replaceTitleWithDate = replaceTitleWithDate;
        this.isSelectable = isSelectable;
    }

    @Override
    public final void onBindViewHolder(HubViewHolder holder, int position) {
        jp.i_2.f(holder, "holder");
        HubItemView hubItemView = (HubItemView) getItem(position);
        // Header items are bound through their holder's observers and skip the base binding
        // entirely; every other item goes to the base class.
        if (hubItemView instanceof HubItemView.ServiceSelectionHeader) {
            ((HeaderViewHolder) holder).bindServiceSelection(this.viewModel, this.lifecycleOwner);
        } else if (hubItemView instanceof HubItemView.AutoDownloadHeader) {
            ((HeaderViewHolder) holder).bindAutoDownload(this.viewModel, this.lifecycleOwner);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
