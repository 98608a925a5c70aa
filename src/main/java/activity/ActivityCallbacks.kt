package activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Lifecycle callbacks registered while an activity is recreated. [value] holds the token of the
 * activity currently being recreated; it is set from the main thread once recreation has been
 * requested, and the callbacks are unregistered again afterwards. The lifecycle events themselves
 * need no handling here.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    @Volatile
    var value: Any? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
