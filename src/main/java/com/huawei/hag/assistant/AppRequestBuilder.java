package com.huawei.hag.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.d.e;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

/**
 * Builder whose single-letter overrides forward to named methods that return
 * AppRequestBuilder<TranscodeType>. Every cast is unchecked for TranscodeType and only verifies
 * the raw class. A superclass result of another class throws ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends k implements Cloneable {
    /**
     * Package-private, so code outside this package cannot construct it; AppRequestManager.as
     * creates instances.
     */
    AppRequestBuilder(@NonNull e_2 glide, @NonNull com.bumptech.glide.l requestManager, @NonNull Class transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like every override here, this calls the named method, which calls super. Making the named
     * method call this instead would recurse endlessly.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@DrawableRes int id) {
        return placeholder(id);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull i priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull j diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull g option) {
        return option(option);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull h option, @NonNull Object value) {
        return set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull l transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    /**
     * a() and b() both return copy(); they differ only in declared return type.
     */
    @Override
    @CheckResult
    public k a() {
        return copy();
    }

    /**
     * a(a_2) and b(a_2) both end in apply, which calls super.a. So both reach the same superclass
     * method.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@NonNull com.bumptech.glide.d.a_2 options) {
        return apply(options);
    }

    /**
     * a(e) goes to addListener and b(e) goes to listener. These are separate superclass calls and
     * must not be swapped.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable e requestListener) {
        return addListener(requestListener);
    }

    /**
     * Each load overload keeps its exact parameter type, so super.a resolves to the matching
     * superclass overload rather than a(Object). Null arguments are passed on unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable Object model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable String string) {
        return load(string);
    }

    /**
     * byte[] has its own overload, so a byte array is not treated as a plain Object model.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @CheckResult
    public com.bumptech.glide.d.a_2 b() {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@DrawableRes int id) {
        return fallback(id);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull com.bumptech.glide.d.a_2 options) {
        return apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public k b(@Nullable e requestListener) {
        return listener(requestListener);
    }

    /**
     * clone returns copy(), not Object.clone, so the declared CloneNotSupportedException does not
     * come from this class.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 e() {
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 f() {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 g() {
        return fitCenter();
    }

    /**
     * The 0.0 to 1.0 range is a lint annotation only; the value is not checked here.
     */
    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.a(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull j diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> priority(@NonNull i priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.a(id);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> fallback(@DrawableRes int id) {
        return (AppRequestBuilder<TranscodeType>) super.b(id);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> option(@NonNull g option) {
        return (AppRequestBuilder<TranscodeType>) super.a(option);
    }

    /**
     * Generic T ties value to the option's type, which the raw a(h, Object) override cannot
     * enforce.
     */
    @CheckResult
    @NonNull
    public <T> AppRequestBuilder<TranscodeType> set(@NonNull h<T> option, @NonNull T value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> fitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> transform(@NonNull l<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.d.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> addListener(@Nullable e<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> listener(@Nullable e<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (AppRequestBuilder<TranscodeType>) super.a(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }


    /**
     * copy calls super.a() directly, while the a() override calls copy, so neither loops back into
     * the other.
     */
    @CheckResult
    public AppRequestBuilder<TranscodeType> copy() {
        return (AppRequestBuilder<TranscodeType>) super.a();
    }
}
