/*
 * Loads a gallery image from a path on a pool thread, scales it to the requested width keeping its
 * aspect ratio, and posts it to the ImageView if the view still shows that path.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.issue2.MediaItem;

public final class LoadGalleryItemTask extends BitmapTask {

    public final String path;
    public final int width;

    public LoadGalleryItemTask(ImageView imageView, String path, int width) {
        super("LoadGalleryItemTask");
        this.path = path;
        this.width = width;
        holder.bind(imageView, path, false);
    }

    @Override
    public void run() {
        Bitmap bitmap = MediaItem.loadBitmap(path);
        if (bitmap == null) {
            return;
        }

        if (width > 0) {
            // For an 800x600 image and width 200, scaleFactor is 0.25 and the result is 200x150;
            // with width 0 or less nothing is posted.
            float scaleFactor = 1.0f * width / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, width, (int) (bitmap.getHeight() * scaleFactor), true);
            holder.setBitmap(bitmap);
        }
    }
}
