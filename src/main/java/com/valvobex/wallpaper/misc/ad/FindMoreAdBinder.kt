/*
 * Binds a Google NativeAd into the same inflated layout as CallToActionAdBinder and makes that
 * layout the container's only child, with the button labelled FIND MORE. render registers the
 * headline, body, button and icon views with the NativeAdView, fills them from the ad, hides any
 * whose asset is null, registers the ad, and then replaces the container's children.
 */
package com.valvobex.wallpaper.misc.ad

import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.databinding.NativeAdItemBinding as NativeAdLayoutBinding

object FindMoreAdBinder : NativeAdRenderer {

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val binder = NativeAdLayoutBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup)
        val headline = binder.headline as TextView
        val body = binder.body as TextView
        val cta = binder.cta as Button
        val icon = binder.icon as ImageView
        (binder.adView as NativeAdView).apply {
            headlineView = headline
            bodyView = body
            callToActionView = cta
            iconView = icon

            headline.text = nativeAd.headline

            if (nativeAd.body == null) {
                body.visibility = View.GONE
            } else {
                a_2.u(body, 0, nativeAd)
            }

            // The fixed label is shown only when the ad carries a call to action; an ad without
            // one gets no button.
            if (nativeAd.callToAction == null) {
                cta.visibility = View.GONE
            } else {
                cta.visibility = View.VISIBLE
                cta.text = "FIND MORE"
            }

            val image = nativeAd.icon
            if (image == null) {
                icon.visibility = View.GONE
            } else {
                a_2.v(image, icon, 0)
            }
            // The ad is registered after every asset view is set and filled, and before the view
            // is attached to the container.
            setNativeAd(nativeAd)
        }

        viewGroup.removeAllViews()
        viewGroup.addView(binder.root as NativeAdView)
    }

    override val placement: AdPlacement get() {
        return AdLayoutVariant.Variant3
    }

    override val viewType: Int get() {
        return 1
    }
}
