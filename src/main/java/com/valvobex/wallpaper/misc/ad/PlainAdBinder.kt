/*
 * Renders a native ad into a single plain layout whose root is the NativeAdView, with a fixed
 * PLAIN placement and no remote-config switch. It finds the four asset views, failing with a
 * NullPointerException that names any missing resource. It then registers them on the ad view and
 * fills them from the ad, hiding an absent body, call-to-action or icon. The ad view and container
 * then go to a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import app.databinding.CardNativeAdBinding
import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.ViewBindings

object PlainAdBinder : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.PLAIN
    override val viewType: Int = 3

    override fun render(container: ViewGroup, nativeAd: NativeAd) {
        val view = LayoutInflater.from(container.context).inflate(2131558465, container, false)
        val adBody = ViewBindings.findChildViewById(2131361873, view) as TextView?
            ?: throw missingView(view, 2131361873)
        // The call to action is a plain TextView here, not a Button; it still receives the ad's
        // text when present.
        val adCall = ViewBindings.findChildViewById(2131361876, view) as TextView?
            ?: throw missingView(view, 2131361876)
        val adHeadLine = ViewBindings.findChildViewById(2131361879, view) as TextView?
            ?: throw missingView(view, 2131361879)
        val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
            ?: throw missingView(view, 2131361881)
        // The inflated root must itself be a NativeAdView, or this cast throws ClassCastException.
        val adParent = view as NativeAdView
        CardNativeAdBinding(adParent, adBody, adCall, adHeadLine, adAppIcon, 1)

        adParent.apply {
            headlineView = adHeadLine
            bodyView = adBody
            callToActionView = adCall
            iconView = adAppIcon
        }

        adHeadLine.text = nativeAd.headline

        if (nativeAd.body == null) {
            adBody.visibility = View.GONE
        } else {
            a_2.u(adBody, 0, nativeAd)
        }

        if (nativeAd.callToAction == null) {
            adCall.visibility = View.GONE
        } else {
            adCall.visibility = View.VISIBLE
            adCall.text = nativeAd.callToAction
        }

        val icon: NativeAd.Image? = nativeAd.icon
        if (icon != null) {
            a_2.v(icon, adAppIcon, 0)
        } else {
            adAppIcon.visibility = View.GONE
        }

        // Called only after all assets are bound, with the container the ad is shown in.
        a_2.w(adParent, nativeAd, container, adParent)
    }

    /**
     * Returns, rather than throws, the exception; each lookup throws it when its view is absent.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
