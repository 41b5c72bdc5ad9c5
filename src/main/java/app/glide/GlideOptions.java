package app.glide;

import a4.e;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Overrides only narrow the return type to GlideOptions so chained calls keep this type; behaviour
 * comes from i_2.
 */
public final class GlideOptions extends RequestOptions {
    @Override
    public final BaseRequestOptions C(Transformation decodeFormat) {
        // Routes through D with true instead of calling super.C directly.
        return (GlideOptions) this.D(decodeFormat, true);
    }

    @Override
    public final BaseRequestOptions A(e translationType) {
        return (GlideOptions) super.A(translationType);
    }

    @Override
    public final BaseRequestOptions B() {
        return (GlideOptions) super.B();
    }

    @Override
    public final BaseRequestOptions H() {
        return (GlideOptions) super.H();
    }

    /**
     * Merges another options object into this one; GlideRequests uses it to turn foreign options
     * into GlideOptions.
     */
    public final GlideOptions applyOptions(BaseRequestOptions<?> other) {
        return (GlideOptions) super.a(other);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions other) {
        return (GlideOptions) super.a(other);
    }

    @Override
    public final BaseRequestOptions c() {
        return (GlideOptions) super.c();
    }

    /**
     * clone delegates to e_4, so both entry points produce the same kind of copy.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideOptions) super.e_4();
    }

    @Override
    public final BaseRequestOptions d() {
        return (GlideOptions) super.d();
    }

    @Override
    public final BaseRequestOptions e_4() {
        return (GlideOptions) super.e_4();
    }

    @Override
    public final BaseRequestOptions g(Class decodeClass) {
        return (GlideOptions) super.g(decodeClass);
    }

    @Override
    public final BaseRequestOptions h(DiskCacheStrategy compressionStrategy) {
        return (GlideOptions) super.h(compressionStrategy);
    }

    @Override
    public final BaseRequestOptions j() {
        return (GlideOptions) super.j();
    }

    @Override
    public final BaseRequestOptions l(DownsampleStrategy component) {
        return (GlideOptions) super.l(component);
    }

    /**
     * Sets flag t and returns this same instance without delegating to the superclass.
     */
    @Override
    public final BaseRequestOptions o() {
        this.t = true;
        return this;
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideOptions) super.p();
    }

    @Override
    public final BaseRequestOptions q() {
        return (GlideOptions) super.q();
    }

    @Override
    public final BaseRequestOptions r() {
        return (GlideOptions) super.r();
    }

    @Override
    public final BaseRequestOptions t(int width, int height) {
        return (GlideOptions) super.t(width, height);
    }

    @Override
    public final BaseRequestOptions v() {
        return (GlideOptions) super.v();
    }

    @Override
    public final BaseRequestOptions w(Drawable placeholder) {
        return (GlideOptions) super.w(placeholder);
    }

    @Override
    public final BaseRequestOptions x(Priority priority) {
        return (GlideOptions) super.x(priority);
    }

    @Override
    public final BaseRequestOptions z(Option option, Object value) {
        return (GlideOptions) super.z(option, value);
    }
}
