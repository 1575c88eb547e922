/*
 * Subclass of Glide's RequestManager that hands out ImageRequestBuilder instead of the base
 * builder and keeps its default options as GlideRequestOptions. as is the one method here that
 * constructs a builder. The other as-prefixed, download and load overrides only cast what the base
 * methods return, which holds when those methods create their builders through as.
 * setRequestOptions converts any plain RequestOptions as it comes in.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * glide request manager
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide,
                               @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        // All four arguments go unchanged to the base constructor.
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions newRequestOptions) {
        // The cast relies on the base method returning this manager.
        return (ImageRequestManager) super.setDefaultRequestOptions(newRequestOptions);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Converts options as they come into the manager, so the stored ones pass the instanceof
        // GlideRequestOptions checks made by the builder setters. A GlideRequestOptions is stored
        // as given.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Any other RequestOptions is copied onto a new GlideRequestOptions with apply, and
            // that new object is stored in place of the caller's.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions toApply) {
        // Same cast as setDefaultRequestOptions, relying on the base returning this manager.
        return (ImageRequestManager) super.applyDefaultRequestOptions(toApply);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds the subclass directly instead of calling super.as; this is what lets the casts in
        // the overrides below succeed. The manager passes itself as requestManager.
        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only if the base asBitmap builds its builder through the overridden as.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        // Same reliance on as; the load overrides below yield Drawable builders as well.
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> asFile() {
        // Same cast pattern, with a File transcode type.
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> asGif() {
        // Same cast pattern, with GifDrawable as the transcode type.
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> download(@Nullable Object model) {
        // The model is forwarded; the result is typed as a File builder.
        return (ImageRequestBuilder<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<File> downloadOnly() {
        // Same cast pattern as download, but with no model.
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        // Each load override casts the base result to a Drawable builder, relying on it being
        // built through as.
        return (ImageRequestBuilder<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        // Catch-all overload; the static type of the argument picks it over the typed ones at
        // compile time.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @Deprecated
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable URL url) {
        // Deprecated like its counterpart in ImageRequestBuilder, and without @NonNull.
        return (ImageRequestBuilder<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable byte[] bytes) {
        // Same cast pattern as the other load overrides.
        return (ImageRequestBuilder<Drawable>) super.load(bytes);
    }
}
