package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

/**
 * Request manager that hands out GlideRequestBuilder instances and keeps its default options as
 * GlideOptions.
 */
public final class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void v(RequestOptions requestOptions) {
        // Options that are not already GlideOptions are copied into a new GlideOptions first, so
        // the stored options are always that type.
        if (requestOptions instanceof GlideOptions) {
            super.v(requestOptions);
        } else {
            super.v(new GlideOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public final RequestBuilder a(Class decode) {
        // a and b are the Glide instance and context inherited from m_2, passed on to each new
        // builder.
        return new GlideRequestBuilder<>(a, this, decode, b);
    }

    @Override
    public final RequestBuilder e() {
        return (GlideRequestBuilder) super.e();
    }

    @Override
    public final RequestBuilder f() {
        return (GlideRequestBuilder) super.f();
    }

    @Override
    public final RequestBuilder q(Drawable drawable) {
        // Drawable loads start from f() so they pick up the extra options added in
        // GlideRequestBuilder.T.
        return (GlideRequestBuilder) f().T(drawable);
    }

    @Override
    public final RequestBuilder r(Object model) {
        return (GlideRequestBuilder) super.r(model);
    }

    @Override
    public final RequestBuilder s(String url) {
        return (GlideRequestBuilder) super.s(url);
    }
}
