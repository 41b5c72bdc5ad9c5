/*
 * Glide bitmap transformation that scales the source to cover the target. It centres horizontally
 * when the source is relatively wider and keeps the top edge otherwise.
 */
package imagetransform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class TopCropInsideTransformation extends BitmapTransformation {
    public static final byte[] keyBytes = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);

    /**
     * Shared by all calls; filtering and dithering smooth the scaled draw.
     */
    public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();

        // Same size returns the source itself without taking a pooled bitmap.
        if (w == outWidth && h == outHeight) {
            return source;
        }

        Matrix m = new Matrix();
        float scale, dx, dy = 0;

        // The cross-multiplied ratio check avoids division; e.g. 400x200 into 100x100 gives 40000
        // > 20000, scale 0.5 and dx -50, cropping equal amounts from each side.
        if (w * outHeight > outWidth * h) {
            scale = (float)outHeight / (float)h;
            dx = (outWidth - w * scale) * 0.5f;
        } else {
            // E.g. 200x400 into 100x100 scales by 0.5 to 100x200, anchored at the top, dropping
            // the bottom half.
            scale = (float)outWidth / (float)w;
            dx = 0;
        }
        m.setScale(scale, scale);
        m.postTranslate((int)(dx + 0.5f), (int)(dy + 0.0f));

        // The RGB_565 fallback has no alpha channel.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.RGB_565;
        Bitmap result = pool.get(outWidth, outHeight, config);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, m, paint);
        canvas.setBitmap(null);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }
}
