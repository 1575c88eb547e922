/*
 * Extends Glide's RequestBuilder so chained calls keep returning ImageRequestBuilder, and adds
 * set-prefixed setters for common request options. Every setter edits the requestOptions field the
 * same way. If getMutableOptions yields a GlideRequestOptions, the setter calls the matching
 * method on it. Otherwise it builds a new GlideRequestOptions, copies the current options into it
 * with apply, and then calls the method. In both cases the result is stored back into
 * requestOptions and this builder is returned. The overrides of base methods do no work of their
 * own; they only narrow the return type by casting what the superclass returns.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Both constructors are package-private, so code outside app.glide cannot call them and gets
 * builders from ImageRequestManager.as or from methods of an existing builder. Cloneable goes with
 * the clone override near the end.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Hands another builder, of any transcode type, to the base copy constructor along with the
     * new transcode class; getDownloadOnlyRequest uses this to derive a File builder from the
     * current one.
     */
    ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * ImageRequestManager.as calls this with its own glide and context fields and passes itself as
     * requestManager.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass,context);
    }

    @NonNull
    @Override
    @CheckResult
    protected ImageRequestBuilder<File> getDownloadOnlyRequest() {
        // Overriding this base hook keeps download-only requests inside this subclass: a
        // File-typed builder is made from this one and DOWNLOAD_ONLY_OPTIONS is applied to it. No
        // cast is needed because apply is overridden below to return ImageRequestBuilder.
        return new ImageRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    // region 一些便捷设置

    /**
     * 设置Frame
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setFrame(@IntRange(from = 0) long frame) {
        // 当前选项已是GlideRequestOptions时直接修改，否则先复制为GlideRequestOptions再修改
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The @IntRange on frame is only a lint hint, so a negative value passed at runtime
            // reaches frame unchecked.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).frame( frame);
        } else {
            // Example: if requestOptions is a plain RequestOptions that already holds centerCrop,
            // apply copies it onto the new GlideRequestOptions, frame is set on that object, and
            // the object replaces requestOptions, so centerCrop is carried over.
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).frame(frame);
        }
        // Returns this rather than a new builder, so the value @CheckResult asks callers to keep
        // is the same object they called on.
        return this;
    }

    /**
     * 是否跳过内存缓存
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
        // The flag is passed to skipMemoryCache; true makes this load neither read from nor
        // write to the memory cache.
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Passing false on a later call sets the flag back, so the last call on a builder
            // decides whether the memory cache is skipped.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).skipMemoryCache( skipMemoryCache);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    /**
     * 设置Theme
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setTheme(@Nullable Resources.Theme theme) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // A null theme is passed straight to theme; this method adds no check of its own.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).theme( theme);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * 设置超时
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setTimeout(@IntRange(from = 0) int duration) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // duration goes to timeout unchanged, in whatever unit that method defines.
            // @IntRange(from = 0) is not enforced at runtime.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).timeout( duration);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).timeout(duration);
        }
        return this;
    }

    /**
     * 设置变换，对{@link android.graphics.Bitmap} 有效
     *
     * @param transformation 变换策略
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setTransformation(@NonNull Transformation<Bitmap> transformation) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Takes one Bitmap transformation; to hand several over in one call, use
            // setTransformations below.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).transform( transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * 设置变换，对{@link android.graphics.Bitmap} 有效
     *
     * @param transformations 变换策略
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The array is forwarded whole with no length check here, so an empty varargs call
            // still reaches transforms.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).transforms( transformations);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).transforms(transformations);
        }
        return this;
    }

    /**
     * 设置变换，对指定类型的资源有效
     *
     * @param transformationClass 资源类型
     * @param transformation      变换策略
     */
    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> setTypedTransformation(@NonNull Class<T> transformationClass, @NonNull Transformation<T> transformation) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // T ties the resource class and the Transformation to the same type at compile time,
            // so a Transformation for one type can't be registered under another class.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).transform( transformationClass, transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).transform(transformationClass, transformation);
        }
        return this;
    }

    /**
     * 设置可选变换，对指定类型的资源有效
     *
     * @param transformationClass 资源类型
     * @param transformation      变换策略
     */
    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> setOptionalTypedTransformation(@NonNull Class<T> transformationClass, @NonNull Transformation<T> transformation) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Same pairing as setTypedTransformation, but routed to optionalTransform instead of
            // transform.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalTransform( transformationClass, transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalTransform(transformationClass, transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The cast relies on the base transition returning this same builder; any other object
        // would make it throw ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Like the other load overrides, this only narrows the type, and the cast relies on
        // super.load returning this builder.
        return (ImageRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    /**
     * 是否使用动画线程池
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setUseAnimationPool( boolean useAnimationPool) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Passes the flag to useAnimationPool; false on a later call sets it back.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).useAnimationPool( useAnimationPool);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).useAnimationPool(useAnimationPool);
        }
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        // A null drawable is accepted and forwarded, per @Nullable.
        return (ImageRequestBuilder<TranscodeType>) super.load(drawable);
    }

    /**
     * 是否使用不限数量的源生成线程池
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setUseUnlimitedSourceGeneratorsPool(boolean useUnlimitedPool) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Passes the flag to useUnlimitedSourceGeneratorsPool unchanged.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).useUnlimitedSourceGeneratorsPool( useUnlimitedPool);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).useUnlimitedSourceGeneratorsPool(useUnlimitedPool);
        }
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // Same cast pattern as the other load overrides.
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable File path) {
        // A File model is forwarded as is; whether it exists is not checked here.
        return (ImageRequestBuilder<TranscodeType>) super.load(path);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        // resourceId is a boxed Integer, so null is accepted and reaches the base load.
        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Overload for any model type; which overload runs is chosen at compile time by the static
        // type of the argument.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable String url) {
        // Same cast pattern; the string is passed on without parsing here.
        return (ImageRequestBuilder<TranscodeType>) super.load(url);
    }

    @CheckResult
    @Deprecated
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable URL url) {
        // Unlike the other load overrides, this one carries @Deprecated and no @NonNull, but it
        // casts the same way.
        return (ImageRequestBuilder<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // addListener adds to the listeners already set, while listener further down replaces
        // them.
        return (ImageRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> load(@Nullable byte[] bytes) {
        // The byte array is forwarded by reference; this method makes no copy of it.
        return (ImageRequestBuilder<TranscodeType>) super.load(bytes);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setCenterCrop() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // centerCrop is applied to the options just like any setter above; call order against
            // the other crop setters decides which one the options end up with.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).centerCrop();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).centerCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setCenterInside() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Same two-branch update as the other setters, calling centerInside.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).centerInside();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).centerInside();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setCircleCrop() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Same two-branch update, calling circleCrop.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).circleCrop();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).circleCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDecodeClass(@NonNull Class<?> resourceClass) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // resourceClass is an unbounded Class<?>, so nothing at compile time ties it to
            // TranscodeType.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).decode(resourceClass);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).decode(resourceClass);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDisallowHardwareConfig() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // No argument is needed; disallowHardwareConfig is called on whichever options object
            // the branch picks.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).disallowHardwareConfig();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setCacheOnly(boolean cacheOnly) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Maps to onlyRetrieveFromCache; true limits the load to cached data, and false sets
            // it back.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).onlyRetrieveFromCache(cacheOnly);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).onlyRetrieveFromCache(cacheOnly);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The strategy object is handed to diskCacheStrategy unchanged.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOptionalCenterCrop() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Optional variant of setCenterCrop, routed to optionalCenterCrop.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalCenterCrop();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDontAnimate() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Calls dontAnimate on the chosen options object; nothing else on the builder changes.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).dontAnimate();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).dontAnimate();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOptionalCenterInside() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Optional variant of setCenterInside, routed to optionalCenterInside.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalCenterInside();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalCenterInside();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDontTransform() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Calls dontTransform through the same two branches as the transformation setters.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).dontTransform();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).dontTransform();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOptionalCircleCrop() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Optional variant of setCircleCrop, routed to optionalCircleCrop.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalCircleCrop();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalCircleCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDownsampleStrategy(@NonNull DownsampleStrategy strategy) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The DownsampleStrategy is passed to downsample as given.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).downsample(strategy);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).downsample(strategy);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOptionalFitCenter() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Optional variant of setFitCenter, routed to optionalFitCenter.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalFitCenter();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalFitCenter();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The Bitmap.CompressFormat is handed to encodeFormat unchanged.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).encodeFormat(format);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).encodeFormat(format);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOptionalTransformation(@NonNull Transformation<Bitmap> transformation) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Untyped optional form for Bitmap; for other resource types use
            // setOptionalTypedTransformation.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).optionalTransform(transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setEncodeQuality(@IntRange(from = 0, to = 100) int quality) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // @IntRange(from = 0, to = 100) is only a lint hint, so a value like 150 is passed on
            // unchanged.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).encodeQuality(quality);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).encodeQuality(quality);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOverrideSize(int size) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // One value goes to override(int); for separate width and height, use the two-argument
            // overload below.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).override(size);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).override(size);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setErrorImage(@DrawableRes int resourceId) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The resource id is passed to error as an int; nothing here checks that it names a
            // drawable.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).error(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).error(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // width and height are forwarded in that order to override(int, int).
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).override(width, height);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).override(width, height);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setErrorImage(@Nullable Drawable drawable) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // A null drawable is accepted and forwarded, per @Nullable.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).error(drawable);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).error(drawable);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setPlaceholderImage(@DrawableRes int resourceId) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Resource-id form of setPlaceholderImage; the Drawable overload follows below.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).placeholder(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).placeholder(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setPlaceholderImage(@Nullable Drawable drawable) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // A null drawable is accepted and forwarded, per @Nullable.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).placeholder(drawable);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).placeholder(drawable);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setFallbackImage(@DrawableRes int resourceId) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Resource-id form of setFallbackImage; the Drawable overload follows below.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).fallback(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).fallback(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The Priority value is handed to priority as given.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).priority(priority);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).priority(priority);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setFallbackImage(@Nullable Drawable drawable) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // A null drawable is accepted and forwarded, per @Nullable.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).fallback(drawable);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).fallback(drawable);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public <T> ImageRequestBuilder<TranscodeType> setOption(@NonNull Option<T> option, @NonNull T value) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // T makes value's type match the Option's type at compile time; @NonNull on both is an
            // annotation only, and this method passes them on without checks.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).set(option, value);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).set(option, value);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setFitCenter() {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // Same two-branch update, calling fitCenter.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).fitCenter();
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).fitCenter();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setSignature(@NonNull Key key) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The Key is passed to signature unchanged.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).signature(key);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).signature(key);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setDecodeFormat(@NonNull DecodeFormat format) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // The DecodeFormat is handed to format as given.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).format(format);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).format(format);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            // @FloatRange(from = 0.0, to = 1.0) is not enforced at runtime, so the value goes to
            // sizeMultiplier as passed.
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            this.requestOptions = new GlideRequestOptions().apply(this.requestOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    // endregion 一些便捷设置

    // region 重载父类的一些所有参数都返回泛型的方法，以便可用了参数该类的新添加的方法

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // The cast relies on super.clone producing an object of this same class.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        // The cast relies on the base apply returning this builder; getDownloadOnlyRequest depends
        // on this override to get an ImageRequestBuilder back without a cast.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener replaces the listeners already set, while addListener above adds to them.
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // The multiplier goes to the base thumbnail as given; the cast relies on it returning this
        // builder.
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // A null thumbnailRequest is accepted and forwarded, per @Nullable.
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final ImageRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        // final is required because Java allows @SafeVarargs only on methods that cannot be
        // overridden.
        return (ImageRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // Unlike the other overrides, this one has no @CheckResult; it casts the same way.
        return (ImageRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    // endregion 重载父类的一些所有参数都返回泛型的方法，以便可用了参数该类的新添加的方法
}
