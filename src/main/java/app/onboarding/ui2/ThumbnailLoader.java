/*
 * Defers thumbnail loading for a view until its next pre-draw pass, when its width is known, then
 * asks the ThumbnailCallback listener to render an image. The view's tag holds the newspaper's
 * hashCode as a binding token. The token is set on request and checked before loading, then again
 * before the bitmap reaches completion, so a view rebound to another newspaper in the meantime
 * drops stale results. While listener is null no render is requested and completion is never
 * called.
 */
package app.onboarding.ui2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import jp.Intrinsics;

import app.oblanex.AssetPackUtils;
import app.imageloader.ImageLoaderManager;
import app.imageloader.IssueThumbnailParams;

import kotlin.Unit;

public final class ThumbnailLoader {
    public ThumbnailCallback listener;

    public final void loadThumbnail(
            final View view,
            final NewspaperInfo newspaperInfo,
            final Function1<? super Bitmap, Unit> completion) 
    {
        Intrinsics.f(view, "view");
        final int hashCode = newspaperInfo.hashCode();
        // Tags the view with this request; a later call for the same view overwrites the tag.
        view.setTag(hashCode);

        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                ViewTreeObserver observer = view.getViewTreeObserver();
                // Removes itself first, so each request fires once even when the tag check below
                // bails out.
                observer.removeOnPreDrawListener(this);

                if (!Intrinsics.a(view.getTag(), hashCode)) {
                    // Returning true lets the frame draw normally.
                    return true;
                }

                final ThumbnailLoader loader2 = ThumbnailLoader.this;
                final NewspaperInfo publication = newspaperInfo;

                Objects.requireNonNull(loader2);

                Intrinsics.f(view, "view");
                Intrinsics.f(publication, "newspaperInfo");
                Intrinsics.f(completion, "completion");

                IssueThumbnailParams params = new IssueThumbnailParams(publication);

                // The requested width is the laid-out width passed through nearestWidthStep, and a
                // low quality image is asked for.
                params.width = AssetPackUtils.nearestWidthStep(view.getWidth());
                ImageLoaderManager.SizeMode sizeMode = ImageLoaderManager.SizeMode.None;
                params.highQuality = false;

                final int tag = publication.hashCode();
                // The tag is set again to the same hash, so the check in the render callback
                // compares against this request.
                view.setTag(tag);

                if (loader2.listener != null) {
                    ThumbnailCallback callback = loader2.listener;
                    // Only deliver the image if the view was not rebound meanwhile
                    callback.render(params, bitmap -> {
                        Intrinsics.f(bitmap, "image");

                        if (Intrinsics.a(view.getTag(), tag)) {
                            completion.invoke(bitmap);
                        }

                        return Unit.INSTANCE;
                    });
                }

                return true;
            }
        });
    }

    /**
     * Implemented by the host to produce a bitmap for the given params and pass it to completion.
     */
    public interface ThumbnailCallback {
        void render(
                IssueThumbnailParams thumbnailParams,
                final Function1<? super Bitmap, Unit> completion);
    }
}
