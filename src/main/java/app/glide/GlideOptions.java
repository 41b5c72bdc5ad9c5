/*
 * The app's option type for Glide. GlideRequests turns any other options into one of these through
 * applyOptions, and every override here forwards to RequestOptions with no added behaviour. The
 * casts hold because the base setters return the options object itself, and clone copies it as the
 * same runtime class.
 */
package app.glide;

import com.bumptech.glide.load.Key;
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
 * comes from RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
    @Override
    public final GlideOptions transform(Transformation decodeFormat) {
        return (GlideOptions) super.transform(decodeFormat);
    }

    @Override
    public final GlideOptions signature(Key translationType) {
        return (GlideOptions) super.signature(translationType);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean skip) {
        // Passing true makes requests that use these options bypass the memory cache.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    /**
     * This is not an override. It accepts BaseRequestOptions<?> and forwards to apply, which gives
     * GlideRequests.setRequestOptions a way to copy plain RequestOptions onto a fresh
     * GlideOptions.
     */
    public final GlideOptions applyOptions(BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    /**
     * Merges the settings of other into this object and gives the same result as applyOptions.
     */
    @Override
    public final GlideOptions apply(BaseRequestOptions other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    /**
     * The copy can be changed afterwards without affecting this instance.
     */
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public final GlideOptions decode(Class decodeClass) {
        return (GlideOptions) super.decode(decodeClass);
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy compressionStrategy) {
        return (GlideOptions) super.diskCacheStrategy(compressionStrategy);
    }

    @Override
    public final GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy component) {
        return (GlideOptions) super.downsample(component);
    }

    @Override
    public final GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    /**
     * width and height are in pixels.
     */
    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public final GlideOptions placeholder(Drawable placeholder) {
        return (GlideOptions) super.placeholder(placeholder);
    }

    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * The raw signature accepts any value for any Option, so the pairing is not type-checked here.
     */
    @Override
    public final GlideOptions set(Option option, Object value) {
        return (GlideOptions) super.set(option, value);
    }
}
