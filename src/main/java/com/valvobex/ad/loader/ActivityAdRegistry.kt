/*
 * Holds one list of AdLoadController objects for each activity. On the first registration that
 * gets through its checks, it installs an ActivityLifecycleTracker of type 0 on the application.
 * That tracker removes an activity's whole list when the activity is destroyed.
 */
package com.valvobex.ad.loader

import android.app.Activity
import androidx.collection.ArrayMap

internal object ActivityAdRegistry {

    /**
     * Keyed by Activity instance; it starts with zero capacity and grows as activities register.
     */
    val adLoaders = ArrayMap<Activity, ArrayList<AdLoadController>>(0)

    var lifecycleTracker: ActivityLifecycleTracker? = null

    fun registerAdLoader(activity: Activity, adLoader: AdLoadController) {
        // Activities that are destroyed, finishing or being recreated get no entry, and the
        // tracker is not installed.
        if (activity.isDestroyed
            || activity.isFinishing
            || activity.isChangingConfigurations) return
        val loaderList = adLoaders[activity]
        if (loaderList != null) {
            // Nothing is deduplicated, so registering the same controller twice adds it twice.
            loaderList.add(adLoader)
        } else {
            val newList = ArrayList<AdLoadController>()
            newList.add(adLoader)
            adLoaders[activity] = newList
        }

        // The tracker is installed at most once. If application is null, nothing is installed and
        // the next call tries again.
        if (lifecycleTracker == null) {
            activity.application?.also {
                ActivityLifecycleTracker(0).apply {
                    it.registerActivityLifecycleCallbacks(this)
                    lifecycleTracker = this
                }
            }
        }
    }
}
