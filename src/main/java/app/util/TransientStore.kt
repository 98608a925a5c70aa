/*
 * Holds values in one process-wide concurrent map keyed by string, so an object put by one screen
 * can be read by another; the companion put and the instance put share that map. The typed getters
 * remove the entry as they read it.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

class TransientStore {
    companion object {
        @JvmField
        val cache = ConcurrentHashMap<String, Any>()
        @JvmField
        val instance = TransientStore()

        @JvmStatic
        fun removeKeys(vararg keys: String) {
            for (key in keys) {
                cache.remove(key)
            }
        }
        @JvmStatic
        fun getCached(key: String, consume: Boolean): Any? {
            val value = cache[key]
            if (consume) {
                cache.remove(key)
            }
            return value
        }
        @JvmStatic
        fun getObject(default: Any?, key: String, consume: Boolean): Any? {
            return (getCached(key, consume) ?: default)
        }
        // Bit 2 of flags replaces the given default with 0.
        @JvmStatic
        fun getInt(default: Int, flags: Int, key: String): Int {
            // getInt(5, 2, key) with no entry gives 0, while flags 0 gives 5; a stored value that
            // is not an Int throws ClassCastException.
            val defaultVal = if (flags and 2 != 0) 0 else default
            return getCached(key, true) as Int? ?: defaultVal
        }
        @JvmStatic
        fun getString(key: String, default: String): String {
            return getCached(key, true) as String? ?: default
        }

        /** Same as the instance [put] (one shared map); not @JvmStatic, as that would clash with it. */
        fun put(value: Any, key: String) {
            cache[key] = value
        }
    }

    fun put(value: Any, key: String) {
        cache[key] = value
    }
}
