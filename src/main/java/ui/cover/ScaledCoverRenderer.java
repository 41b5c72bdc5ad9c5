/*
 * A cover renderer that, when a build configuration flag is set, scales covers to a target height
 * instead of the thumbnail width. The width is kept at no less than 70% of the thumbnail size.
 * When the flag is off, processing is the same as in RoundedCoverRenderer. In both paths the
 * result is clipped by the shared roundCorners.
 */
package ui.cover;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import app.di3.PressReaderApp;

import app.connection.ServiceInfo2;

import io.reactivex.disposables.CompositeDisposable;

public final class ScaledCoverRenderer extends RoundedCoverRenderer {

    public final boolean scaleToFit;

    public ScaledCoverRenderer(ServiceInfo2 newspaper, CompositeDisposable subscription, String baseUrl, int thumbnailSize, int issueIndex, boolean previewEnabled, boolean smartEnabled) {
        // The mask 384 forces showTitle to false and replaces the null filterMode with All.
        super(newspaper, subscription, baseUrl, thumbnailSize, issueIndex, previewEnabled, smartEnabled, false, null, 384);
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        ServiceInfo2 serviceInfo22 = newspaper;
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // The flag is read once here, so configuration changes after construction do not affect
        // this instance.
        this.scaleToFit = PressReaderApp.getInstance().getAppConfiguration().oemBuildParams.scaleFeaturedThumbnailHeightToPageHeight;
    }

    @Override
    public final Bitmap processBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Bitmap result;
        if (this.scaleToFit) {
            // fit to the target height, but keep at least 70% of the target width
            float scale = (float) getThumbnailOrientation() / bitmap.getHeight();
            // For example, with a target height of 300 and a 100×300 bitmap, the scale is 1 and
            // the width stays 100.
            int scaledWidth = (int) (bitmap.getWidth() * scale);
            int scaledHeight = getThumbnailOrientation();
            int minWidth = (int) (getThumbnailSize() * 0.7);
            // A thumbnail size of 200 gives a minimum width of 140. The 100 from above is raised
            // to 140, and the height grows proportionally to 300×140/100 = 420; roundCorners then
            // crops it back to 300.
            if (scaledWidth < minWidth) {
                scaledHeight = (int) ((float) scaledHeight * minWidth / scaledWidth);
                scaledWidth = minWidth;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(\n    \u2026, false\n                )");
            result = roundCorners(scaled);
        } else {
            // With the flag off, the width-based scaling of the parent applies.
            result = super.processBitmap(bitmap);
        }
        return result;
    }
}
