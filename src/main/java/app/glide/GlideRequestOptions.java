/*
 * Gives Glide request options a builder that keeps its own type through a whole chain. The typed
 * methods call the RequestOptions version and cast the result back to GlideRequestOptions. Each
 * *Base twin runs the same typed method but declares a RequestOptions return. The static *Of
 * factories build a new instance on each call, except six shape-only ones. Those six build one
 * shared instance on first use, mark it autoClone and return that same object afterwards. Because
 * autoClone makes later changes act on a copy, callers can chain onto a shared instance without
 * changing it.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * glide 的图片加载参数
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Shared instance behind fitCenterOf, null until that method first runs. The five fields below
     * hold the same kind of shared instance for centerCropOf, centerInsideOf, dontAnimateOf,
     * dontTransformOf and circleCropOf.
     */
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions centerInsideOptions;
    private static GlideRequestOptions dontAnimateOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions circleCropOptions;

    /**
     * 指定降低采样比例
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleOf(@NonNull DownsampleStrategy downsampleStrategy) {
        // A new instance on every call, so the result can be changed freely. The same holds for
        // every factory here that has no cached field.
        return new GlideRequestOptions().downsample(downsampleStrategy);
    }

    /**
     * 加载时，要显示的图片的宽度和高度
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideOf(@IntRange(from = 0L) int override) {
        // override(size) uses the one value for both width and height, so overrideOf(200) asks for
        // a 200x200 target.
        return new GlideRequestOptions().override(override);
    }

    /**
     * 设置图片的编码格式
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().encodeFormat(format);
    }

    /**
     * 显示的图片的宽和高
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideOfSize(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        // Width and height are set independently, for example overrideOfSize(320, 180) for a wide
        // target.
        return new GlideRequestOptions().override(width, height);
    }

    /**
     * 设置压缩的质量 ，范围 0 - 100 ， 最大可以是 100
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeQualityOf(@IntRange(from = 0L, to = 100L) int quality) {
        // The annotation limits the quality to 0 through 100, as for encodeQuality below.
        return new GlideRequestOptions().encodeQuality(quality);
    }

    /**
     * 占位图
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderOf(@DrawableRes int resourceId) {
        return new GlideRequestOptions().placeholder(resourceId);
    }

    /**
     * 设置占位图
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderDrawableOf(@Nullable Drawable drawable) {
        // Goes through placeholderDrawable, which calls the Drawable overload of placeholder. A
        // null drawable is allowed here.
        return new GlideRequestOptions().placeholderDrawable(drawable);
    }

    /**
     * 加载错误时显示的图片
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions errorOf(@DrawableRes int resourceId) {
        // Takes a drawable resource id, unlike errorDrawableOf below, which takes a Drawable
        // object.
        return new GlideRequestOptions().error(resourceId);
    }

    /**
     * 加载错误时显示的图片
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions errorDrawableOf(@Nullable Drawable drawable) {
        // Goes through errorDrawable, which reaches the Drawable overload of error; null is
        // allowed.
        return new GlideRequestOptions().errorDrawable(drawable);
    }

    /**
     * 加载优先级
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions priorityOf(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    /**
     * 融合一个 Key，用于缓存
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions signatureOf(@NonNull Key signature) {
        // Glide mixes the signature key into its cache key. Changing the key therefore makes
        // earlier cached results for the same model miss.
        return new GlideRequestOptions().signature(signature);
    }

    /**
     * 尺寸缩放倍数，范围 0 - 1
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the loaded size against the target size. For example, 0.5f against a 400x300
        // target loads at about 200x150.
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * 是否跳过内存缓存
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new GlideRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * 图片的缩放类型
     *
     * @see ImageView.ScaleType#FIT_CENTER （fitCenter()）
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterOf() {
        // The first call builds the instance and stores it; later calls return that same object.
        // Since it is autoCloned, fitCenterOf().override(100) changes a copy and leaves the stored
        // instance untouched.
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    /**
     * 对图片的 transform 操作
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        // Adds a Bitmap transformation to a fresh instance. For several transformations in
        // sequence, use transforms.
        return new GlideRequestOptions().transform(transformation);
    }

    /**
     * 解码格式
     *
     * @see DecodeFormat#DEFAULT 或 {@link DecodeFormat#PREFER_RGB_565}
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions formatOf(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    /**
     * 图片的中心裁剪
     *
     * @see ScaleType#CENTER_CROP
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropOf() {
        // Same build-once-and-share pattern as fitCenterOf. Chaining onto the result works on a
        // copy, never on the shared instance.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    /**
     * 设置超时时间
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0L) int timeout) {
        // The timeout value is passed through unchanged; Glide reads it in milliseconds.
        return new GlideRequestOptions().timeout(timeout);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions frameOf(@IntRange(from = 0L) long frameTimeMicros) {
        // Selects the frame of a video to decode, given in microseconds from its start. For
        // example, 2000000 picks the frame at two seconds.
        return new GlideRequestOptions().frame(frameTimeMicros);
    }

    /**
     * 图片的缩放类型
     *
     * @see ImageView.ScaleType#CENTER_INSIDE （centerInside）
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInsideOf() {
        // Same build-once-and-share pattern as fitCenterOf, here with centerInside.
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    /**
     * 关闭动画
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions dontAnimateOf() {
        if (dontAnimateOptions == null) {
            // A shared instance that has only the animation turned off. Copies made from it by
            // chaining keep that setting.
            dontAnimateOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    /**
     * 不对图片做任何变换
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions dontTransformOf() {
        if (dontTransformOptions == null) {
            // A shared instance with no transformation, built once like the other cached options.
            dontTransformOptions = new GlideRequestOptions().dontTransform().autoClone();
        }
        return dontTransformOptions;
    }

    /**
     * 切圆
     *
     * @see ImageView.ScaleType#CENTER_CROP
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropOf() {
        if (circleCropOptions == null) {
            // Built once and shared like fitCenterOf. The crop itself is done by Glide's
            // circleCrop on this instance.
            circleCropOptions = new GlideRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    /**
     * 设置选项
     */
    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions setOf(@NonNull Option<T> option, @NonNull T value) {
        // The compiler checks that value matches the option's type parameter T. A wrong pairing is
        // rejected at build time.
        return new GlideRequestOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeOf(@NonNull Class<?> clazz) {
        // Limits decoding to results of the given class.
        return new GlideRequestOptions().decode(clazz);
    }

    /**
     * 设置硬盘缓存
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        // A new instance on every call, carrying only the disk cache strategy.
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        // Narrows the return type. The cast holds because RequestOptions mutators return either
        // this object or a copy made through clone, which keeps the runtime class.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalTransformBase(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        // Base-typed twin of the generic optionalTransform. The raw Class and Transformation are
        // passed through without a type check.
        return optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions dontTransformBase() {
        // Returns the same object as dontTransform, typed as RequestOptions.
        return dontTransform();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Unlike transform, a transformation added this way is skipped, not an error, when the
        // decoded resource type cannot take it.
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        // Clears the transformations set so far on this options object. This is the operation that
        // dontTransformOf shares.
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Binds the transformation to resourceClass, so it runs only on results of that class.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions downsampleBase(@NonNull DownsampleStrategy strategy) {
        // Each *Base method like this one runs the typed method of the same name. Changing a typed
        // method therefore changes its twin too.
        return downsample(strategy);
    }

    @NonNull
    @CheckResult
    public RequestOptions overrideBase(int size) {
        return override(size);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public RequestOptions overrideBase(int width, int height) {
        return override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int size) {
        // A single size is used as both width and height.
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public RequestOptions encodeFormatBase(@NonNull Bitmap.CompressFormat format) {
        return encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        // Sets width and height apart. The typed overrideBase(width, height) and overrideOfSize
        // both lead here.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Sets the compress format used when Glide writes transformed bitmaps to its cache.
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public RequestOptions encodeQualityBase(@IntRange(from = 0L, to = 100L) int quality) {
        return encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public RequestOptions placeholderBase(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // The annotation limits the quality to 0 through 100.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public RequestOptions placeholderDrawableBase(@Nullable Drawable drawable) {
        return placeholderDrawable(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        // The resource-id form of placeholder.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        // The Drawable overload of placeholder under its own name. Both placeholderDrawableBase
        // and placeholderDrawableOf lead here.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions errorBase(@DrawableRes int resourceId) {
        return error(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        // The resource-id form of error, shown when a load fails.
        return (GlideRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions errorDrawableBase(@Nullable Drawable drawable) {
        return errorDrawable(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions errorDrawable(@Nullable Drawable drawable) {
        // The Drawable overload of error under its own name, as with placeholderDrawable.
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions priorityBase(@NonNull Priority priority) {
        return priority(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public RequestOptions setBase(@NonNull Option option, @NonNull Object value) {
        return set(option, value);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // The typed set method, with the same compile-time check as setOf.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public RequestOptions signatureBase(@NonNull Key signature) {
        return signature(signature);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions signature(@NonNull Key signature) {
        // Same cache-key effect as signatureOf.
        return (GlideRequestOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    public RequestOptions fallbackBase(@DrawableRes int resourceId) {
        return fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions fallbackDrawableBase(@Nullable Drawable drawable) {
        return fallbackDrawable(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions sizeMultiplierBase(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The annotation limits the multiplier to 0 through 1.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fallback(@DrawableRes int resourceId) {
        // Shown instead of loading when the model is null, as Glide treats fallback.
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public RequestOptions applyBase(@NonNull RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fallbackDrawable(@Nullable Drawable drawable) {
        // The Drawable overload of fallback, reached by fallbackDrawableBase.
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public RequestOptions skipMemoryCacheBase(boolean skipMemoryCache) {
        return skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions apply(@NonNull RequestOptions requestOptions) {
        // Merges the options set on requestOptions into this object. Where both set the same
        // option, the value from requestOptions wins.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public RequestOptions fitCenterBase() {
        return fitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    public RequestOptions autoCloneBase() {
        // Returns the same object as autoClone. No @CheckResult is placed here, since the call
        // changes this instance in place.
        return autoClone();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // Delegates to copy rather than holding the logic. copy calls super.clone, so sending
        // clone through copy does not recurse back here.
        return copy();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        // Locks this object and turns on auto-clone, so later mutators return a changed copy
        // instead of altering it. The six cached factory instances depend on this.
        return (GlideRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    public RequestOptions themeBase(@Nullable Resources.Theme theme) {
        return theme(theme);
    }

    @NonNull
    @CheckResult
    public RequestOptions formatBase(@NonNull DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // Sets the theme Glide uses when it loads drawable resources for this request; null is
        // allowed.
        return (GlideRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public RequestOptions centerCropBase() {
        return centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        // Picks the bitmap config. For example, PREFER_RGB_565 asks for 2 bytes per pixel instead
        // of the 4 used by ARGB_8888.
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public RequestOptions timeoutBase(@IntRange(from = 0L) int timeout) {
        return timeout(timeout);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        // The typed form of timeoutOf.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    public RequestOptions frameBase(@IntRange(from = 0L) long frameTimeMicros) {
        return frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public RequestOptions centerInsideBase() {
        return centerInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        // The typed form of frameOf, in microseconds.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public RequestOptions transformBase(@NonNull Transformation transformation) {
        return transform(transformation);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public RequestOptions transformClassBase(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        return transform(resourceClass, transformation);
    }

    @NonNull
    public RequestOptions lockBase() {
        // Returns the same object as lock, typed as RequestOptions.
        return lock();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @NonNull
    public final GlideRequestOptions lock() {
        // After lock, a mutator called on this object throws unless autoClone is also on. Lock
        // only options that are complete.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Binds the transformation to resourceClass, as the optionalTransform overload does, but
        // the result is not optional.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    public RequestOptions circleCropBase() {
        return circleCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions transformsBase(@NonNull Transformation[] transformations) {
        // Passes the raw array to the typed varargs method below.
        return transforms(transformations);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Applies the transformations in array order, each one working on the output of the one
        // before.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @NonNull
    @CheckResult
    public RequestOptions onlyRetrieveFromCacheBase(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public RequestOptions useAnimationPoolBase(boolean useAnimationPool) {
        return useAnimationPool(useAnimationPool);
    }

    @CheckResult
    public RequestOptions cloneBase() {
        // A copy typed as RequestOptions, made through the same path as clone.
        return copy();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a load with no cached copy fails instead of fetching from the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions useAnimationPool(boolean useAnimationPool) {
        // Turns the animation pool on or off for this request.
        return (GlideRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        // super.clone makes the base copy. The cast holds because that copy keeps this object's
        // runtime class.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public RequestOptions useUnlimitedSourceGeneratorsPoolBase(boolean useUnlimitedSourceGeneratorsPool) {
        return useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    public RequestOptions decodeBase(@NonNull Class resourceClass) {
        return decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalCenterCropBase() {
        return optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        // Turns the unlimited pool for source loading on or off for this request.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        // The typed form of decodeOf.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterCrop() {
        // Center-crops only results that can take the Bitmap transformation and skips the others.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalCenterInsideBase() {
        return optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public RequestOptions disallowHardwareConfigBase() {
        return disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCenterInside() {
        // Center-inside only for results that can take it, like optionalCenterCrop.
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions disallowHardwareConfig() {
        // Keeps Glide from decoding into hardware bitmaps, which cannot be read pixel by pixel or
        // drawn on a software canvas.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalCircleCropBase() {
        return optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public RequestOptions diskCacheStrategyBase(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalCircleCrop() {
        // Circle-crops only results that can take the transformation and skips the others.
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Sets the disk cache strategy; diskCacheStrategyBase and diskCacheStrategyOf both lead
        // here.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalFitCenterBase() {
        return optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions optionalFitCenter() {
        // Fit-center only for results that can take it, the optional counterpart of fitCenter.
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public RequestOptions dontAnimateBase() {
        // Returns the same object as the typed dontAnimate, typed as RequestOptions.
        return dontAnimate();
    }

    @NonNull
    @CheckResult
    public RequestOptions optionalTransformBase(@NonNull Transformation transformation) {
        // Passes the raw Transformation to the typed Bitmap overload of optionalTransform.
        return optionalTransform(transformation);
    }
}
