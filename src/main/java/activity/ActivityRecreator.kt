package activity

import android.os.IBinder
import java.lang.reflect.Method

/**
 * Reflective access to ActivityThread.performStopActivity, used to stop an activity that is being
 * recreated when the platform would otherwise skip its onStop. Either method is null when this
 * platform version has no such method (or reflection is refused).
 */
object ActivityRecreator {

    private val activityThreadClass: Class<*>? by lazy {
        try {
            Class.forName("android.app.ActivityThread")
        } catch (t: Throwable) {
            null
        }
    }

    /** performStopActivity(IBinder token, boolean saveState, String reason). */
    val stopMethod: Method? by lazy {
        findMethod(IBinder::class.java, java.lang.Boolean.TYPE, String::class.java)
    }

    /** performStopActivity(IBinder token, boolean saveState), on releases without the reason. */
    val stopMethodFallback: Method? by lazy {
        findMethod(IBinder::class.java, java.lang.Boolean.TYPE)
    }

    private fun findMethod(vararg parameterTypes: Class<*>): Method? {
        val owner = activityThreadClass ?: return null
        return try {
            owner.getDeclaredMethod("performStopActivity", *parameterTypes).also { it.isAccessible = true }
        } catch (t: Throwable) {
            null
        }
    }
}
