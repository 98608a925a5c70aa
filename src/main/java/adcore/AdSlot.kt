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

    /**
     * Time of the last refill ([load] with no activity, [show]). Listeners refill the slot from
     * their failure callbacks, and a refill that fails calls them again: refills closer together
     * than [REFILL_INTERVAL_MS] are skipped, so an offline slot is not asked again and again.
     */
    @Volatile
    private var lastRefillAt = 0L

    private fun refill(activity: Activity): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastRefillAt != 0L && now - lastRefillAt < REFILL_INTERVAL_MS) return false
        lastRefillAt = now
        return load(activity)
    }

    /** Loads with the activity now in front (a refill, see [lastRefillAt]); false when there is none. */
    fun load(): Boolean {
        val activity = AdRegistry.currentActivity ?: return false
        return refill(activity)
    }

    /**
     * Readies the slot's next ad for the screen over activity: when no loaded ad is waiting, a
     * load is started and the slot's listeners hear its result; a waiting ad is left for the
     * screen to take (show(viewGroup, renderer) for native ads, showIfAvailable for full-screen
     * ones). This is what native placements call after rendering an ad, and what listeners call
     * once a shown ad has closed or failed, so the slot is filled again. True if a load started.
     */
    fun show(activity: Activity): Boolean = if (hasAd()) false else load(activity)

    /**
     * [show] with the activity now in front (a refill, see [lastRefillAt]); false when there is
     * none.
     */
    fun show(): Boolean {
        val activity = AdRegistry.currentActivity ?: return false
        return if (hasAd()) false else refill(activity)
    }

    /**
     * Called once a screen has taken the slot's loaded ad (takeNextAd): starts loading the next one
     * with the activity in front, so the slot is filled again; false when no load started.
     */
    fun onAdReady(): Boolean = show()

    /** Drops the slot's listeners, e.g. when the screen that added them goes away. */
    fun release() = clearListeners()

    companion object {
        /** Shortest time between two refills of one slot. */
        const val REFILL_INTERVAL_MS = 10_000L
    }
}
