package com.huawei.hag.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose builder entries produce AppRequestBuilder instances, so chained calls
 * start with the app-specific types.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly instead of calling super, passing this manager as the owner.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // AppRequestOptions instances are passed through unchanged. Any other options are applied
        // onto a fresh AppRequestOptions first, so super.setRequestOptions always receives that type.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The unchecked cast holds only if super.asBitmap() returns an AppRequestBuilder; otherwise it
        // throws ClassCastException.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        // A null string is forwarded unchanged to super.load; this method does not check it.
        return ((AppRequestBuilder<Drawable>) super.load(string));
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> load(@Nullable @RawRes
                                            @DrawableRes
                                                    Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

}
