package adrender

import adlayout.AdPlacement
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Binds a loaded Google native ad into the app's own layout views inside a container. One renderer
 * is registered per placement oid in AdRegistry.
 */
interface NativeAdRenderer {

    /** Layout (and media view) used when the ad is a MAX native ad built from a view binder. */
    val placement: AdPlacement

    /**
     * Corner for the AdChoices icon, as NativeAdOptions.ADCHOICES_* (0 top left, 1 top right,
     * 2 bottom right, 3 bottom left); passed to the native ad request.
     */
    val viewType: Int

    /** Inflates the renderer's layout into viewGroup and fills it from nativeAd. */
    fun render(viewGroup: ViewGroup, nativeAd: NativeAd)
}
