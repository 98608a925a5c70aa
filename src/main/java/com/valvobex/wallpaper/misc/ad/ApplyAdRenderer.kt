/*
 * Renders a Google native ad for the Variant25 layout with a button labelled Apply. render
 * inflates the layout unattached, checks five required children in order and throws naming the
 * first one missing; otherwise it registers headline, body, call-to-action and icon on the
 * NativeAdView, fills or hides each from the ad, and calls a_2.w last.
 */
package com.valvobex.wallpaper.misc.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding.CardNativeAdBinding
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import util.ViewBindings
import adlayout.AdPlacement
import adrender.NativeAdRenderer

object ApplyAdRenderer : NativeAdRenderer {
    override val placement: AdPlacement
        get() = AdLayoutVariant.Variant25
    override val viewType: Int
        get() = 0
    override fun render(viewGroup: ViewGroup, nativeAd: NativeAd) {
        // attachToRoot is false, so viewGroup only supplies layout parameters and the view is not
        // added to it here.
        val view = LayoutInflater.from(viewGroup.context).inflate(2131558455, viewGroup, false)
        // 逐个查找必需的子 View，缺失时报告对应的资源名
        var missingId = 2131361873
        val adBody = ViewBindings.findChildViewById<View>(2131361873, view) as TextView?
        if (adBody != null) {
            missingId = 2131361876
            val adCallToAction = ViewBindings.findChildViewById<View>(2131361876, view) as Button?
            if (adCallToAction != null) {
                missingId = 2131361879
                val adHeadline = ViewBindings.findChildViewById<View>(2131361879, view) as TextView?
                if (adHeadline != null) {
                    missingId = 2131361881
                    val adAppIcon = ViewBindings.findChildViewById<View>(2131361881, view) as ImageView?
                    if (adAppIcon != null) {
                        missingId = 2131362667
                        // This fifth child must be present but is neither kept nor bound to an ad
                        // asset.
                        if ((ViewBindings.findChildViewById<View>(2131362667, view) as ImageView?) != null) {
                            // The cast throws ClassCastException if the layout's root is not a
                            // NativeAdView.
                            val root = view as NativeAdView
                            CardNativeAdBinding(root, adBody, adCallToAction, adHeadline, adAppIcon, 0)
                            root.apply {
                                headlineView = adHeadline
                                bodyView = adBody
                                callToActionView = adCallToAction
                                iconView = adAppIcon
                                adHeadline.text = nativeAd.headline
                                // Absent assets are set GONE so they take no space; a present body
                                // and icon go through a_2.u and a_2.v.
                                if (nativeAd.body == null) {
                                    adBody.isGone = true
                                } else {
                                    a_2.u(adBody, 0, nativeAd)
                                }
                                if (nativeAd.callToAction == null) {
                                    adCallToAction.isGone = true
                                } else {
                                    adCallToAction.isVisible = true
                                    // The label is fixed and ignores the ad's own call-to-action
                                    // text.
                                    adCallToAction.text =
                                        "Apply"
                                }
                                val icon = nativeAd.icon
                                if (icon == null) {
                                    adAppIcon.isGone = true
                                } else {
                                    a_2.v(icon, adAppIcon, 0)
                                }
                                a_2.w(this, nativeAd, viewGroup, this)
                            }
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // getResourceName gives the package:type/entry form, so the message names the view rather
        // than a raw number.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
