/*
 * Lists regions as rows showing a title and an item count, using the language item layout for each
 * row. The list passed in is held as is and defines the rows. Each row's click listener is built
 * from this adapter and that row's region, and OnRegionClickListener lets a host receive the
 * clicked region.
 */
package app.catalog.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.publications.model.Region;

import java.util.List;

public final class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {

    /**
     * Null until the host assigns it.
     */
    public OnRegionClickListener listener;

    public final List<Region> regions;

    public RegionAdapter(final List<Region> regions) {
        this.regions = regions;
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        Region region = this.regions.get(position);

        holder.titleView.setText(region.getTitle());
        // Counts show as raw digits with no locale grouping.
        holder.countView.setText(String.valueOf(region.getItemsCount()));
        // Set on every bind, so a reused row never keeps the listener of the region it showed
        // before.
        holder.itemView.setOnClickListener(new com.appboy.ui.widget.a_2(this, region, 8));
    }

    @Override
    public RegionAdapter.RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_store_language_item, parent, false);

        return new RegionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public interface OnRegionClickListener {
        void onRegionClick(Region region);
    }

    public final class RegionViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView countView;

        public RegionViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(com.appboy.R.id.title);
            countView = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
