/*
 * Animates a collapsing toolbar title. On each app bar offset change, it turns the offset into a
 * collapse fraction from 0 (expanded) to 1 (collapsed). While the title is visible, it slides the
 * title by the owner's titleOffsetX times that fraction and scales its size between the owner's
 * large and small fonts.
 */
package app.fragments2;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final LibrarySeeAllFragment owner;

    public ToolbarOffsetListener(LibrarySeeAllFragment librarySeeAllFragment) {
        this.owner = librarySeeAllFragment;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        LibrarySeeAllFragment fragment = this.owner;
        LibrarySeeAllFragment.Companion companion = LibrarySeeAllFragment.companion;
        Intrinsics.f(fragment, "this$0");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // AppBarLayout reports offsets from 0 down to minus the scroll range, so abs is the
        // collapsed fraction. A bar with no scroll range counts as fully expanded. Example: range
        // 200 and offset -50 give 0.25.
        float abs = totalScrollRange != 0 ? Math.abs(((float) i) / totalScrollRange) : 0.0f;
        TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Intrinsics.e(textView, "title");
        // 0 is View.VISIBLE; a hidden title is left untouched.
        if (textView.getVisibility() == 0) {
            // moves the title and scales its size between the large and the small font as the bar collapses
            textView.setTranslationX(fragment.titleOffsetX * abs);
            // Unit 0 is pixels. With small 18, large 30 and fraction 0.25, the size is 18 + 12 ×
            // 0.75 = 27.
            textView.setTextSize(0, fragment.titleSmallFont + ((fragment.titleLargeFont - fragment.titleSmallFont) * (1 - abs)));
        }
    }
}
