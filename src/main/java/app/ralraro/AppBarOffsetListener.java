/*
 * Drives a collapsing header from the app bar's scroll offset. One fraction, measured against the
 * captured bar's total scroll range, sets the icon's alpha and scale, the button's alpha, and the
 * fragment holder's scale and leftward shift. It also shows the follow action only when the bar is
 * fully collapsed.
 */
package app.ralraro;

import android.view.View;
import android.widget.Button;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarLayout appBarLayout;
    public final int maxOffset;
    public final SectionFlowFragment fragment;
    public final Button button;

    public AppBarOffsetListener(AppBarLayout appBarLayout, int maxOffset, SectionFlowFragment fragment, Button button) {
        this.appBarLayout = appBarLayout;
        this.maxOffset = maxOffset;
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        AppBarLayout appBarLayout2 = this.appBarLayout;
        int maxOffset = this.maxOffset;
        SectionFlowFragment fragment = this.fragment;
        View mview =  this.button;
        Intrinsics.f(appBarLayout2, "$appBarLayout");
        Intrinsics.f(fragment, "this$0");
        Intrinsics.f(appBarLayout, "layout");
        // 1 when fully expanded, 0 when fully collapsed
        float fraction = 1 - Math.abs(((float) i) / appBarLayout2.getTotalScrollRange());
        // Scale runs from 0.6 collapsed to 1.0 expanded, and shift runs from maxOffset to 0. For
        // example, range 200 and offset -50 give fraction 0.75 and scale 0.9, and with maxOffset
        // 100 a shift of 25, applied as translationX -25.
        float holderScale = (fraction * 0.39999998f) + 0.6f;
        float holderShift = (-maxOffset * fraction) + ((float) maxOffset);
        // Exact float equality means the follow action turns on only at full collapse.
        fragment.setShowFollow(fraction == 0.0f);
        View imageView = appBarLayout.findViewById(R.id.iv_icon);
        imageView.setAlpha(fraction);
        imageView.setScaleX(fraction);
        imageView.setScaleY(fraction);
        mview.setAlpha(fraction);
        View view = fragment.holder;
        // A null holder ends each of these branches with throw null, which raises a
        // NullPointerException.
        if (view != null) {
            view.setTranslationX(-holderShift);
            View view2 = fragment.holder;
            if (view2 != null) {
                view2.setScaleX(holderScale);
                View view3 = fragment.holder;
                if (view3 != null) {
                    view3.setScaleY(holderScale);
                } else {
                    Intrinsics.n("holder");
                    throw null;
                }
            } else {
                Intrinsics.n("holder");
                throw null;
            }
        } else {
            Intrinsics.n("holder");
            throw null;
        }
    }
}
