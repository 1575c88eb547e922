/*
 * Keeps values in memory in one LruCache per Kotlin type, keyed by that type's canonical class
 * name, behind a single shared instance. The reified inline put, get and remove methods pick the
 * cache for T, create it on first use, and ignore blank keys. clear empties one type's cache, and
 * clearAll empties and drops every cache.
 */
package app.cache

import android.graphics.Bitmap
import android.util.LruCache
import frame.logger.Logger

class MemoryCache private constructor() {

    private val lruCaches = HashMap<String, LruCache<String, Any>>()

    // One eighth of the max heap, in KiB
    private fun createCache(): LruCache<String, Any> {
        // Worked: a 256 MiB heap gives 262144 KiB here and a cacheSize of 32768. Each type's cache
        // gets this whole limit, so several types together can hold more than one eighth.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = maxMemory / 8
        return object : LruCache<String, Any>(cacheSize) {
            // Bitmaps count by their bytes in KiB, so the limit above holds; other values count 1.
            override fun sizeOf(key: String, value: Any): Int = if (value is Bitmap) maxOf(1, value.byteCount / 1024) else 1
        }

    }

    /**
     * Only evicts entries; the emptied cache stays in the map for later use.
     */
    inline fun <reified T> clear() {
        getOrCreateCache(T::class.java.canonicalName!!).evictAll()
        Logger.instance.logWithTag(TAG, "clear: " + T::class.java.name)
    }

    fun clearAll() {
        for ((key, value) in lruCaches) {
            value.evictAll()
            Logger.instance.logWithTag(TAG, "clearAll: $key")
        }
        // With the caches dropped, the next access for any type builds a fresh one through
        // getOrCreateCache.
        lruCaches.clear()
        Logger.instance.logWithTag(TAG, "clearAll")
    }

    inline fun <reified T> get(key: String): T? {
        if (key.isBlank()) return null
        // The same key under two different types reads two separate caches.
        val value = getOrCreateCache(T::class.java.canonicalName!!)[key]
        Logger.instance.logWithTag(TAG, "get: " + T::class.java.name + " " + key + " = " + value)
        return value as T?
    }

    /**
     * This method is public because the public inline functions above call it, and inline bodies
     * may only reach public members. It creates and logs a cache the first time a type name is
     * seen.
     */
    fun getOrCreateCache(type: String): LruCache<String, Any> {
        if (!lruCaches.containsKey(type)) {
            lruCaches.put(type, createCache())
            Logger.instance.logWithTag(TAG, "createLruCache: $type")
        }
        return lruCaches[type]!!
    }

    inline fun <reified T> put(key: String, value: T) {
        if (key.isBlank()) return
        getOrCreateCache(T::class.java.canonicalName!!).put(key, value)
        Logger.instance.logWithTag(TAG, "put: " + T::class.java.name + " " + key + " = " + value)
    }

    inline fun <reified T> remove(key: String) {
        if (key.isBlank()) return
        getOrCreateCache(T::class.java.canonicalName!!).remove(key)
        Logger.instance.logWithTag(TAG, "remove: " + T::class.java.name + " " + key)
    }


    companion object {


        val TAG = "MemoryCache"

        @Volatile
        private var instance: MemoryCache? = null

        @Synchronized
        fun getInstance(): MemoryCache {
            // Being synchronized, concurrent first calls share one instance.
            instance = instance ?: MemoryCache()
            return instance!!
        }
    }
}
