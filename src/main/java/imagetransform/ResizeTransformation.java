/*
 * Glide bitmap transformation that scales any input to the fixed width and height given at
 * construction.
 */
package imagetransform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import jp.i_2;

public final class ResizeTransformation extends BitmapTransformation {
    public final int width;
    public final int height;

    /**
     * Values are used as the output size in pixels; createScaledBitmap rejects zero or negative
     * sizes.
     */
    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        i_2.f(messageDigest, "messageDigest");
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        i_2.f(pool, "pool");
        i_2.f(toTransform, "toTransform");
        // The requested outWidth, outHeight and the pool are ignored, aspect ratio is not kept,
        // and filter false gives unsmoothed sampling.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, width, height, false);
        i_2.e(bitmap, "createScaledBitmap(toTra…rm, width, height, false)");
        return bitmap;
    }
}
