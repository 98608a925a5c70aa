package ads

import adcallback.AdCallback2
import adcore.AdSlot
import adload.AdLoadListener
import adrender.NativeAdRenderer
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's registry of ad slots. AdManager.applyAdConfig fills [slots] from the remote ad config
 * (one slot per placement oid); screens look a slot up by oid to load, show or listen to it. Native
 * renderers are registered per oid, and the activity in front is tracked for loads and shows that
 * are not given one.
 */
object AdRegistry {

    /** Set by [init]; null until the ad layer has started. */
    @Volatile
    var appContext: Context? = null
        private set

    /** Slots of the current ad config, replaced as a whole when a new config arrives. */
    val slots = CopyOnWriteArrayList<AdSlot>()

    /** Placements whose native ads are not rendered, whatever the config says. */
    val blockedOids: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val renderers = ConcurrentHashMap<String, NativeAdRenderer>()

    private var currentActivityRef: WeakReference<Activity>? = null

    /** The resumed activity, if it is still alive. */
    val currentActivity: Activity?
        get() = currentActivityRef?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    private val activityTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            currentActivityRef = WeakReference(activity)
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivityRef?.get() === activity) currentActivityRef = null
        }
    }

    /** Keeps the application context and starts tracking the activity in front; repeat calls do nothing. */
    @Synchronized
    fun init(context: Context) {
        if (appContext != null) return
        val app = context.applicationContext
        appContext = app
        (app as? Application)?.registerActivityLifecycleCallbacks(activityTracker)
    }

    fun slot(oid: String): AdSlot? = slots.firstOrNull { it.oid == oid }

    /** A placement is enabled when the ad config has a slot for it and it is not blocked. */
    fun isEnabled(oid: String): Boolean = !blockedOids.contains(oid) && slot(oid) != null

    /** True when the slot holds a loaded, unexpired ad. */
    fun hasAd(oid: String): Boolean = slot(oid)?.hasAd() ?: false

    fun addListener(oid: String, listener: AdCallback2) {
        slot(oid)?.addListener(listener)
    }

    fun removeListener(oid: String, listener: AdCallback2) {
        slot(oid)?.removeListener(listener)
    }

    private val mainListeners = ConcurrentHashMap<String, AdCallback2>()

    /** Makes listener the one main listener of the slot, detaching the one set before it. */
    fun setListener(oid: String, listener: AdCallback2) {
        val slot = slot(oid)
        mainListeners.put(oid, listener)?.let { slot?.removeListener(it) }
        slot?.addListener(listener)
    }

    /** Detaches the slot's main listener set through [setListener], if any. */
    fun clearListener(oid: String) {
        mainListeners.remove(oid)?.let { slot(oid)?.removeListener(it) }
    }

    /**
     * Loads waiting for their slot's result: each listener given to [load] with the slot callback
     * that will tell it. Cleared when a new ad config replaces the slots.
     */
    val pending = ConcurrentHashMap<AdLoadListener, AdCallback2>()

    /**
     * Loads the slot and tells listener whether an ad became ready: at once when the slot already
     * holds one (true) or is unknown (false), otherwise on the slot's next loaded or failed event.
     */
    fun load(activity: Activity, oid: String, listener: AdLoadListener) {
        val slot = slot(oid)
        if (slot == null) {
            listener.onLoadResult(false)
            return
        }
        if (slot.hasAd()) {
            listener.onLoadResult(true)
            return
        }
        val callback = object : AdCallback2() {
            override fun onAdLoaded(oid: String) {
                detach()
                listener.onLoadResult(true)
            }
            override fun onAdFailed(oid: String, errorMsg: String) {
                detach()
                listener.onLoadResult(false)
            }
            private fun detach() {
                pending.remove(listener, this)
                slot.removeListener(this)
            }
        }
        pending[listener] = callback
        slot.addListener(callback)
        slot.load(activity)
    }

    /** Detaches a listener given to [load]. */
    fun removeListener(oid: String, listener: AdLoadListener) {
        val callback = pending.remove(listener) ?: return
        slot(oid)?.removeListener(callback)
    }

    /** Shows the slot's next full-screen ad; false for an unknown slot or a non-ComponentActivity. */
    fun show(activity: Activity, oid: String): Boolean {
        val componentActivity = activity as? ComponentActivity ?: return false
        return slot(oid)?.showIfAvailable(componentActivity) ?: false
    }

    /** Registers the native renderer of a placement, replacing any earlier one. */
    @JvmStatic
    fun register(oid: String, renderer: NativeAdRenderer) {
        renderers[oid] = renderer
    }

    @JvmStatic
    fun isRegistered(oid: String): Boolean = renderers.containsKey(oid)

    /**
     * Renderer for placements that have none of their own (set by Ad.init); null leaves such
     * placements without a renderer.
     */
    @Volatile
    var handler: NativeAdRenderer? = null

    /** The placement's own renderer, else the [handler]. */
    fun findRenderer(oid: String): NativeAdRenderer? = renderers[oid] ?: handler
}
