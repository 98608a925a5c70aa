package app.util.compat

import app.suppress.ReflectiveSuppressor

/**
 * Provides suppression via [Throwable.addSuppressed] unless the recorded SDK version is below 19,
 * in which case it delegates to [ReflectiveSuppressor]
 */
open class ThrowableSuppressor : ReflectiveSuppressor {
    constructor() : super(0)

    constructor(i: Int) : super(0)

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        // An unknown SDK version is treated like 19 or above, so the platform addSuppressed is
        // used.
        if (sdkVersion == null || sdkVersion >= 19) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

}
