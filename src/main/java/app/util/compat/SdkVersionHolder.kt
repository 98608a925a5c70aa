package app.util.compat

/**
 * The Android SDK level, read once by reflection from android.os.Build.VERSION.SDK_INT; null when
 * the class or field cannot be read (not running on Android).
 */
object SdkVersionHolder {
    @JvmField
    val sdkVersion: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }
}
