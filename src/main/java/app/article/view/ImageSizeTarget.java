package app.article.view;

import android.graphics.drawable.Drawable;

/**
 * Loaded only to learn the cover's intrinsic size, which then drives layoutCover.
 */
public final class ImageSizeTarget extends s4.h_2 {
    public final NewspaperViewHolder host;

    public ImageSizeTarget(NewspaperViewHolder host) {
        this.host = host;
    }

    @Override
    public void c(Object obj, t4.d_2 transition) {
        Drawable image = (Drawable) obj;
        // The bounds are filled only once; a later or larger load does not overwrite a known size.
        if (host.imageBounds.width() == 0 || host.imageBounds.height() == 0) {
            host.imageBounds.right = image.getIntrinsicWidth();
            host.imageBounds.bottom = image.getIntrinsicHeight();
            host.layoutCover();
        }
    }
}
