package adcore

import adcallback.AdCallback2
import admodel.AdHolder
import adrender.NativeAdRenderer
import ads.AdRegistry
import android.app.Activity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.valvobex.ad.loader.AdModel

/**
 * One ad placement (oid) as registered in AdRegistry from the remote ad config: it loads ads for
 * its ad units, keeps the loaded ones until they expire, and notifies its listeners.
 */
abstract class AdSlot(open val oid: String) {

    abstract fun addListener(listener: AdCallback2)
    abstract fun removeListener(listener: AdCallback2)
    abstract fun clearListeners()

    /** True while a loaded, unexpired ad is waiting. */
    abstract fun hasAd(): Boolean

    /** Starts loading what the slot lacks; true if a load was started. */
    abstract fun load(activity: Activity): Boolean

    /** Takes the best unexpired ad out of the slot, or null. */
    abstract fun takeNextAd(): AdModel?

    /** Renders the next native ad into viewGroup; null when there is none. */
    abstract fun show(viewGroup: ViewGroup, renderer: NativeAdRenderer?): AdHolder?

    /** Shows the next full-screen ad over activity; false when none was available. */
    abstract fun showIfAvailable(activity: ComponentActivity): Boolean

    fun isReady(): Boolean = hasAd()

    /** Loads with the activity now in front; false when there is none. */
    fun load(): Boolean {
        val activity = AdRegistry.currentActivity ?: return false
        return load(activity)
    }

    /** Shows the next full-screen ad over activity, when it is a ComponentActivity. */
    fun show(activity: Activity): Boolean {
        val componentActivity = activity as? ComponentActivity ?: return false
        return showIfAvailable(componentActivity)
    }

    /** Shows over the activity now in front, when it is a ComponentActivity. */
    fun show(): Boolean {
        val activity = AdRegistry.currentActivity ?: return false
        return show(activity)
    }

    /** Drops the slot's listeners, e.g. when the screen that added them goes away. */
    fun release() = clearListeners()
}
