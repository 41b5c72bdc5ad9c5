/*
 * Property-animator evaluator that moves a clear rounded window between two RectFs and darkens
 * everything around it. Each call interpolates the rect and erases maskBitmap. It then fills
 * everything outside the rounded rect with translucent black, invalidates fogView so it redraws,
 * and returns the interpolated rect as the animated value.
 */
package app.preview;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import jp.i_2;

/**
 * This evaluator can be used to perform type interpolation between two rects.
 */
public final class FogRectEvaluator implements TypeEvaluator {

    public final Bitmap maskBitmap;
    public final ImageView fogView;

    public FogRectEvaluator(ImageView pagePreviewFog, Bitmap maskBitmap) {
        i_2.f(pagePreviewFog, "pagePreviewFog");
        this.fogView = pagePreviewFog;
        this.maskBitmap = maskBitmap;
    }

    @Override
    public Object evaluate(float fraction, @NonNull Object startValue, @NonNull Object endValue) {
        i_2.f(startValue, "startValue");
        i_2.f(endValue, "endValue");
        final RectF rectStart = (RectF) startValue;
        final RectF rectEnd = (RectF) endValue;

        // Each delta is truncated to whole pixels before the start is added: at fraction 0.5,
        // going from left 10 to 15 gives 10 + (int) 2.5 = 12.
        float x = rectStart.left + (int) (fraction * (rectEnd.left - rectStart.left));
        float y = rectStart.top + (int) (fraction * (rectEnd.top - rectStart.top));
        // w and h hold the right and bottom edges, which is how the RectF below takes them.
        float w = rectStart.right + (int) (fraction * (rectEnd.right - rectStart.right));
        float h = rectStart.bottom + (int) (fraction * (rectEnd.bottom - rectStart.bottom));

        final RectF sectionOnScreen = new RectF(x, y, w, h);

        // The corner radius is in raw pixels, not scaled by density.
        int cornerRadius = 4; //px
        Path path = new Path();
        path.addRoundRect(sectionOnScreen, cornerRadius, cornerRadius, Path.Direction.CW);

        // The Canvas draws straight into maskBitmap, which must be mutable for this constructor.
        Canvas canvas = new Canvas(maskBitmap);
        // CLEAR mode first wipes the previous frame's fog to fully transparent pixels.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // API 26 and later use clipOutPath; older versions get the same outside-only clip from XOR
        // against the full canvas.
        if (Build.VERSION.SDK_INT >= 26) {
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }

        // Alpha 136 of 255 gives about 53 percent black outside the window.
        int alpha = 136;
        canvas.drawARGB(alpha, 0, 0, 0);

        fogView.invalidate();

        return sectionOnScreen;
    }
}
