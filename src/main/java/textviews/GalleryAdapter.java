package textviews;

import android.widget.ImageView;

/**
 * Adapter of the text view's image gallery.
 */
public final class GalleryAdapter {
    public static final class ImageHolder {
        public final ImageView imageView;

        public ImageHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
