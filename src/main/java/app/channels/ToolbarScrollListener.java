/*
 * Scroll listener that recolours a toolbar on every scroll event. The new colour lies between two
 * colour resources, at a fraction that AppUtils.getTopScrollFraction computes from the list and
 * the toolbar height.
 */
package app.channels;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;

import app.display.AppUtils;

import jp.Intrinsics;
import com.google.android.material.animation.ArgbEvaluatorCompat;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.f(recyclerView, "recyclerView");
        // Blends the toolbar background towards the scrolled color as the list moves
        float fraction = recyclerView.hasPendingAdapterUpdates() ? 0.0F : AppUtils.getTopScrollFraction(recyclerView, toolbar.getHeight());
        Context context = recyclerView.getContext();
        Intrinsics.e(context, "recyclerView.context");
        int fromBgColor = androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_bg);
        int toBgColor = androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_bg_scrolled);
        // ArgbEvaluatorCompat interpolates each ARGB channel linearly. A fraction of 0 gives
        // toolbar_bg, 1 gives toolbar_bg_scrolled, and 0.5 gives the midpoint of every channel.
        Number number = ArgbEvaluatorCompat.getInstance().evaluate(fraction, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.e(number, "getInstance().evaluate(o\u2026, fromBgColor, toBgColor)");
        toolbar.setBackgroundColor(number.intValue());
    }
}
