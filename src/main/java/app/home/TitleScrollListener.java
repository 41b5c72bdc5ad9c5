/*
 * Offset listener for the home app bar that turns the scroll offset into a collapse fraction. It
 * uses that fraction to scale the toolbar title's text size and, when isNoFeed is true, to slide
 * the title sideways.
 */
package app.home;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;

public final class TitleScrollListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeFragment owner;
    public final float translationFactor;

    public TitleScrollListener(HomeFragment homeFragment, float translationFactor) {
        this.owner = homeFragment;
        this.translationFactor = translationFactor;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        BaseHomeController baseHomeController = this.owner;
        float factor = this.translationFactor;
        HomeFragment.Companion companion = HomeFragment.Companion;
        Intrinsics.checkNotNullParameter(baseHomeController, "this$0");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float collapseFraction = 0.0f;
        // A zero scroll range leaves the fraction at 0, which avoids a division by zero and keeps
        // the full size. With offset -50 and range 200 the fraction is 0.25.
        if (totalScrollRange != 0) {
            collapseFraction = Math.abs(((float) offset) / ((float) totalScrollRange));
        }
        TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(textView, "title");
        // Shrinks the title text size from the large to the small value as the bar collapses.
        if (!(textView.getVisibility() == 0) ? false : true) {
            float smallSize = baseHomeController.paddingSmall;
            // Unit 0 is pixels, and the size is set only while the title is visible. With
            // paddingLarge 30, paddingSmall 20 and fraction 0.25, the size is 10 × 0.75 + 20 =
            // 27.5.
            textView.setTextSize(0, (baseHomeController.paddingLarge - smallSize) * (1 - collapseFraction) + smallSize);
        }
        if (baseHomeController.isNoFeed()) {
            // The shift grows linearly, so factor 40 and fraction 0.25 move the title 10 pixels.
            textView.setTranslationX(factor * collapseFraction);
        }
    }
}
