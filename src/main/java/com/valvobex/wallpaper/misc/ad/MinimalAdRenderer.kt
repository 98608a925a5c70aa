/*
 * Renders a compact native ad for Variant1, reported with viewType 3. render inflates the layout
 * unattached, checks four children in order and throws with the name of the first missing one; it
 * then registers headline, body, call-to-action and icon on the NativeAdView and fills headline,
 * body and icon, with a_2.w called last.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import app.databinding.CardNativeAdBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.ViewBindings
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object MinimalAdRenderer : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant1
    /**
     * 3 differs from the 0 used by most renderers here and the 1 of StartAdRenderer.
     */
    override val viewType: Int
        get() = 3
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558700, viewGroup, false)
        // 逐个查找必需的子 View，缺失时报告对应的资源名
        var missingId = 2131361873
        val adSubhead = ViewBindings.findChildViewById<View>(2131361873, view) as TextView?
        if (adSubhead != null) {
            missingId = 2131361876
            // The call-to-action is cast to TextView, not Button as in the Apply renderers.
            val adCallToAction = ViewBindings.findChildViewById<View>(2131361876, view) as TextView?
            if (adCallToAction != null) {
                missingId = 2131361879
                val adHeadline = ViewBindings.findChildViewById<View>(2131361879, view) as TextView?
                if (adHeadline != null) {
                    missingId = 2131361881
                    val itemIcon = ViewBindings.findChildViewById<View>(2131361881, view) as ImageView?
                    if (itemIcon != null) {
                        val root = view as NativeAdView
                        CardNativeAdBinding(root, adSubhead, adCallToAction, adHeadline, itemIcon, 4)
                        // Unlike the other renderers, the call-to-action view is registered but
                        // its text and visibility are left as inflated.
                        root.apply {
                            headlineView = adHeadline
                            bodyView = adSubhead
                            callToActionView = adCallToAction
                            iconView = itemIcon
                            adHeadline.text = nativeAd.headline
                            // A null body or icon sets that view GONE.
                            if (nativeAd.body == null) {
                                adSubhead.isGone = true
                            } else {
                                a_2.u(adSubhead, 0, nativeAd)
                            }
                            val icon = nativeAd.icon
                            if (icon == null) {
                                itemIcon.isGone = true
                            } else {
                                a_2.v(icon, itemIcon, 0)
                            }
                            a_2.w(this, nativeAd, viewGroup, this)
                        }
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
