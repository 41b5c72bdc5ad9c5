/*
 * A publication adapter for a featured row. It restyles each thumbnail view it creates, adds a
 * "more" tile sized like the thumbnails, binds calendar items with their own click routing and
 * network-dependent dimming, and renders each newspaper's cover at the page size with the
 * adapter's offline flag. All other view types and items go through the base adapter unchanged.
 */
package app.lordelor;

import app.catalog.ui.BasePublicationAdapter;
import app.catalog.ui.PublicationsAdapter;

import android.content.res.TypedArray;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.catalog.Newspaper;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.connection.NetworkUtils;

import ui.cover.RoundedCoverRenderer;
import ui.cover.ScaledCoverRenderer;

import app.display.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class FeaturedThumbnailAdapter extends BasePublicationAdapter {
    /**
     * Passed to every cover renderer made in toPublicationItem.
     */
    public final boolean offline;
    /**
     * Receives clicks on calendar items. It is read when the click happens, so it can be set or
     * replaced after binding; while it is null, those clicks are ignored.
     */
    public ItemClickListener listener;
    public boolean compact;

    public FeaturedThumbnailAdapter(String baseUrl, Point pageSize, CompositeDisposable subscription,
                                    boolean offline, NewspaperFilter.FilterMode mode) {
        super(baseUrl, pageSize, true, subscription, mode, null, 96);
        this.offline = offline;
    }

    @Override
    public final ThumbnailView createThumbnailView(ViewGroup parent) {
        ThumbnailView tv = super.createThumbnailView(parent);
        // Whether the control panel shows comes from a boolean resource.
        tv.setShowControlPanel(tv.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));
        // Converts 4 dp to pixels and truncates the result: density 2.625 gives 10.5, which
        // becomes 10.
        tv.findViewById(R.id.thumbnail_frame).setElevation((int) (4 * AppUtils.density));

        TypedArray ta = tv.getContext().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        // When the theme does not define the attribute, the colour falls back to -1, which is
        // opaque white as an ARGB int.
        int color = ta.getColor(0, -1);
        // The TypedArray must be recycled after reading and must not be used once recycled.
        ta.recycle();
        ((TextView) tv.findViewById(com.appboy.R.id.title)).setTextColor(color);
        ((TextView) tv.findViewById(R.id.date)).setTextColor(tv.getResources().getColor(R.color.publications_home_subtitle));
        ((DownloadProgressView) tv.findViewById(R.id.download_progress)).setButtonColor(R.color.publications_home_button);

        return tv;
    }

    @Override
    public final View createView(ViewGroup parent, int viewType) {
        View v = null;
        // view type 17 shows the "more" tile sized like a thumbnail
        if (viewType == 17) {
            MoreView moreView = new MoreView(parent.getContext(), null);
            v = moreView;
            View thumbnail = moreView.findViewById(R.id.thumbnail);
            // The tile's thumbnail takes the exact page size used for covers, so it lines up with
            // the neighbouring thumbnails.
            thumbnail.getLayoutParams().width = pageSize.x;
            thumbnail.getLayoutParams().height = pageSize.y;
        } else {
            v = super.createView(parent, viewType);
        }
        return v;
    }

    @Override
    public void onBindViewHolder(PublicationsAdapter.HubViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        HubItemView item = (HubItemView) getItem(position);
        // Calendar items skip the base binding entirely and only get their alpha and click
        // listener set here.
        if( item instanceof HubItemView.Calendar ){
            // Connectivity is read only at bind time: offline gives alpha 0.5, and the view keeps
            // that alpha until it is bound again.
            holder.itemView.setAlpha(NetworkUtils.isConnected() ? 1f : 0.5f);
            holder.itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(view);
                }
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Callback that receives the clicked calendar item's view.
     */
    public interface ItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public final RoundedCoverRenderer toPublicationItem(Newspaper newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // Each cover is scaled to the same pageSize width and height used for the "more" tile.
        return new ScaledCoverRenderer(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, offline, false);
    }
}
