/*
 * Renders a newspaper's cover through RoundedCoverRenderer without resizing it: processBitmap
 * takes the whole image region and only rounds its corners. The constructor forwards its
 * arguments, putting flag and secondFlag in the base class's first and third boolean slots with
 * false between them.
 */
package app.download;

import android.graphics.Bitmap;

import app.connection.ServiceInfo2;

import jp.Intrinsics;

import ui.cover.RoundedCoverRenderer;
import io.reactivex.disposables.CompositeDisposable;

public final class NewspaperThumbnail extends RoundedCoverRenderer {
    public NewspaperThumbnail(ServiceInfo2 newspaperInfo, CompositeDisposable disposableBag, String baseUrl, int i, int i1, boolean flag, boolean secondFlag) {
        super(newspaperInfo, disposableBag, baseUrl, i, i1, flag, false, secondFlag, null, 256);
        Intrinsics.f(newspaperInfo, "newspaper");
        Intrinsics.f(disposableBag, "subscription");
        Intrinsics.f(baseUrl, "baseUrl");
    }

    @Override
    public final Bitmap processBitmap(Bitmap bitmap) {
        Intrinsics.f(bitmap, "bitmap");
        // The region starts at (0,0) and uses the source's own width and height, so nothing is
        // cropped or scaled.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Intrinsics.e(createBitmap, "createBitmap(bitmap, 0, \u2026map.width, bitmap.height)");
        return roundCorners(createBitmap);
    }
}
