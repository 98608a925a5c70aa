/*
 * Renders a native ad for the Variant26 layout with a button labelled APPLY, in the same way as
 * ApplyAdRenderer but against a layout with six required children, one of them a CardView. Lookup
 * stops at the first missing child and throws with its resource name; when all exist, the four
 * asset views are registered on the NativeAdView, filled or hidden from the ad, and a_2.w runs
 * last.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.NativeAdBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.ViewBindings
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object CardApplyAdRenderer : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant26
    override val viewType: Int
        get() = 0

    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // Inflated unattached; viewGroup only supplies layout parameters.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558487, viewGroup, false)
        // 逐个查找必需的子 View，缺失时报告对应的资源名
        var missingId = 2131361873
        val tvDesc = ViewBindings.findChildViewById<View>(2131361873, view) as TextView?
        if (tvDesc != null) {
            missingId = 2131361876
            val tvBtn = ViewBindings.findChildViewById<View>(2131361876, view) as Button?
            if (tvBtn != null) {
                missingId = 2131361879
                val tv = ViewBindings.findChildViewById<View>(2131361879, view) as TextView?
                if (tv != null) {
                    missingId = 2131361881
                    val iv = ViewBindings.findChildViewById<View>(2131361881, view) as ImageView?
                    if (iv != null) {
                        missingId = 2131361882
                        // The CardView and the image checked after it are required for presence
                        // only and are never bound.
                        if ((ViewBindings.findChildViewById<View>(2131361882, view) as CardView?) != null) {
                            missingId = 2131362667
                            if ((ViewBindings.findChildViewById<View>(2131362667, view) as ImageView?) != null) {
                                // The root must be a NativeAdView or this cast throws.
                                val root = view as NativeAdView
                                NativeAdBinding(root, tvDesc, tvBtn, tv, iv, 3)
                                root.apply {
                                    headlineView = tv
                                    bodyView = tvDesc
                                    callToActionView = tvBtn
                                    iconView = iv
                                    tv.text = nativeAd.headline
                                    // A null body or call-to-action hides that view with GONE; a
                                    // null icon hides the icon image.
                                    if (nativeAd.body == null) {
                                        tvDesc.isGone = true
                                    } else {
                                        a_2.u(tvDesc, 0, nativeAd)
                                    }
                                    if (nativeAd.callToAction == null) {
                                        tvBtn.isGone = true
                                    } else {
                                        tvBtn.isVisible = true
                                        // Fixed upper-case label; the ad's call-to-action string
                                        // only decides whether the button shows.
                                        tvBtn.text = "APPLY"
                                    }
                                    val icon = nativeAd.icon
                                    if (icon == null) {
                                        iv.isGone = true
                                    } else {
                                        a_2.v(icon, iv, 0)
                                    }
                                    // Runs after all asset views are registered and filled.
                                    a_2.w(this, nativeAd, viewGroup, this)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when some required child was null.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
