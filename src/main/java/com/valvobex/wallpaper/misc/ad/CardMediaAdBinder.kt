/*
 * Renders a native ad with a media view into a CardView and makes that card the container's only
 * child. Here the NativeAdView is a child inside the card rather than the root. The binder ends by
 * calling setNativeAd and adding the card itself instead of going through a_2.w. Its placement is
 * fixed to CARD_MEDIA, with no remote-config switch.
 */
package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import mediabinding.CardMediaNativeAdBinding
import util.ViewBindings

object CardMediaAdBinder : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.CARD_MEDIA
    override val viewType: Int = 0

    override fun render(container: ViewGroup, nativeAd: NativeAd) {
        val view = LayoutInflater.from(container.context).inflate(2131558471, container, false)
        val adBody = ViewBindings.findChildViewById(2131361873, view) as TextView?
            ?: throw missingView(view, 2131361873)
        val adCall = ViewBindings.findChildViewById(2131361876, view) as TextView?
            ?: throw missingView(view, 2131361876)
        val adHeadLine = ViewBindings.findChildViewById(2131361879, view) as TextView?
            ?: throw missingView(view, 2131361879)
        val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
            ?: throw missingView(view, 2131361881)
        // The root is the card; the NativeAdView is found inside it below, and the card is what
        // gets added to the container.
        val cardView = view as CardView
        val mediaView = ViewBindings.findChildViewById(2131361886, view) as MediaView?
            ?: throw missingView(view, 2131361886)
        val adParent = ViewBindings.findChildViewById(2131361889, view) as NativeAdView?
            ?: throw missingView(view, 2131361889)
        ViewBindings.findChildViewById(2131363179, view) as RelativeLayout?
            ?: throw missingView(view, 2131363179)
        CardMediaNativeAdBinding(cardView, adBody, adCall, adHeadLine, adAppIcon, mediaView, adParent)

        // Assigning the media view lets the SDK show the ad's main image or video in it.
        adParent.mediaView = mediaView

        adParent.apply {
            headlineView = adHeadLine
            bodyView = adBody
            callToActionView = adCall
            iconView = adAppIcon
        }

        adHeadLine.text = nativeAd.headline

        // CENTER_CROP fills the whole media area and crops image edges that don't match its aspect
        // ratio.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // With no media content the media view is left without content but still visible.
        nativeAd.mediaContent?.let {
            mediaView.mediaContent = it
        }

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

        // setNativeAd comes after every asset view and the media view are registered, so the SDK
        // sees all of them.
        adParent.setNativeAd(nativeAd)

        // Clearing the container first means repeated renders replace the card rather than
        // stacking copies.
        container.removeAllViews()
        container.addView(cardView)

    }

    /**
     * Builds the exception thrown by the lookups above, naming the missing view's resource.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
