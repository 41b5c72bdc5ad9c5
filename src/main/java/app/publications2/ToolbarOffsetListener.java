package app.publications2;

import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Follows the app bar's collapse offset and slides the publications title to match.
 */
public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PublicationsToolbar toolbar;

    public ToolbarOffsetListener(PublicationsToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // 0 when expanded and 1 when fully collapsed; a zero range gives 0.
        float fraction = totalScrollRange != 0 ? Math.abs(((float) offset) / totalScrollRange) : 0.0f;
        toolbar.toolbarTitle.setTranslationX(toolbar.getTitleOffsetX() * fraction);
    }
}
