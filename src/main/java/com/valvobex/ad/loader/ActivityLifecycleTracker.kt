/*
 * Lifecycle callbacks that the platform calls for every activity in the application. The type
 * fixed at construction chooses how creation, start and resume events are handled. Destruction is
 * acted on only for type 0, and it clears that activity's entry in ActivityAdRegistry.adLoaders.
 * This is the counterpart of registerAdLoader, which fills that map.
 */
package com.valvobex.ad.loader

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Type 0 releases the ad loaders of destroyed activities; other types forward lifecycle events.
class ActivityLifecycleTracker(private val type: Int) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (type) {
            0 -> onActivityAttached(activity)
            else -> com.bumptech.glide.load.resource.bitmap.b_2.h(activity)
        }
    }

    /**
     * Only type 0 drops the registry entry. With any other type, destroyed activities stay as keys
     * in ActivityAdRegistry.adLoaders.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (type == 0) {
            onActivityReleased(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        onActivityDetached(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        when (type) {
            0 -> onActivityAttached(activity)
            else -> com.bumptech.glide.load.resource.bitmap.b_2.h(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        onActivityDetached(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        when (type) {
            0 -> onActivityAttached(activity)
            else -> com.bumptech.glide.load.resource.bitmap.b_2.h(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        onActivitySaved(activity, outState)
    }

    private fun onActivityAttached(activity: Activity) {}

    private fun onActivityDetached(activity: Activity) {}

    private fun onActivitySaved(activity: Activity, outState: Bundle?) {}

    /**
     * This removes the activity's entire controller list in one step. If the activity never
     * registered, it does nothing.
     */
    private fun onActivityReleased(activity: Activity) {
        ActivityAdRegistry.adLoaders.remove(activity)
    }
}
