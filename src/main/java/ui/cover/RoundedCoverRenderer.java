/*
 * Prepares newspaper cover thumbnails: a downloaded bitmap is scaled to the thumbnail width and
 * clipped to a rounded rectangle. The radius comes from a dimension resource. The mask constructor
 * fills defaults and delegates to the full constructor, which hands everything to
 * NewspaperItemClickHandler. processBitmap is the hook that does the scaling. roundCorners is
 * public so ScaledCoverRenderer can reuse the crop and clip after its own scaling.
 */
package ui.cover;

import app.download.NewspaperItemClickHandler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import kotlin.jvm.internal.Intrinsics;

import app.di3.PressReaderApp;

import app.connection.ServiceInfo2;

import io.reactivex.disposables.CompositeDisposable;

public class RoundedCoverRenderer extends NewspaperItemClickHandler {

    public final float cornerRadius;

    // bits of defaultsMask select default values for the optional arguments
    public RoundedCoverRenderer(ServiceInfo2 newspaper, CompositeDisposable subscription, String baseUrl, int thumbnailSize, int issueIndex, boolean previewEnabled, boolean smartEnabled, boolean showTitle, NewspaperFilter.FilterMode filterMode, int defaultsMask) {
        // Bits 32, 64 and 128 force previewEnabled, smartEnabled and showTitle to false, and bit
        // 256 replaces filterMode with All. For example, 384 sets bits 128 and 256.
        this(newspaper, subscription, baseUrl, thumbnailSize, issueIndex, (defaultsMask & 32) != 0 ? false : previewEnabled,
                (defaultsMask & 64) != 0 ? false : smartEnabled, (defaultsMask & 128) != 0 ? false : showTitle,
                (defaultsMask & 256) != 0 ? NewspaperFilter.FilterMode.All : filterMode);
    }

    public RoundedCoverRenderer(
            ServiceInfo2 newspaper,
            CompositeDisposable subscription,
            String baseUrl,
            int thumbnailSize,
            int issueIndex,
            boolean previewEnabled,
            boolean smartEnabled,
            boolean showTitle,
            NewspaperFilter.FilterMode filterMode
    ) {
        // The superclass receives the arguments before the null checks below run, because Java
        // requires the super call to come first.
        super(newspaper, subscription, baseUrl, thumbnailSize, issueIndex, previewEnabled, smartEnabled, showTitle, filterMode);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(filterMode, "mode");
        // The radius is read once from application resources at construction, so PressReaderApp
        // must already be initialised.
        this.cornerRadius = PressReaderApp.getInstance().applicationContext.getResources()
                .getDimension(com.evsanor.ledevoirandroid.R.dimen.publications_cell_corner_radius);
    }

    @Override
    public Bitmap processBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int targetWidth = getThumbnailSize();
        float width = bitmap.getWidth();
        // Width is a float, so this is floating-point division. A 400×600 bitmap with thumbnail
        // size 200 gives a scale of 0.5 and a height of 300.
        float scale = targetWidth / width;
        int height = (int) (bitmap.getHeight() * scale);
        int scaledWidth = getThumbnailSize();
        int minHeight = getThumbnailOrientation();
        // Heights below getThumbnailOrientation are raised to it, which stretches the image
        // vertically rather than keeping the aspect ratio. For example, 300 becomes 350 when that
        // value is 350.
        if (height < minHeight) {
            height = minHeight;
        }
        // Passing false as the filter flag gives unfiltered scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, height, false);
        Intrinsics.checkNotNullExpressionValue(scaled, "scaledBitmap");
        // Because height is now at least getThumbnailOrientation and roundCorners crops to at most
        // that value, the output height always equals getThumbnailOrientation.
        return roundCorners(scaled);
    }

    public final Bitmap roundCorners(Bitmap bitmap) {
        int bitmapHeight = bitmap.getHeight();
        // Bitmaps taller than getThumbnailOrientation are cut down to it, keeping the top rows. A
        // 500-pixel-high bitmap with value 350 keeps rows 0 to 349.
        if (bitmapHeight <= getThumbnailOrientation()) {
            bitmapHeight = bitmap.getHeight();
        } else {
            bitmapHeight = getThumbnailOrientation();
        }
        Bitmap srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmapHeight);
        // ARGB_8888 gives an alpha channel, so the clipped corners can be transparent.
        Bitmap bitmap2 = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // With SRC_IN set after the rounded rectangle is painted, the cover is drawn only where
        // that rectangle has alpha. This order is what leaves the corners empty.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, rect, rect, paint);
        // Detaches the canvas from the output bitmap once drawing is done.
        canvas.setBitmap(null);
        Intrinsics.checkNotNullExpressionValue(bitmap2, "output");
        return bitmap2;
    }
}
