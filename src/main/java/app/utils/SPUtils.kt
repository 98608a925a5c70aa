package app.utils

import android.content.SharedPreferences
import android.util.Log

object SPUtils {

    // all other functions are invalid if it's not been initialized.
    internal lateinit var prefs: SharedPreferences
    internal lateinit var editor: SharedPreferences.Editor

    /** The preferences, or null until init has set them (callers log and fall back then). */
    @JvmStatic
    val preferences: SharedPreferences?
        get() = if (this::prefs.isInitialized) prefs else null

    /**
     * Lets Java call it as a static method on SPUtils.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean { // must init first
        // Before prefs is set, getters log and return false or 0 instead of throwing.
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return false
        }
        return prefs.getBoolean(key, false)
    }

    /** As [getBoolean], with [defValue] for a key that is not stored (and before init). */
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return defValue
        }
        return prefs.getBoolean(key, defValue)
    }

    @JvmStatic
    fun getInt(key: String): Int { // must init first
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return 0
        }
        return prefs.getInt(key, 0)
    }

    /**
     * Returns this so puts can be chained.
     */
    fun putBoolean(key: String, value: Boolean): SPUtils {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return this
        }
        // apply updates memory at once and writes to disk in the background.
        editor.putBoolean(key, value).apply()
        return this
    }

    fun putInt(key: String, value: Int) {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return
        }
        editor.putInt(key, value).apply()
    }

    /** The stored float, or defValue for a key that is not stored (and before init). */
    @JvmStatic
    fun getFloat(key: String, defValue: Float): Float {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return defValue
        }
        return prefs.getFloat(key, defValue)
    }

    fun putFloat(key: String, value: Float) {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return
        }
        editor.putFloat(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        if (!this::prefs.isInitialized) {
            Log.e("SPUtils", "init SHOULD called before any other functions!")
            return
        }
        editor.putLong(key, value).apply()
    }
}
