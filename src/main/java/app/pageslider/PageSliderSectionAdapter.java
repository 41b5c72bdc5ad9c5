/*
 * Base RecyclerView adapter listing the controller's sections. On construction it measures each
 * section's label with one throwaway holder, stores the result on the section and sums it into
 * totalHeight. Binding marks a section selected when it contains the controller's current page and
 * colours its title to match. Subclasses decide what a tap on a section does.
 */
package app.pageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appboy.ui.inappmessage.views.a_2;
import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;

import app.display.AppUtils;
import app.issue2.IssuePage;

public abstract class PageSliderSectionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final PageSliderController slider;
    public final a_2 clickListener = new a_2(this, 16);
    public int totalHeight;

    public PageSliderSectionAdapter(Context context, PageSliderController slider) {
        this.context = context;
        this.slider = slider;
        measureSections();
        setHasStableIds(true);
    }

    /**
     * Must run again if the labels or the controller's handlers change, since the stored sizes and
     * the total are only computed here.
     */
    public final void measureSections() {
        totalHeight = 0;

        Point screenSize = AppUtils.getScreenSize(context);
        int outp = View.MeasureSpec.UNSPECIFIED;
        // One holder is reused to measure every section; it is never shown.
        TitleViewHolder testView = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        testView.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (PageSliderSection sec : this.slider.handlers) {
            testView.item = sec;
            testView.titleView.setText(sec.label);
            testView.itemView.setTag(testView);
            // On large screens the width measured with no limits is stored; otherwise the height,
            // measured with width capped at the screen width.
            if (AppUtils.isLargeScreen()) {
                testView.itemView.measure(outp, outp);
                sec.height = testView.itemView.getMeasuredWidth();
            } else {
                testView.itemView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.AT_MOST), outp);
                sec.height =  testView.itemView.getMeasuredHeight();
            }
            totalHeight += sec.height;
        }
    }

    public final PageSliderSection sectionAt(int idx) {
        return this.slider.handlers.get(idx);
    }

    @Override
    public final int getItemCount() {
        return this.slider.handlers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder tvHolder = (TitleViewHolder) holder;
        tvHolder.item = this.slider.handlers.get(position);
        tvHolder.titleView.setText(tvHolder.item.label);
        tvHolder.itemView.setTag(tvHolder);

        IssuePage currentPage = this.slider.getCurrentPage();
        // The selection flag is written back onto the shared section object each time a row is
        // bound.
        tvHolder.item.selected = tvHolder.item.containsPage(currentPage);

        tvHolder.itemRoot.setSelected(tvHolder.item.selected);
        // Selected titles use the holder's accent colour, others white.
        tvHolder.titleView.setTextColor(tvHolder.item.selected ? TitleViewHolder.accentColor : Color.WHITE);
        tvHolder.updateAppearance();
    }

    public abstract void onSectionTapped(TitleViewHolder holder);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TitleViewHolder viewHolder = new TitleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.page_slider_section, null), parent);
        viewHolder.itemView.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, matching the stable-ids setting in the constructor.
        return position;
    }
}
