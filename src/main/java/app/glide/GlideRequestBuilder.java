/*
 * A RequestBuilder subclass that GlideRequests.as creates. Each override calls the RequestBuilder
 * method and casts the result to GlideRequestBuilder. The declared return types stay
 * BaseRequestOptions or RequestBuilder, so callers chaining these methods see the base types and
 * must cast themselves to reach this class. The cast succeeds because the base methods hand back
 * the same builder, so the chain stays on this class.
 */
package app.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import java.io.File;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * TranscodeType is declared, but the superclass is used raw, so the type argument reaches no
 * inherited signature; clone is the one method that mentions it.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * signature adds to the cache key, so two loads of one model with different signatures are
     * cached separately.
     */
    @Override
    public final BaseRequestOptions signature(Key translationType) {
        return (GlideRequestBuilder) super.signature(translationType);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions transform(Transformation decodeFormat) {
        return (GlideRequestBuilder) super.transform(decodeFormat);
    }

    /**
     * Combines several transformations, applied in the order given, where the single overload
     * above takes one.
     */
    @Override
    public final BaseRequestOptions transform(Transformation... transformations) {
        return (GlideRequestBuilder) super.transform(transformations);
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestBuilder) super.useAnimationPool(flag);
    }

    /**
     * addListener keeps any listeners already set and adds this one, whereas listener below
     * replaces them with targetListener alone.
     */
    @Override
    public final RequestBuilder addListener(RequestListener requestListener) {
        return (GlideRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public final RequestBuilder listener(RequestListener targetListener) {
        return (GlideRequestBuilder) super.listener(targetListener);
    }

    @Override
    public final RequestBuilder load(Drawable drawable) {
        // Loading a Drawable also applies DiskCacheStrategy.NONE, which the other load overloads
        // do not add.
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    public final RequestBuilder load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        return (GlideRequestBuilder) super.load(resourceId);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        return (GlideRequestBuilder) super.load(obj);
    }

    @Override
    public final RequestBuilder load(String str) {
        return (GlideRequestBuilder) super.load(str);
    }

    /**
     * The thumbnail request runs alongside this one, and its result is shown until the full image
     * arrives.
     */
    @Override
    public final RequestBuilder thumbnail(RequestBuilder requestBuilder) {
        return (GlideRequestBuilder) super.thumbnail(requestBuilder);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    /**
     * This is the one override declared to return GlideRequestBuilder<TranscodeType>, so callers
     * get the copy as this type without casting.
     */
    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public final BaseRequestOptions decode(Class decodeClass) {
        return (GlideRequestBuilder) super.decode(decodeClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy compressionStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(compressionStrategy);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (GlideRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy component) {
        return (GlideRequestBuilder) super.downsample(component);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (GlideRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions lock() {
        return (GlideRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    /**
     * Dimensions are in pixels and take the place of the target's own size when decoding.
     */
    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions placeholder(Drawable placeholder) {
        return (GlideRequestBuilder) super.placeholder(placeholder);
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    /**
     * The value is not checked against the Option's type here.
     */
    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    /**
     * GlideRequests.as passes its own glide and context, with itself as the RequestManager.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }
}
