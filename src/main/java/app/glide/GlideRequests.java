package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.n_2;

import r4.i_2;

/**
 * Request manager that hands out GlideRequestBuilder instances and keeps its default options as
 * GlideOptions.
 */
public final class GlideRequests extends m_2 {
    public GlideRequests(com.bumptech.glide.c_2 glide, h_2 lifecycle, n_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void v(i_2 requestOptions) {
        // Options that are not already GlideOptions are copied into a new GlideOptions first, so
        // the stored options are always that type.
        if (requestOptions instanceof GlideOptions) {
            super.v(requestOptions);
        } else {
            super.v(new GlideOptions().applyOptions(requestOptions));
        }
    }

    @Override
    public final l_2 a(Class decode) {
        // a and b are the Glide instance and context inherited from m_2, passed on to each new
        // builder.
        return new GlideRequestBuilder<>(a, this, decode, b);
    }

    @Override
    public final l_2 e() {
        return (GlideRequestBuilder) super.e();
    }

    @Override
    public final l_2 f() {
        return (GlideRequestBuilder) super.f();
    }

    @Override
    public final l_2 q(Drawable drawable) {
        // Drawable loads start from f() so they pick up the extra options added in
        // GlideRequestBuilder.T.
        return (GlideRequestBuilder) f().T(drawable);
    }

    @Override
    public final l_2 r(Object model) {
        return (GlideRequestBuilder) super.r(model);
    }

    @Override
    public final l_2 s(String url) {
        return (GlideRequestBuilder) super.s(url);
    }
}
