/*
 * Glide bitmap transformation that fills a pooled bitmap of the requested size with the scaled top
 * band of the source, then passes it to ArticleImageFiles.overlayVideoIcon.
 */
package imagetransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.drm.ArticleImageFiles;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class AddVideoLogoTransformation extends BitmapTransformation {
    /**
     * These bytes form the disk cache key; with equals and the constant hashCode, every instance
     * is interchangeable in Glide's caches.
     */
    public static final byte[] keyBytes = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The band spans the full source width, with its height from the target's height-to-width
        // ratio; e.g. width 400 and target 200x100 give a 400x200 band drawn into 200x100.
        int w = source.getWidth();

        // Falls back to ARGB_8888 when the source reports no config.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Canvas canvas = new Canvas(result);

        // Takes the top part of the source that has the target's aspect ratio.
        canvas.drawBitmap(source, new Rect(0, 0, w, (int) (outHeight * 1.0f / outWidth * w)), new Rect(0, 0, outWidth, outHeight), null);

        canvas.setBitmap(null);

        ArticleImageFiles.overlayVideoIcon(result);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddVideoLogoTransformation;
    }

    @Override
    public int hashCode() {
        return -551847925;
    }
}
