/*
 * Holds a shared list of live activities and finishes each open one of a given class.
 */
package app.base

import android.app.Activity

object ActivityStack {

    val activities = ArrayList<Activity>()

    fun finishByClass(clazz: Class<*>) {
        activities.forEach {
            if (clazz.name == it::class.java.name && !it.isFinishing) {
                it.finish()
            }
        }
    }
}
