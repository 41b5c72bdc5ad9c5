/*
 * Ties a fragment's collapsing header to its app bar's scroll offset. On each offset change it
 * derives a visibility fraction from how far the bar has collapsed, then uses that fraction to set
 * the icon's and follow button's alpha and scale and the title holder's translation and scale. The
 * header views are read from fields on the fragment, and those fields must be set before the first
 * offset callback arrives.
 */
package app.reading.header;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.ledevoirandroid.R;

import jp.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Horizontal distance, in pixels, that the title holder moves when the bar is fully collapsed.
     */
    public final int maxTranslationX;
    public final DataProviderFragment fragment;

    public AppBarOffsetListener(DataProviderFragment dataProviderFragment, int maxTranslationX) {
        this.fragment = dataProviderFragment;
        this.maxTranslationX = maxTranslationX;
    }

    // Fades and shrinks the header icon as the app bar collapses and slides the title holder sideways
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        DataProviderFragment dataProviderFragment = this.fragment;
        int translation = this.maxTranslationX;
        // The fragment goes through a not-null check under the name this$0.
        Intrinsics.checkNotNullParameter(dataProviderFragment, "this$0");
        float f = 1;
        AppBarLayout layout = dataProviderFragment.appBarLayout;
        if (layout == null) {
            // Each fragment view field is checked before use; an unset field leads to the helper
            // call and then an exception instead of a silent no-op.
            Intrinsics.throwUninitializedPropertyAccessException("appBarLayout");
            throw null;
        }
        // The offset is zero when expanded and minus the scroll range when collapsed, so the
        // fraction runs from 1 down to 0. Example: a range of 200 and an offset of -100 give 0.5.
        float fAbs = f - Math.abs(((float) verticalOffset) / layout.getTotalScrollRange());
        // The title scale runs from about 1.0 expanded to 0.6 collapsed; at a fraction of 0.5 it
        // is 0.8.
        float f2 = 0.6f + (fAbs * 0.39999998f);
        // The slide grows as the bar collapses: with a maximum of 40 and a fraction of 0.5 it is
        // 20, so the translation applied below is -20.
        float f3 = (translation - (translation * fAbs));
        // The icon is looked up inside the app bar passed to the callback, not through a fragment
        // field, so it must be a descendant of that layout.
        View viewFindViewById = appBarLayout.findViewById(R.id.iv_icon);
        viewFindViewById.setAlpha(fAbs);
        viewFindViewById.setScaleX(fAbs);
        viewFindViewById.setScaleY(fAbs);
        View followButton = dataProviderFragment.followButton;
        if (followButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bFollowButton");
            throw null;
        }
        followButton.setAlpha(fAbs);
        View titleHolder = dataProviderFragment.llHolder;
        if (titleHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llHolder");
            throw null;
        }
        titleHolder.setTranslationX(-f3);
        View titleHolder1 = dataProviderFragment.llHolder;
        if (titleHolder1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llHolder");
            throw null;
        }
        titleHolder1.setScaleX(f2);
        View titleHolder2 = dataProviderFragment.llHolder;
        if (titleHolder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llHolder");
            throw null;
        }
        titleHolder2.setScaleY(f2);
    }
}
