package com.valvobex.wallpaper.ui.puzzle

import adcallback.AdCallback2
import ads.AdRegistry
import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.valvobex.wallpaper.misc.ad.AdPlacement2

/**
 * Keeps a native ad placement shown in [parent] while the screen is on: on resume it shows a
 * loaded ad or starts a load, and [adListener] (added to the placement by the screen) shows the
 * ad as soon as one loads. [onAdShow]/[onAdHide] tell the screen whether the slot holds an ad.
 * [T] is the screen's own type, for callers that keep several controls apart.
 */
class UpdateNativeAdControl<T> : DefaultLifecycleObserver {

    var activity: Activity? = null
    var lifecycle: Lifecycle? = null
    var parent: ViewGroup? = null
    var ad: AdPlacement2? = null

    var onAdShow: (() -> Unit)? = null
    var onAdHide: (() -> Unit)? = null

    val adListener: AdCallback2 = object : AdCallback2() {
        override fun onAdLoaded(oid: String) {
            val state = lifecycle?.currentState ?: return
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                showAd()
            }
        }
    }

    /** Renders a loaded ad into an empty [parent] and reports whether the slot holds one. */
    fun showAd() {
        val container = parent ?: return
        val owner = lifecycle ?: return
        val placement = ad ?: return
        if (container.childCount == 0 && placement.isReady()) {
            placement.showNativeAd(container, owner)
        }
        if (container.childCount > 0) onAdShow?.invoke() else onAdHide?.invoke()
    }

    override fun onResume(owner: LifecycleOwner) {
        val placement = ad ?: return
        if (placement.isReady()) {
            showAd()
        } else {
            if (parent?.childCount == 0) onAdHide?.invoke()
            activity?.let { placement.load(it) }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ad?.let { AdRegistry.removeListener(it.oid, adListener) }
        owner.lifecycle.removeObserver(this)
        activity = null
        parent = null
    }
}
