/*
 * Tints a toolbar's background as a RecyclerView scrolls. The colour is blended between the normal
 * and the scrolled toolbar colours by a fraction taken from the list's top scroll position.
 */
package app.collections4;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;
import com.evsanor.ledevoirandroid.R;

import androidx.core.content.ContextCompat;
import jp.Intrinsics;
import com.google.android.material.animation.ArgbEvaluatorCompat;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // While adapter updates are pending the fraction is forced to 0, which yields the plain
        // toolbar colour; otherwise AppUtils computes it from the recycler view and the toolbar
        // height.
        float fK = recyclerView.hasPendingAdapterUpdates() ? 0.0f : AppUtils.getTopScrollFraction(recyclerView, this.toolbar.getHeight());
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        // Both colours are resolved from resources on every scroll callback, so theme changes are
        // picked up without caching.
        int fromBgColor = ContextCompat.getColor(context, R.color.toolbar_bg);
        int toBgColor = ContextCompat.getColor(context, R.color.toolbar_bg_scrolled);
        // The evaluator blends each ARGB channel linearly: fraction 0 gives fromBgColor, 1 gives
        // toBgColor, and 0.5 gives the per-channel midpoint.
        Number number = ArgbEvaluatorCompat.getInstance().evaluate(fK, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(number, "getInstance().evaluate(o…, fromBgColor, toBgColor)");

        int iIntValue = number.intValue();
        this.toolbar.setBackgroundColor(iIntValue);
    }
}
