/*
 * Glide target that shows a loaded cover bitmap in a view holder: when the bitmap arrives it
 * switches the image to matrix scaling, sets the bitmap, and raises both the card's elevation and
 * its maximum elevation.
 */
package app.payment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.display.AppUtils;

import views.CoverViewHolder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverImageTarget extends CustomTarget {
    public final CoverViewHolder binding;

    public CoverImageTarget(CoverViewHolder binding) {
        this.binding = binding;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Object o, Transition transition) {
        Bitmap resource = (Bitmap)o;
        this.binding.image.setScaleType(ImageView.ScaleType.MATRIX);
        this.binding.image.setImageBitmap(resource);
        // The 20 is scaled by screen density and truncated to an int, so a density of 2.0 gives 40
        // pixels.
        this.binding.card.setCardElevation((int)((float)20 * AppUtils.density));
        this.binding.card.setMaxCardElevation((int)((float)20 * AppUtils.density));
    }
}
