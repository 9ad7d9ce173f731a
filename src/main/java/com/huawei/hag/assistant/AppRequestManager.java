package com.huawei.hag.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.d.f;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;

/**
 * Request manager whose builder entries produce AppRequestBuilder instances, so chained calls
 * start with the app-specific types.
 */
public class AppRequestManager extends l {
    public AppRequestManager(@NonNull e_2 glide, @NonNull h lifecycle,
                             @NonNull com.bumptech.glide.manager.l treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * a(Class) is routed to as, so builders requested through it are AppRequestBuilder instances
     * and the casts below hold for them.
     */
    @Override
    @CheckResult
    @NonNull
    public k a(@NonNull Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public k a(@Nullable String string) {
        return load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public k c() {
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public k d() {
        return asDrawable();
    }

    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly instead of calling super, passing this manager as the owner.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    protected void a(@NonNull f options) {
        // AppRequestOptions instances are passed through unchanged. Any other options are applied
        // onto a fresh AppRequestOptions first, so super.a always receives that type.
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            super.a(new AppRequestOptions().apply(options));
        }
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The unchecked cast holds only if super.c() returns an AppRequestBuilder; otherwise it
        // throws ClassCastException.
        return (AppRequestBuilder<Bitmap>) super.c();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.d();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // A null string is forwarded unchanged to super.a; this method does not check it.
        return ((AppRequestBuilder<Drawable>) super.a(string));
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable @RawRes
                                            @DrawableRes
                                                    Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.a(resourceId);
    }

}
