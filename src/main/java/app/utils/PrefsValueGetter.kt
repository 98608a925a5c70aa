/*
 * On each call, reads key from SPUtils.prefs as a Long for type 0 and as a Boolean otherwise.
 */
package app.utils

class PrefsValueGetter(val key: String, val type: Int): (() -> Any?) {
    override fun invoke(): Any? = when (type) {
        0 -> SPUtils.prefs.getLong(key, 0)
        else -> SPUtils.prefs.getBoolean(key, false)
    }
}
