/*
 * Glide target used only to measure a cover: on load it fills the host's still-empty imageBounds
 * from the drawable's intrinsic size and lays the cover out again, without displaying the image.
 */
package app.article.view;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageSizeTarget extends SimpleTarget {
    public final NewspaperViewHolder host;

    public ImageSizeTarget(NewspaperViewHolder host) {
        this.host = host;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Drawable image = (Drawable) obj;
        if (host.imageBounds.width() == 0 || host.imageBounds.height() == 0) {
            // Left and top stay 0, so right and bottom become the width and height.
            host.imageBounds.right = image.getIntrinsicWidth();
            host.imageBounds.bottom = image.getIntrinsicHeight();
            host.layoutCover();
        }
    }
}
