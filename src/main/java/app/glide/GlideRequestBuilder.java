package app.glide;

import a4.e;
import a4.g_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;

import j4.k_2;
import j4.p_2;

import java.io.File;

import r4.h_2;
import r4.i_2;

/**
 * Typed request builder; nearly every override just casts the superclass result back to
 * GlideRequestBuilder so fluent chains keep this type.
 */
public final class GlideRequestBuilder<TranscodeType> extends l_2 {
    @Override
    public final r4.a_2 A(e translationType) {
        return (GlideRequestBuilder) super.A(translationType);
    }

    @Override
    public final r4.a_2 B() {
        return (GlideRequestBuilder) super.B();
    }

    @Override
    public final r4.a_2 C(a4.l_2 decodeFormat) {
        return (GlideRequestBuilder) super.D(decodeFormat, true);
    }

    @Override
    public final r4.a_2 G(a4.l_2[] transformations) {
        return (GlideRequestBuilder) super.G(transformations);
    }

    @Override
    public final r4.a_2 H() {
        return (GlideRequestBuilder) super.H();
    }

    @Override
    public final l_2 J(h_2 requestListener) {
        return (GlideRequestBuilder) super.J(requestListener);
    }

    @Override
    public final l_2 K_2(r4.a_2 requestOptions) {
        return (GlideRequestBuilder) super.K_2(requestOptions);
    }

    @Override
    public final l_2 S(h_2 targetListener) {
        return (GlideRequestBuilder) super.S(targetListener);
    }

    @Override
    public final l_2 T(Drawable drawable) {
        // Loading a Drawable also applies options built from c4.l_2.a, which the other load
        // overloads do not add.
        return (GlideRequestBuilder) Y(drawable).K_2(i_2.K(c4.l_2.a));
    }

    @Override
    public final l_2 U(File file) {
        // File, Object and String loads all go through Y, so they share one model-setting path.
        return (GlideRequestBuilder) Y(file);
    }

    @Override
    public final l_2 V(Integer resourceId) {
        return (GlideRequestBuilder) super.V(resourceId);
    }

    @Override
    public final l_2 W(Object obj) {
        return (GlideRequestBuilder) Y(obj);
    }

    @Override
    public final l_2 X(String str) {
        return (GlideRequestBuilder) Y(str);
    }

    @Override
    public final r4.a_2 a(r4.a_2 requestOptions) {
        // Option merging here goes through K_2, not the superclass a, so it follows the same path
        // as K_2 below.
        return (GlideRequestBuilder) super.K_2(requestOptions);
    }

    @Override
    public final l_2 c0(l_2 requestBuilder) {
        return (GlideRequestBuilder) super.c0(requestBuilder);
    }

    @Override
    public final l_2 d0(n_2 transitionOptions) {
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
    public final r4.a_2 e_4() {
        return clone();
    }

    @Override
    public final r4.a_2 g(Class decodeClass) {
        return (GlideRequestBuilder) super.g(decodeClass);
    }

    @Override
    public final r4.a_2 h(c4.l_2 compressionStrategy) {
        return (GlideRequestBuilder) super.h(compressionStrategy);
    }

    @Override
    public final r4.a_2 j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public final r4.a_2 l(k_2 component) {
        return (GlideRequestBuilder) super.l(component);
    }

    @Override
    public final r4.a_2 m() {
        // Builds options from transformation k_2.a with a new p_2, then sets y on the result
        // before returning it.
        r4.a_2 options = E(k_2.a, new p_2());
        // marks the transformation as scale-only
        options.y = true;
        return (GlideRequestBuilder) options;
    }

    /**
     * Sets flag t and returns this builder itself, without delegating.
     */
    @Override
    public final r4.a_2 o() {
        this.t = true;
        return this;
    }

    @Override
    public final r4.a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public final r4.a_2 q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public final r4.a_2 r() {
        return (GlideRequestBuilder) super.r();
    }

    @Override
    public final r4.a_2 t(int width, int height) {
        return (GlideRequestBuilder) super.t(width, height);
    }

    @Override
    public final r4.a_2 v() {
        return (GlideRequestBuilder) super.v();
    }

    @Override
    public final r4.a_2 w(Drawable placeholder) {
        return (GlideRequestBuilder) super.w(placeholder);
    }

    @Override
    public final r4.a_2 x(com.bumptech.glide.i_2 priority) {
        return (GlideRequestBuilder) super.x(priority);
    }

    @Override
    public final r4.a_2 z(g_2 option, Object value) {
        return (GlideRequestBuilder) super.z(option, value);
    }

    public GlideRequestBuilder(com.bumptech.glide.c_2 glide, m_2 requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }
}
