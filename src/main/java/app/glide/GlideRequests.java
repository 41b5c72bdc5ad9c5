/*
 * A RequestManager subclass that makes its requests use GlideOptions and GlideRequestBuilder.
 * setRequestOptions converts any other options to GlideOptions, and as builds a
 * GlideRequestBuilder. The asBitmap, asDrawable and load overrides depend on that when they cast
 * the base result.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public final class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected final void setRequestOptions(RequestOptions requestOptions) {
        // Options already of type GlideOptions are stored as they are. Others are copied onto a
        // new GlideOptions, which leaves the incoming object unchanged.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public final RequestBuilder as(Class decode) {
        // glide and context are inherited from RequestManager, passed on to each new builder.
        return new GlideRequestBuilder<>(glide, this, decode, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        // Drawable loads start from asDrawable() so they pick up the extra options added in
        // GlideRequestBuilder.load(Drawable).
        return (GlideRequestBuilder) asDrawable().load(drawable);
    }

    @Override
    public final RequestBuilder load(Object model) {
        // super.load goes through asDrawable and then as, so the cast to GlideRequestBuilder
        // succeeds.
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder load(String url) {
        return (GlideRequestBuilder) super.load(url);
    }
}
