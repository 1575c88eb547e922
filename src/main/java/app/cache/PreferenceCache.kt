/*
 * Reads and writes typed values in the app's default SharedPreferences through a single shared
 * instance. put picks the storage call from the value's runtime type, and the reified get picks
 * the matching read from T. Blank keys are ignored throughout, and every change is written with
 * apply.
 */
package app.cache

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import frame.logger.Logger

class PreferenceCache private constructor() {

    fun clear(context: Context) {
        val preferences = getPreferences(context)
        if (preferences != null) {
            Logger.instance.logWithTag(TAG, "clear")
            // Wipes every key in the default preferences file, not just the keys written through
            // this class.
            preferences.edit().clear().apply()
        }
    }

    inline operator fun <reified T> get(context: Context, key: String): T? {
        if (key.isBlank()) return null
        val preferences = getPreferences(context)
        // A missing key returns null rather than the typed defaults below, so callers can tell an
        // absent key from a stored zero or false.
        if (preferences == null || !preferences.contains(key)) {
            Logger.instance.logWithTag(TAG, "get: key:$key value:null")
            return null
        }
        var value: Any? = null
        // Any T outside these six types leaves value null, so get returns null even for a stored
        // key. Reading a key as a different type than it was stored with makes SharedPreferences
        // throw ClassCastException, and Int and Long count as different types here.
        when (T::class) {
            Int::class -> value = preferences.getInt(key, 0)
            Float::class -> value = preferences.getFloat(key, 0F)
            // This matches put, which stores a Double as a Float, so a stored 0.1 comes back as
            // 0.10000000149011612.
            Double::class -> value = preferences.getFloat(key, 0F).toDouble()
            Long::class -> value = preferences.getLong(key, 0L)
            Boolean::class -> value = preferences.getBoolean(key, false)
            String::class -> value = preferences.getString(key, null)
        }
        Logger.instance.logWithTag(TAG, "get: key:$key value:$value")
        return value as T?
    }

    fun getPreferences(context: Context): SharedPreferences? {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    // Doubles are stored as floats
    fun put(context: Context, key: String, value: Any) {
        if (key.isBlank()) return
        val preferences = getPreferences(context)
        if (preferences != null) {
            Logger.instance.logWithTag(TAG, "put: key:$key value:$value")
            // Values of any other type are logged but not stored. Each branch opens its own
            // editor, and apply updates in-memory reads at once while writing to disk later.
            when (value) {
                is Int -> preferences.edit().putInt(key, value).apply()
                is Float -> preferences.edit().putFloat(key, value).apply()
                is Double -> preferences.edit().putFloat(key, value.toFloat()).apply()
                is Long -> preferences.edit().putLong(key, value).apply()
                is Boolean -> preferences.edit().putBoolean(key, value).apply()
                is String -> preferences.edit().putString(key, value).apply()
            }
        }
    }

    fun remove(context: Context, key: String) {
        if (key.isBlank()) return
        val preferences = getPreferences(context)
        if (preferences != null) {
            Logger.instance.logWithTag(TAG, "remove: key:$key")
            preferences.edit().remove(key).apply()
        }
    }


    companion object {
        val TAG = "SharedPreference"

        @Volatile
        private var instance: PreferenceCache? = null

        @Synchronized
        fun getInstance(): PreferenceCache {
            // Creates the instance on the first call and returns that same one afterwards.
            instance = instance ?: PreferenceCache()
            return instance!!
        }
    }
}
