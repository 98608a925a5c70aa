package com.bumptech.glide.load.resource.bitmap

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import adevents.AdEventListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.valvobex.ad.loader.AdModel
import com.google.android.gms.tasks.OnFailureListener
import com.valvobex.wallpaper.misc.util.FragmentViewObserverRegistrar
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * App two-slot holder (not part of Glide): [kind] says what [c] and [d] hold and which role is
 * live.
 * - 2: display listener of a MAX full-screen ad; [c] the AdModel, [d] its AdEventListener.
 * - 5: location-failure listener; [c] the WeatherRepository, [d] the weather callback.
 * - 12: anim-wallpaper cache; [c] the config, [d] the engine (filled by the owner).
 * - 17: a native library found in an APK; [c] the open ZipFile, [d] its ZipEntry.
 * - 27, 28, 29: small view bindings; [c] the root view, [d] the child view callers use.
 * - 30: the start-up task queue that IdleTaskRunner drains; [c] a LinkedList of StartupTask.
 * - 0 (built from a Fragment): a value that is cleared when the fragment's view is destroyed;
 *   [c] the fragment, [d] the value. Use it as a property delegate.
 * The companion keeps the activity most recently created, started or resumed.
 */
class b_2(@JvmField val kind: Int, @JvmField var c: Any?, @JvmField var d: Any?) :
    ViewBinding, OnFailureListener, MaxAdListener {

    /** A holder whose two slots the caller fills afterwards. */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") unused: Boolean) : this(kind, null, null)

    /**
     * An auto-cleared value for [fragment]: once the fragment is created, each view lifecycle it
     * gets clears [d] on destroy, so nothing view-bound outlives the view.
     */
    constructor(fragment: Fragment) : this(0, fragment, null) {
        fragment.lifecycle.addObserver(FragmentViewObserverRegistrar(this))
    }

    /** The root view of a view binding (kinds 27 to 29). */
    override fun getRoot(): View = c as View

    /** Kind 5: when the current location cannot be read, the cached weather is reported. */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        if (kind == 5) {
            (d as (Any?) -> Unit).invoke((c as WeatherRepository).weather)
        }
    }

    // Kind 2 reports the MAX ad's display events the way FullScreenCallback does for AdMob: a
    // failure to show ends as a close with no shown event. Load and click events are handled by
    // the loader, not here.
    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdDisplayed(ad: MaxAd) {
        if (kind == 2) {
            val model = c as AdModel
            (d as AdEventListener).onAdShown(model.oid, model.adId)
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        if (kind == 2) (d as AdEventListener).onAdClosed((c as AdModel).oid)
    }

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        if (kind == 2) (d as AdEventListener).onAdClosed((c as AdModel).oid)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(thisRef: Fragment, property: KProperty<*>): T =
        d as T? ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")

    operator fun <T> setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        d = value
    }

    companion object {
        private var topActivity: WeakReference<Activity>? = null

        /** The activity most recently created, started or resumed, while it is still alive. */
        @JvmStatic
        val e_3: ContextWrapper?
            get() = topActivity?.get()

        /** Records [activity] as the current top activity (for popups opened without a context). */
        @JvmStatic
        fun h(activity: Activity) {
            topActivity = WeakReference(activity)
        }
    }
}
