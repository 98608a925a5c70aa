/*
 * Renders a Google native ad into the container using one of two layouts. A remote-config switch
 * picks the layout; it is read once and cached in a field that ButtonAdBinder also reads and
 * writes. Both placement and render call detailProcessTest, so they agree on the layout while the
 * cached value holds. render inflates the chosen layout and looks up each required child, throwing
 * if any is absent. It then registers the headline, body, call-to-action and icon views on the
 * NativeAdView, fills them from the ad with absent assets hidden, and hands the result and
 * container to a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import app.databinding.NativeAdCompactBinding
import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import util.ViewBindings

object AppCompatAdBinder : NativeAdRenderer {

    /**
     * A switch value of 0, which an empty config string also produces, gives Variant9; any other
     * number, for example 2, gives Variant10.
     */
    override val placement: AdPlacement
        get() {
            return if (detailProcessTest() == 0) AdLayoutVariant.Variant9 else AdLayoutVariant.Variant10
        }

    override val viewType: Int = 0

    override fun render(container: ViewGroup, nativeAd: NativeAd) {
        val layoutInflater = LayoutInflater.from(container.context)
        // Value 0 takes this branch with the first layout; every other value takes the else branch
        // with the second layout.
        if (detailProcessTest() == 0) {
            val view = layoutInflater.inflate(2131558488, container, false)
            val adBody = ViewBindings.findChildViewById(2131361873, view) as TextView?
                ?: throw missingView(view, 2131361873)
            val adCall = ViewBindings.findChildViewById(2131361876, view) as Button?
                ?: throw missingView(view, 2131361876)
            val adHeadLine = ViewBindings.findChildViewById(2131361879, view) as TextView?
                ?: throw missingView(view, 2131361879)
            val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
                ?: throw missingView(view, 2131361881)
            // Looked up only to confirm the layout contains this child; a missing one throws just
            // like the used views do.
            ViewBindings.findChildViewById(2131361883, view) as CardView?
                ?: throw missingView(view, 2131361883)
            ViewBindings.findChildViewById(2131362618, view) as ImageView?
                ?: throw missingView(view, 2131362618)
            // The inflated root itself must be a NativeAdView, otherwise this cast throws
            // ClassCastException.
            val adParent = view as NativeAdView
            NativeAdCompactBinding(adParent, adBody, adCall, adHeadLine, adAppIcon, 2)

            // Registering the asset views tells the ad SDK which view shows which asset, so clicks
            // and impressions are tied to them.
            adParent.apply {
                headlineView = adHeadLine
                bodyView = adBody
                callToActionView = adCall
                iconView = adAppIcon
            }

            adHeadLine.text = nativeAd.headline

            // A null body hides the view; otherwise the body view and the ad are passed to a_2.u.
            if (nativeAd.body == null) {
                adBody.visibility = View.GONE
            } else {
                a_2.u(adBody, 0, nativeAd)
            }

            // This branch only toggles the button's visibility and does not write the ad's
            // call-to-action text onto it.
            if (nativeAd.callToAction == null) {
                adCall.visibility = View.GONE
            } else {
                adCall.visibility = View.VISIBLE
            }

            val icon: NativeAd.Image? = nativeAd.icon
            if (icon != null) {
                a_2.v(icon, adAppIcon, 0)
            } else {
                adAppIcon.visibility = View.GONE
            }

            // Called last, after every asset is bound and registered, together with the container
            // the ad is shown in.
            a_2.w(adParent, nativeAd, container, adParent)
        } else {
            // Same lookups as the first branch but with AppCompat widget types, and with a
            // different extra image child checked for presence.
            val view = layoutInflater.inflate(2131558478, container, false)
            val adBody = ViewBindings.findChildViewById(2131361873, view) as AppCompatTextView?
                ?: throw missingView(view, 2131361873)
            val adCall = ViewBindings.findChildViewById(2131361876, view) as AppCompatButton?
                ?: throw missingView(view, 2131361876)
            val adHeadLine: TextView = ViewBindings.findChildViewById(2131361879, view) as AppCompatTextView?
                ?: throw missingView(view, 2131361879)
            val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as AppCompatImageView?
                ?: throw missingView(view, 2131361881)
            val adParent = view as NativeAdView
            ViewBindings.findChildViewById(2131362640, view) as AppCompatImageView?
                ?: throw missingView(view, 2131362640)
            NativeAdCompactBinding(adParent, adBody, adCall, adHeadLine, adAppIcon, 1)

            adParent.apply {
                headlineView = adHeadLine
                bodyView = adBody
                callToActionView = adCall
                iconView = adAppIcon
            }

            adHeadLine.text = nativeAd.headline

            // Unlike the first branch, this one sets the body text and icon drawable directly and
            // marks each present asset VISIBLE itself.
            if (nativeAd.body == null) {
                adBody.visibility = View.GONE
            } else {
                adBody.visibility = View.VISIBLE
                adBody.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adCall.visibility = View.GONE
            } else {
                adCall.visibility = View.VISIBLE
            }

            val icon: NativeAd.Image? = nativeAd.icon
            if (icon != null) {
                adAppIcon.setImageDrawable(icon.drawable)
                adAppIcon.visibility = View.VISIBLE
            } else {
                adAppIcon.visibility = View.GONE
            }

            a_2.w(adParent, nativeAd, container, adParent)
        }
    }

    // Remote-config layout switch, cached after the first read (-1 means not read yet).
    private fun detailProcessTest(): Int {
        // The cache is com.bumptech.glide.cachedIndex, which ButtonAdBinder shares, so whichever
        // binder reads first fixes the value for both.
        var value = com.bumptech.glide.cachedIndex
        if (value == -1) {
            val config = RemoteConfigHelper.getString("wp_detail_process_test")
            // An empty string maps to 0; any other text goes through Integer.parseInt, e.g. "1"
            // gives 1, and non-numeric text throws NumberFormatException. A config of "-1" is
            // stored but still looks unread, so it is fetched again on every call.
            value = if (config.length == 0) 0 else Integer.parseInt(config)
            com.bumptech.glide.cachedIndex = value
        }
        return value
    }

    /**
     * Only builds the exception; callers throw it from their elvis branch. getResourceName throws
     * Resources.NotFoundException if the id has no resource.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }

}
