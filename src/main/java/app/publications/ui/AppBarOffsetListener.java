/*
 * Slides the details fragment's masthead text sideways as the app bar collapses. The bar's
 * vertical offset becomes a collapse fraction, which is scaled by the fragment's toolbarOffset.
 */
package app.publications.ui;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import jp.Intrinsics;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PublicationDetailsFragment owner;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        PublicationDetailsFragment publicationDetailsFragment = this.owner;
        PublicationDetailsFragment.Factory factory = PublicationDetailsFragment.FACTORY;
        Intrinsics.f(publicationDetailsFragment, "this$0");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A bar with no scroll range would divide by zero, so the text is left where it is.
        if (totalScrollRange == 0) return;
        // The offset runs from 0 down to minus the range. For example, an offset of -150 with a
        // range of 300 gives 0.5, so the text moves half of toolbarOffset.
        float fraction = Math.abs((float)offset / totalScrollRange);
        View mastheadText = publicationDetailsFragment.mastheadText;
        if (mastheadText == null) return;
        mastheadText.setTranslationX(fraction * publicationDetailsFragment.toolbarOffset);
    }

    public AppBarOffsetListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.owner = publicationDetailsFragment;
    }
}
