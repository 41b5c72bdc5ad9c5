package app.glide;

import a4.e;
import com.bumptech.glide.load.Option;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import j4.p_2;

import java.io.File;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Typed request builder; nearly every override just casts the superclass result back to
 * GlideRequestBuilder so fluent chains keep this type.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    @Override
    public final BaseRequestOptions A(e translationType) {
        return (GlideRequestBuilder) super.A(translationType);
    }

    @Override
    public final BaseRequestOptions B() {
        return (GlideRequestBuilder) super.B();
    }

    @Override
    public final BaseRequestOptions C(Transformation decodeFormat) {
        return (GlideRequestBuilder) super.D(decodeFormat, true);
    }

    @Override
    public final BaseRequestOptions G(Transformation[] transformations) {
        return (GlideRequestBuilder) super.G(transformations);
    }

    @Override
    public final BaseRequestOptions H() {
        return (GlideRequestBuilder) super.H();
    }

    @Override
    public final RequestBuilder J(RequestListener requestListener) {
        return (GlideRequestBuilder) super.J(requestListener);
    }

    @Override
    public final RequestBuilder K_2(BaseRequestOptions requestOptions) {
        return (GlideRequestBuilder) super.K_2(requestOptions);
    }

    @Override
    public final RequestBuilder S(RequestListener targetListener) {
        return (GlideRequestBuilder) super.S(targetListener);
    }

    @Override
    public final RequestBuilder T(Drawable drawable) {
        // Loading a Drawable also applies options built from c4.l_2.a, which the other load
        // overloads do not add.
        return (GlideRequestBuilder) Y(drawable).K_2(RequestOptions.K(DiskCacheStrategy.a));
    }

    @Override
    public final RequestBuilder U(File file) {
        // File, Object and String loads all go through Y, so they share one model-setting path.
        return (GlideRequestBuilder) Y(file);
    }

    @Override
    public final RequestBuilder V(Integer resourceId) {
        return (GlideRequestBuilder) super.V(resourceId);
    }

    @Override
    public final RequestBuilder W(Object obj) {
        return (GlideRequestBuilder) Y(obj);
    }

    @Override
    public final RequestBuilder X(String str) {
        return (GlideRequestBuilder) Y(str);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions requestOptions) {
        // Option merging here goes through K_2, not the superclass a, so it follows the same path
        // as K_2 below.
        return (GlideRequestBuilder) super.K_2(requestOptions);
    }

    @Override
    public final RequestBuilder c0(RequestBuilder requestBuilder) {
        return (GlideRequestBuilder) super.c0(requestBuilder);
    }

    @Override
    public final RequestBuilder d0(TransitionOptions transitionOptions) {
        return (GlideRequestBuilder) super.d0(transitionOptions);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Copying via e_4 is the same as clone(), keeping one copy path.
     */
    @Override
    public final BaseRequestOptions e_4() {
        return clone();
    }

    @Override
    public final BaseRequestOptions g(Class decodeClass) {
        return (GlideRequestBuilder) super.g(decodeClass);
    }

    @Override
    public final BaseRequestOptions h(DiskCacheStrategy compressionStrategy) {
        return (GlideRequestBuilder) super.h(compressionStrategy);
    }

    @Override
    public final BaseRequestOptions j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public final BaseRequestOptions l(DownsampleStrategy component) {
        return (GlideRequestBuilder) super.l(component);
    }

    @Override
    public final BaseRequestOptions m() {
        // Builds options from transformation k_2.a with a new p_2, then sets y on the result
        // before returning it.
        BaseRequestOptions options = E(DownsampleStrategy.a, new p_2());
        // marks the transformation as scale-only
        options.y = true;
        return (GlideRequestBuilder) options;
    }

    /**
     * Sets flag t and returns this builder itself, without delegating.
     */
    @Override
    public final BaseRequestOptions o() {
        this.t = true;
        return this;
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public final BaseRequestOptions q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public final BaseRequestOptions r() {
        return (GlideRequestBuilder) super.r();
    }

    @Override
    public final BaseRequestOptions t(int width, int height) {
        return (GlideRequestBuilder) super.t(width, height);
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideRequestBuilder) super.v();
    }

    @Override
    public final BaseRequestOptions w(Drawable placeholder) {
        return (GlideRequestBuilder) super.w(placeholder);
    }

    @Override
    public final BaseRequestOptions x(Priority priority) {
        return (GlideRequestBuilder) super.x(priority);
    }

    @Override
    public final BaseRequestOptions z(Option option, Object value) {
        return (GlideRequestBuilder) super.z(option, value);
    }

    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }
}
