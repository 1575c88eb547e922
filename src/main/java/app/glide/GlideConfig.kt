package app.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

@GlideModule
open class GlideConfig : AppGlideModule() {

    override fun isManifestParsingEnabled(): Boolean {
        // 不解析清单中声明的 GlideModule
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {

        builder.setDefaultRequestOptions(
            RequestOptions()
                // 磁盘缓存所有图像
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                // 不使用内存缓存
                .skipMemoryCache(true)
                // 设置图片格式为 565
                .format(DecodeFormat.PREFER_RGB_565)
                /**
                 * SIZE_ORIGINAL：结合override(SIZE_ORIGINAL)代表缓存资源原始尺寸。此值表示将加载原始尺寸，这在加载高分辨率照片相册图像时可能导致内存不足。
                 */
                .override(Target.SIZE_ORIGINAL)
        )


        // 1024 * 1024 * 500L = 524,288,000 bytes (500 MiB), the size limit passed to
        // DiskLruCacheFactory below.
        val diskCacheSizeBytes = 1024 * 1024 * 500L

        // 外部缓存目录
        val external = context.externalCacheDir ?: context.cacheDir
        // The cache lives under the app's external cache directory, so the system may clear it.
        // Without external storage the internal cache directory takes its place.
        val path = external.path + "/image"
        // 磁盘缓存位于外部缓存目录下的 image 子目录
        builder.setDiskCache(
            DiskLruCacheFactory(path, diskCacheSizeBytes)
        )

        /**
         * 内存缓存
         */
        val maxSize = 1024 * 1024 * 20L
        // 1024 * 1024 * 20L = 20,971,520 bytes. The default options set skipMemoryCache(true), so
        // this cache is used only by requests that override that option.
        builder.setMemoryCache(
            LruResourceCache(maxSize)
        )

    }

}
