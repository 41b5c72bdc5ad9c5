/*
 * Takes a thumbnail base string from an Rx stream and starts the cover loads for a
 * NewspaperViewHolder. When the holder's imageBounds are still zero-width, it first sends a small
 * request to an ImageSizeTarget, which records the real size and lays the cover out again. It also
 * builds a wider copy to serve as the Glide thumbnail. The full-size request then loads into a new
 * ImageTarget stored on the host, so recycle or the next bind can clear it.
 */
package app.article.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.oblanex.AssetPackUtils;
import app.imageloader.IssueThumbnailParams;
import app.imageloading.ImageLoaderModule;
import app.imageloading.ThumbnailImage;
import com.bumptech.glide.load.model.GlideUrl;
import io.reactivex.functions.Consumer;

public final class CoverImageConsumer implements Consumer<String> {
    public final NewspaperViewHolder host;
    public final Context context;
    public final IssueThumbnailParams request;
    public final boolean useAnimation;

    @Override
    public void accept(String thumb) {
        // TextUtils.isEmpty is true for null as well as "", so neither starts a load, and any
        // earlier targets are left as they are.
        if (!TextUtils.isEmpty(thumb)) {
            // The earlier size probe is released before the field is replaced, so two probes are
            // never held at once.
            ImageLoaderModule.clearTarget(context, host.sizeTarget);
            host.sizeTarget = null;
            GlideUrl lowResolution = null;
            if (host.imageBounds.width() == 0) { //image size is unknown - load low resolution to be able to compute final size
                // The request is cloned so the width changes below leave the full-size request
                // untouched.
                IssueThumbnailParams lowResRequest = (IssueThumbnailParams) request.clone();
                // Only the aspect ratio of this copy is used, by ImageSizeTarget.
                lowResRequest.width = AssetPackUtils.nearestWidthStep(1);
                GlideUrl fakeLoResImage = ThumbnailImage.createWithThumbnail(thumb, lowResRequest.buildUrlParams());
                RequestBuilder<Drawable> buffer = Glide.with(context).load(fakeLoResImage);
                host.sizeTarget = new ImageSizeTarget(host);
                buffer.into(host.sizeTarget);

                // The clone is reused for a wider copy after the probe URL was already built, so
                // the probe keeps its own width.
                lowResRequest.width = AssetPackUtils.nearestWidthStep(80);
                lowResolution = ThumbnailImage.createWithThumbnail(thumb, lowResRequest.buildUrlParams());
            }

            GlideUrl hiResImage = ThumbnailImage.createWithThumbnail(thumb, request.buildUrlParams());
            // lowResolution is set only on the unknown-size path above.
            RequestBuilder<Drawable> builder = Glide.with(context).load(hiResImage)
                    .thumbnail(Glide.with(context).load(lowResolution));
            // Stored on the host so bindNewspaper and recycle can clear it.
            host.imageTarget = new ImageTarget(host, useAnimation);
            builder.into(host.imageTarget);
        }
    }

    public CoverImageConsumer(NewspaperViewHolder host, Context context, IssueThumbnailParams request, boolean useAnimation) {
        this.host = host;
        this.context = context;
        this.request = request;
        this.useAnimation = useAnimation;
    }
}
