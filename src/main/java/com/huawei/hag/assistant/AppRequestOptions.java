package com.huawei.hag.assistant;

import android.graphics.Bitmap;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.d.f;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.d.a.k;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

/**
 * Each single-letter override forwards to a named method. The named method calls the superclass
 * version and casts the result back, so chained calls keep the AppRequestOptions type. Each cast
 * holds only when the superclass returns an AppRequestOptions instance; otherwise it throws
 * ClassCastException.
 */
public final class AppRequestOptions extends f implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // This calls the named method rather than super. That method calls super.a, which ends the
        // chain instead of recursing back into this override.
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@DrawableRes int resourceId) {
        return placeholder(resourceId);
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
    public com.bumptech.glide.d.a_2 a(@NonNull k downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    /**
     * The single-argument a(g) and the two-argument a(h, Object) are separate entries: one goes to
     * option, the other to set.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull g option) {
        return option(option);
    }

    /**
     * The raw h parameter drops the type link between option and value; the generic set below
     * restores it for direct callers.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull h option, @NonNull Object value) {
        return set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 a(@NonNull l resourceClass) {
        return transform(resourceClass);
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
     * The b overloads are distinct from the a overloads with the same parameter types. Boolean b
     * goes to onlyRetrieveFromCache and int b goes to fallback, not to skipMemoryCache or
     * placeholder.
     */
    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@DrawableRes int fallbackId) {
        return fallback(fallbackId);
    }

    @Override
    @CheckResult
    @NonNull
    public com.bumptech.glide.d.a_2 b(@NonNull com.bumptech.glide.d.a_2 options) {
        return apply(options);
    }

    /**
     * b() and clone() both return copy(), so all three give the same result.
     */
    @Override
    @CheckResult
    public com.bumptech.glide.d.a_2 b() {
        return copy();
    }

    /**
     * This does not call Object.clone; the copy comes from copy() and the superclass b().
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

    @Override
    @NonNull
    public com.bumptech.glide.d.a_2 h() {
        return centerInside();
    }

    @Override
    @NonNull
    public com.bumptech.glide.d.a_2 i() {
        return optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.a(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull j diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull i priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@DrawableRes int id) {
        return (AppRequestOptions) super.a(id);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions fallback(@DrawableRes int id) {
        return (AppRequestOptions) super.b(id);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.b(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions overrideSize(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions option(@NonNull g option) {
        return (AppRequestOptions) super.a(option);
    }

    @CheckResult
    public AppRequestOptions copy() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The type parameter T ties value to the option's type, so a mismatched value fails at compile
     * time here but not through a(h, Object).
     */
    @CheckResult
    @NonNull
    public <T> AppRequestOptions set(@NonNull h<T> option, @NonNull T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull k downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public AppRequestOptions transform(@NonNull l<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    /**
     * apply calls super.b, and b(a_2) above forwards here. Changing either side alters which
     * superclass merge both entries reach.
     */
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull com.bumptech.glide.d.a_2<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.h();
    }

    @NonNull
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.i();
    }
}
