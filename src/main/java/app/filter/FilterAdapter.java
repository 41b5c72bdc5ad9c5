/*
 * Binds a list of FilterItem entries into fixed-height filter buttons in a RecyclerView, sizing
 * each button from GridLayoutMetrics and the screen class reported by AppUtils. onBindViewHolder
 * first works out a button width, then measures the label with a StaticLayout to choose between a
 * centred, full-width title and a left-aligned title sized to its widest line, and finally picks
 * the icon from the item type. Subscriptions are tracked at two levels: each holder clears its own
 * on every bind, and the adapter clears its set when it is detached from the RecyclerView.
 */
package app.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.CatalogFilters;
import app.catalog.Newspaper;
import app.display.AppUtils;
import app.glide.rx.RxUrlLoadModel;
import app.flags.CountryFlagLoader;
import app.glide.GlideOptions;
import app.observers.ViewClickHandler;
import io.reactivex.disposables.CompositeDisposable;
import app.reader.views.RecyclerAdapterBase;
import app.reader.views.ViewHolderBase;

import com.bumptech.glide.Glide;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterAdapter extends RecyclerAdapterBase {
    /**
     * Shared 2dp inset on every side, in pixels. The static block computes it once when the class
     * is initialized, so it keeps the AppUtils.density value of that moment.
     */
    public static final Rect padding = new Rect();
    public final Context context;
    public List<FilterItem> items;
    public FilterListener listener;
    public final GridLayoutMetrics layoutMetrics;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    static {
        padding.set((int) (2.0f * AppUtils.density), (int) (2.0f * AppUtils.density), (int) (2.0f * AppUtils.density), (int) (2.0f * AppUtils.density));
    }

    public FilterAdapter(Context context, List<FilterItem> list, GridLayoutMetrics gridLayoutMetrics) {
        this.context = context;
        this.layoutMetrics = gridLayoutMetrics;
        CatalogFilters.createAllFilter();
        this.items = list;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemCount() {
        // items must be set before the adapter is queried; an empty list shows no buttons.
        return this.items.size();
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared before delegating to the base class, so no adapter-level subscription outlives
        // the attachment.
        this.subscriptions.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.filter_button, (ViewGroup) null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
        // Recycled holders are rebound to new positions, so anything subscribed for the previous
        // item is dropped first.
        filterViewHolder.subscriptions.clear();
        View view = filterViewHolder.itemView;
        // -2 is WRAP_CONTENT. The width is reset on every bind because the country branch below
        // may have fixed a recycled view to a computed width.
        view.getLayoutParams().width = -2;
        FilterItem filterItem = this.items.get(i);
        int itemWidth;
        if (AppUtils.isLargeScreen()) {
            itemWidth = this.layoutMetrics.itemWidth;
        } else {
            // Small screens aim for about 2.25 buttons per screen width. When all items together
            // would be narrower than the screen, the width minus twice (horizontalPadding - 8dp)
            // is shared among them instead. Example at 1080px, density 3, padding 42px, two items:
            // 2 × 480 = 960 < 1080, available is 1080 - 2 × (42 - 24) = 1044, and 1044 / 480
            // truncates to 2, so each gets 522px. With three items 1440 ≥ 1080, so 480 stays.
            float screenWidth = (float) this.layoutMetrics.screenWidth;
            float width = screenWidth / 2.25f;
            if (((float) getItemCount()) * width < screenWidth) {
                float available = screenWidth - ((((float) this.layoutMetrics.horizontalPadding) - (AppUtils.density * 8.0f)) * 2.0f);
                width = available / ((float) Math.min(getItemCount(), (int) ((1.0f * available) / width)));
            }
            itemWidth = (int) width;
        }
        // Total horizontal margin in dp: 40 on large screens, 20 otherwise.
        float margin = (float) ((AppUtils.isLargeScreen() ? 20 : 10) * 2);
        // Width left for text is the item width minus the margin, the shared padding and a further
        // 36dp, clamped at zero. Continuing the 522px example: 522 - 60 - 6 - 6 = 450, then 450 -
        // 108 = 342px.
        int textWidth = Math.max(0, (int) (((float) ((int) (((float) itemWidth) - margin * AppUtils.density - padding.left - padding.right))) - AppUtils.density * 36.0f));
        TextView titleView = filterViewHolder.titleView;
        String[] words = filterItem.label.split(" ");
        // The uppercase label is laid out at that width with no extra spacing, only to measure it.
        // Its line count and line widths drive the choices below.
        StaticLayout staticLayout = new StaticLayout(filterItem.label.toUpperCase(), titleView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        int centered;
        // Centred layout applies to items other than type 2, which FilterListBuilder gives to
        // countries. It also applies to labels that need more lines than they have words, because
        // then a word had to break. MATCH_PARENT (-1) width and unlimited lines let that text wrap
        // freely.
        if (filterItem.type != 2 || staticLayout.getLineCount() > words.length) {
            titleView.setGravity(Gravity.CENTER);
            titleView.getLayoutParams().width = -1;
            titleView.setMaxLines(Integer.MAX_VALUE);
            centered = 1;
        } else {
            // Otherwise the title is left-aligned and exactly as wide as its widest measured line,
            // plus one pixel to absorb truncation of the float width.
            titleView.setGravity(Gravity.NO_GRAVITY);
            float maxLineWidth = 0.0f;
            for (int line = 0; line < staticLayout.getLineCount(); line++) {
                maxLineWidth = Math.max(maxLineWidth, staticLayout.getLineWidth(line));
            }
            titleView.getLayoutParams().width = (int) (maxLineWidth + 1.0f);
            // Single-word labels and large screens keep the measured line count. Multi-word labels
            // on small screens are allowed at least two lines.
            if (AppUtils.isLargeScreen() || words.length <= 1) {
                titleView.setMaxLines(staticLayout.getLineCount());
            } else {
                titleView.setMaxLines(Math.max(2, staticLayout.getLineCount()));
            }
            // With more than two items on a small screen, the whole button shrinks to the title
            // width plus a fixed 37dp and 32dp instead of using the computed itemWidth.
            if (!AppUtils.isLargeScreen() && this.items.size() > 2) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = titleView.getLayoutParams().width + (int) (37 * AppUtils.density) + (int) (32 * AppUtils.density);
            }
            centered = 0;
        }
        // The layout params were changed in place rather than reassigned, so a layout pass has to
        // be requested for them to take effect.
        titleView.requestLayout();
        titleView.setText(filterItem.label);
        // 8 is View.GONE: the counter and icon start hidden, and only the branches below make the
        // icon visible (0 is View.VISIBLE).
        filterViewHolder.counterView.setVisibility(8);
        filterViewHolder.iconView.setTag(null);
        filterViewHolder.iconView.setVisibility(8);
        // Types 6 and 7 show a chevron. A colour of -1 with SRC_ATOP tints it opaque white.
        if (filterItem.type == 6 || filterItem.type == 7) {
            filterViewHolder.iconView.setVisibility(0);
            filterViewHolder.iconView.setImageResource(R.drawable.ic_chevron_left);
            filterViewHolder.iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else if (filterItem.type == 1) {
            filterViewHolder.iconView.setVisibility(0);
            if (filterItem.filter.mode == NewspaperFilter.FilterMode.Free) {
                filterViewHolder.iconView.setImageResource(R.drawable.ic_free);
            } else {
                filterViewHolder.iconView.setImageResource(filterItem.filter.type == Newspaper.PublicationType.Magazine ? R.drawable.ic_magazine : R.drawable.ic_newspaper);
            }
            filterViewHolder.iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else if (filterItem.type == 2 && centered == 0 && !TextUtils.isEmpty(filterItem.label) && filterItem.filter.country != null) {
            filterViewHolder.iconView.setColorFilter(null);
            filterViewHolder.iconView.setVisibility(0);
            int size = (int) (30 * AppUtils.density);
            Glide.with(filterViewHolder.iconView)
                    .load(new RxUrlLoadModel(new CountryFlagLoader().load(filterItem.filter.country), filterItem.filter.country.isoCode))
                    .apply(new GlideOptions().override(size, size))
                    .into(filterViewHolder.iconView);
        }
        // The click handler is replaced on every bind, so a recycled view always reports the item
        // it now shows.
        filterViewHolder.itemView.setOnClickListener(new ViewClickHandler(this, filterItem, 1));
    }

    public interface FilterListener {
    }

    public final class FilterViewHolder extends ViewHolderBase {
        public CompositeDisposable subscriptions = new CompositeDisposable();
        public TextView titleView;
        public TextView counterView;
        public ImageView iconView;

        public FilterViewHolder(View view) {
            super(view);
            // Views are looked up by IDs from library resource classes. The item view is then
            // forced to wrap its width at a fixed 48dp height.
            this.titleView = (TextView) view.findViewById(com.appboy.R.id.title);
            this.counterView = (TextView) view.findViewById(R.id.counter);
            this.iconView = (ImageView) view.findViewById(com.appboy.ui.R.id.image);
            this.counterView.setTextSize(10.0f);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * AppUtils.density)));
            // Counter padding is 5dp on the right, and 3dp (large screens) or 1dp at the bottom.
            this.counterView.setPadding(0, 0, (int) (5 * AppUtils.density), (int) ((AppUtils.isLargeScreen() ? 3 : 1) * AppUtils.density));
        }

        @Override
        public final void bind() {
            // Resets the same per-holder state that onBindViewHolder clears at its start.
            this.iconView.setTag(null);
            this.subscriptions.clear();
        }
    }
}
