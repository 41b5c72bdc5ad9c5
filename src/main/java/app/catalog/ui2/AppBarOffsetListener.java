/*
 * Moves the overlay sideways in step with how far the app bar has collapsed, using the bound
 * catalog views and a fixed translation factor.
 */
package app.catalog.ui2;

import com.google.android.material.appbar.AppBarLayout;

import binding.CatalogBinding;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final CatalogBinding binding;
    public final float translationFactor;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        CatalogBinding binding = this.binding;
        float factor = this.translationFactor;
        float scrollRange = (float)appBarLayout.getTotalScrollRange();
        boolean isZeroRange;
        // A zero scroll range would make the fraction below divide by zero, so a zero range also
        // turns the translation off.
        if (scrollRange == 0.0F) {
            isZeroRange = true;
        } else {
            isZeroRange = false;
        }

        // Visibility 0 is View.VISIBLE. While the title container is hidden, the overlay keeps its
        // last translation. Example: range 200 and offset -50 give 0.25, and a factor of 80 shifts
        // the overlay 20 pixels.
        if (!isZeroRange && binding.titleContainer.getVisibility() == 0) {
            float fraction = Math.abs((float)verticalOffset / scrollRange);
            binding.overlay.setTranslationX(fraction * factor);
        }

    }

    public AppBarOffsetListener(CatalogBinding binding, float translationFactor) {
        this.binding = binding;
        this.translationFactor = translationFactor;
    }

}
