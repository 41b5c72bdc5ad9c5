/*
 * Glide bitmap transformation that scales the source to the target width and draws it from the
 * top, so only the height decides what is cut.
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

public final class TopCropTransformation extends BitmapTransformation {
    public static final byte[] keyBytes = "PR_TopCropTransformation".getBytes(Key.CHARSET);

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
        // Height is never consulted; e.g. 200x300 into 100x100 scales by 0.5 to 100x150 and the
        // lowest 50 rows fall outside, while a shorter result leaves rows under the image undrawn.
        float scale = (float) outWidth / (float)w;

        m.setScale(scale, scale);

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
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        // The constant hash matches equals, which treats every instance as equal.
        return -660349615;
    }
}
