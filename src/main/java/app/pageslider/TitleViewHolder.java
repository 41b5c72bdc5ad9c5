/*
 * Holds one title row of the page slider. On phones it restyles the row by how far the row's top
 * is from a point a little above the parent's vertical middle. Rows near that point stay full size
 * with nearly white text, and rows further away shrink and darken. On large screens the row keeps
 * its default look. `item` must be assigned before `updateAppearance` is called, because the
 * method reads `item.selected`.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di3.PressReaderApp;
import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public static final int darkTextColor = Color.parseColor("#262626");
    public static final int accentColor = PressReaderApp.getInstance().applicationContext.getResources().getColor(R.color.pressreader_main_green);

    public final View itemRoot;
    public final TextView titleView;
    public View contentRoot;
    public final ViewGroup parent;
    public PageSliderSection item;

    public TitleViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.itemRoot = itemView;
        this.parent = parent;
        this.contentRoot = itemView.findViewById(R.id.root);
        // Large screens and phones use different text view ids in the row layout, so the view that
        // gets shown depends on the screen class.
        this.titleView = (TextView) itemView.findViewById(AppUtils.isLargeScreen() ? com.appboy.R.id.text : R.id.textPhone);
        this.titleView.setVisibility(View.VISIBLE);
        // On phones the item background is cleared, so only the scaled and tinted content gives
        // visual feedback.
        if (!AppUtils.isLargeScreen())
            itemView.setBackgroundResource(0);
    }

    public final void updateAppearance() {
        if (AppUtils.isLargeScreen())
            return;
        int parentHeight = parent.getMeasuredHeight();
        // Target top position for the row, e.g. parent height 800 px at density 2 gives 400 - 88 =
        // 312.
        int centerOffset = (int) (parentHeight / 2f) - (int) (44 * AppUtils.density);
        float diff = Math.abs(centerOffset - itemView.getTop());
        // With the numbers above, a row whose top is at 312 gives diff 0 and alpha 1, while a top
        // of 0 gives 1 - 312/488 ≈ 0.36; alpha drops below zero once diff exceeds parentHeight -
        // centerOffset.
        float alpha = 1f - (diff / ((parentHeight - centerOffset) * 1f));
        if (item.selected)
            titleView.setTextColor(accentColor);
        else
            titleView.setTextColor((Integer) argbEvaluator.evaluate(alpha, darkTextColor, 0xffffffff));
        contentRoot.setScaleX(alpha);
        contentRoot.setScaleY(alpha);
        // Transparency is all or nothing: any positive alpha keeps the content fully opaque (scale
        // alone shows distance), and zero or negative alpha hides it.
        contentRoot.setAlpha(alpha > 0 ? 1f : 0f);
    }
}
