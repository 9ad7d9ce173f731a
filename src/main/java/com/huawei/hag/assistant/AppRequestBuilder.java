/*
 * Wraps Glide's RequestBuilder so chained calls return AppRequestBuilder and callers can keep
 * calling this class's methods without casting. Each method hands its arguments to the Glide
 * superclass, which holds all the request state. This class declares no fields. Four overridden
 * methods call differently named methods, and those call the superclass version of the overridden
 * name. That two-step route lets the subtype return type be kept without either side calling back
 * into the other. AppRequestManager.as builds instances through the package-private constructor.
 */
package com.huawei.hag.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Builder whose named methods return AppRequestBuilder<TranscodeType>; override, signature, decode
 * and clone forward to overrideSize, option, resourceClass and copy. Every cast is unchecked for TranscodeType and only verifies
 * the raw class. A superclass result of another class throws ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * All four arguments go straight to the superclass. The constructor is package-private, so
     * only code in this package, such as AppRequestManager.as, can create a builder.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // overrideSize calls super.override, not this.override, so the call reaches Glide exactly
        // once. For example, override(200, 100) ends as super.override(200, 100) instead of
        // cycling between the two methods.
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> signature(@NonNull Key option) {
        // option calls super.signature, so the key becomes part of the identity Glide uses for
        // this request's cached results.
        return option(option);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // resourceClass calls super.decode, which sets the class Glide decodes the resource into
        // before transcoding to TranscodeType.
        return resourceClass(resourceClass);
    }

    /**
     * clone returns copy(), not Object.clone.
     */
    @Override
    @CheckResult
    public AppRequestBuilder<TranscodeType> clone() {
        return copy();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0 to 1 range is only an annotation hint, and this method passes the float on
        // unchanged. For example, 0.5 asks Glide to load at half the target size.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
        // This overload takes a resource id, not a Drawable. Glide shows it while the load is in
        // progress.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> fallback(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.fallback(id);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, Glide serves only results it already has cached and does not fetch from the
        // source.
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // This must call super.override. Calling this.override would go back through override into
        // overrideSize and recurse without end.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> option(@NonNull Key option) {
        // super.signature is required here. this.signature would bounce back through option and
        // recurse.
        return (AppRequestBuilder<TranscodeType>) super.signature(option);
    }

    /**
     * Generic T ties value to the option's type.
     */
    @CheckResult
    @NonNull
    public <T> AppRequestBuilder<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        // This must call super.decode, because this.decode forwards to resourceClass and would
        // loop.
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // The superclass merges options into this builder. Values set in options replace the ones
        // already on the builder.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // addListener adds requestListener next to any listeners already registered.
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener replaces every previously added listener with this one. Passing null clears
        // them.
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Each load overload passes its model to the matching superclass overload and narrows the
        // result. A null model is allowed by the annotation.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }


    /**
     * copy calls super.clone() directly, while the clone() override calls copy, so neither loops
     * back into the other.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> copy() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
