/*
 * Renders a native ad through the generated NativeAdItemBinding, so its views come from binding
 * fields and no missing-view check is needed. It registers the four asset views on the binding's
 * ad view and fills them from the ad, hiding any absent asset. It then passes the ad view and
 * container to a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import app.databinding.NativeAdItemBinding
import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd

object ViewBindingAdBinder : NativeAdRenderer {

    override val placement: AdPlacement
        get() = AdLayoutVariant.ITEM
    override val viewType: Int = 0

    override fun render(container: ViewGroup, nativeAd: NativeAd) {
        val layoutInflater = LayoutInflater.from(container.context)

        val viewBinding = NativeAdItemBinding.inflate(layoutInflater, container)
        val adParent = viewBinding.adView
        // Registration happens before any content is set, so the SDK maps each asset to its view.
        adParent.apply {
            headlineView = viewBinding.adHeadLine
            bodyView = viewBinding.adBody
            callToActionView = viewBinding.adCall
            iconView = viewBinding.adAppIcon
        }

        viewBinding.adHeadLine.text = nativeAd.headline

        if (nativeAd.body == null) {
            viewBinding.adBody.visibility = View.GONE
        } else {
            viewBinding.adBody.visibility = View.VISIBLE
            viewBinding.adBody.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            viewBinding.adCall.visibility = View.GONE
        } else {
            viewBinding.adCall.visibility = View.VISIBLE
            // The button always shows the fixed label "GO"; the ad's own call-to-action only
            // decides whether the button is visible.
            viewBinding.adCall.text = "GO"
        }

        // A present icon sets the drawable and shows the view; a null icon falls through to run
        // and hides it.
        nativeAd.icon?.let {
            viewBinding.adAppIcon.setImageDrawable(it.drawable)
            viewBinding.adAppIcon.visibility = View.VISIBLE
        } ?: run {
            viewBinding.adAppIcon.visibility = View.GONE
        }

        a_2.w(adParent, nativeAd, container, adParent)
    }
}
