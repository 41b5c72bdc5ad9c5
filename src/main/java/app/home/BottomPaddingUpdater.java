/*
 * Two-argument callback that sets the bottom padding of the root view's recycler_view from its
 * second integer argument and keeps the other three sides.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.display.AppUtils;

import com.evsanor.ledevoirandroid.R;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class BottomPaddingUpdater extends Lambda implements Function2 {
    public final View rootView;

    public BottomPaddingUpdater(View view) {
        super(2);
        this.rootView = view;
    }

    @Override // ip.Function2
    public final Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        int intValue = ((Number) second).intValue();
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
        // The value is multiplied by AppUtils.density and truncated to an int: 56 with 2.0 gives
        // 112, and 10 with 1.5 gives 15.
        recyclerView.setPadding(recyclerView.getPaddingStart(), recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(), (int) (((float) intValue) * AppUtils.density));
        return Unit.INSTANCE;
    }
}
