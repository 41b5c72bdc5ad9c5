package app.glide;

import a4.e;
import a4.g_2;
import a4.l_2;

import android.graphics.drawable.Drawable;

import j4.k_2;

import r4.i_2;

/**
 * Overrides only narrow the return type to GlideOptions so chained calls keep this type; behaviour
 * comes from i_2.
 */
public final class GlideOptions extends i_2 {
    @Override
    public final r4.a_2 C(l_2 decodeFormat) {
        // Routes through D with true instead of calling super.C directly.
        return (GlideOptions) this.D(decodeFormat, true);
    }

    @Override
    public final r4.a_2 A(e translationType) {
        return (GlideOptions) super.A(translationType);
    }

    @Override
    public final r4.a_2 B() {
        return (GlideOptions) super.B();
    }

    @Override
    public final r4.a_2 H() {
        return (GlideOptions) super.H();
    }

    /**
     * Merges another options object into this one; GlideRequests uses it to turn foreign options
     * into GlideOptions.
     */
    public final GlideOptions applyOptions(r4.a_2<?> other) {
        return (GlideOptions) super.a(other);
    }

    @Override
    public final r4.a_2 a(r4.a_2 other) {
        return (GlideOptions) super.a(other);
    }

    @Override
    public final r4.a_2 c() {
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
    public final r4.a_2 d() {
        return (GlideOptions) super.d();
    }

    @Override
    public final r4.a_2 e_4() {
        return (GlideOptions) super.e_4();
    }

    @Override
    public final r4.a_2 g(Class decodeClass) {
        return (GlideOptions) super.g(decodeClass);
    }

    @Override
    public final r4.a_2 h(c4.l_2 compressionStrategy) {
        return (GlideOptions) super.h(compressionStrategy);
    }

    @Override
    public final r4.a_2 j() {
        return (GlideOptions) super.j();
    }

    @Override
    public final r4.a_2 l(k_2 component) {
        return (GlideOptions) super.l(component);
    }

    /**
     * Sets flag t and returns this same instance without delegating to the superclass.
     */
    @Override
    public final r4.a_2 o() {
        this.t = true;
        return this;
    }

    @Override
    public final r4.a_2 p() {
        return (GlideOptions) super.p();
    }

    @Override
    public final r4.a_2 q() {
        return (GlideOptions) super.q();
    }

    @Override
    public final r4.a_2 r() {
        return (GlideOptions) super.r();
    }

    @Override
    public final r4.a_2 t(int width, int height) {
        return (GlideOptions) super.t(width, height);
    }

    @Override
    public final r4.a_2 v() {
        return (GlideOptions) super.v();
    }

    @Override
    public final r4.a_2 w(Drawable placeholder) {
        return (GlideOptions) super.w(placeholder);
    }

    @Override
    public final r4.a_2 x(com.bumptech.glide.i_2 priority) {
        return (GlideOptions) super.x(priority);
    }

    @Override
    public final r4.a_2 z(g_2 option, Object value) {
        return (GlideOptions) super.z(option, value);
    }
}
