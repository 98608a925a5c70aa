/*
 * Renders a Google native ad into one of two card-style layouts. The layout is chosen by the same
 * cached remote-config switch that AppCompatAdBinder uses, so both binders follow one value.
 * render inflates the layout and checks that every required child exists, failing with a
 * NullPointerException that names the missing resource. It then registers the asset views on the
 * root NativeAdView and copies the headline, body, call-to-action text and icon from the ad,
 * hiding any that are absent. Finally it passes the ad view and container to a_2.w.
 */
package com.valvobex.wallpaper.misc.ad

import app.databinding.CardNativeAdBinding
import app.databinding.NativeAdCompactBinding
import adlayout.AdPlacement
import adrender.NativeAdRenderer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.exoplayer2.text.cea.a_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import util.ViewBindings

object ButtonAdBinder : NativeAdRenderer {

    override val placement: AdPlacement
        get() {
            // Switch 0 gives Variant20 and the first layout below; any other value, for example 1,
            // gives Variant21 and the second layout.
            return if (detailProcessTest() == 0) AdLayoutVariant.Variant20 else AdLayoutVariant.Variant21
        }

    override val viewType: Int = 3

    override fun render(container: ViewGroup, nativeAd: NativeAd) {
        val layoutInflater = LayoutInflater.from(container.context)
        // Re-reads the switch instead of reusing placement's result; the shared cache keeps both
        // reads equal once it is set.
        if (detailProcessTest() == 0) {
            val view = layoutInflater.inflate(2131558473, container, false)
            val adBody = ViewBindings.findChildViewById(2131361873, view) as TextView?
                ?: throw missingView(view, 2131361873)
            val adCall = ViewBindings.findChildViewById(2131361876, view) as Button?
                ?: throw missingView(view, 2131361876)
            val adHeadLine = ViewBindings.findChildViewById(2131361879, view) as TextView?
                ?: throw missingView(view, 2131361879)
            val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
                ?: throw missingView(view, 2131361881)
            // Checked for presence only; its absence throws but the view is not used afterwards.
            ViewBindings.findChildViewById(2131361883, view) as CardView?
                ?: throw missingView(view, 2131361883)
            ViewBindings.findChildViewById(2131362618, view) as ImageView?
                ?: throw missingView(view, 2131362618)
            val adParent = view as NativeAdView
            CardNativeAdBinding(adParent, adBody, adCall, adHeadLine, adAppIcon, 2)

            adParent.apply {
                headlineView = adHeadLine
                bodyView = adBody
                callToActionView = adCall
                iconView = adAppIcon
            }

            // The headline is set unconditionally, with no null check like the body and
            // call-to-action get.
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
                // Unlike AppCompatAdBinder, this binder writes the ad's own call-to-action text
                // onto the button.
                adCall.text = nativeAd.callToAction
            }

            val icon: NativeAd.Image? = nativeAd.icon
            if (icon != null) {
                a_2.v(icon, adAppIcon, 0)
            } else {
                adAppIcon.visibility = View.GONE
            }
            // Runs only after all assets are filled, so the ad view is complete when it reaches
            // a_2.w.
            a_2.w(adParent, nativeAd, container, adParent)

        } else {
            // The second layout has no card child, so only the extra image child is checked
            // besides the four asset views.
            val view = layoutInflater.inflate(2131558476, container, false)
            val adBody = ViewBindings.findChildViewById(2131361873, view) as TextView?
                ?: throw missingView(view, 2131361873)
            val adCall = ViewBindings.findChildViewById(2131361876, view) as Button?
                ?: throw missingView(view, 2131361876)
            val adHeadLine = ViewBindings.findChildViewById(2131361879, view) as TextView?
                ?: throw missingView(view, 2131361879)
            val adAppIcon = ViewBindings.findChildViewById(2131361881, view) as ImageView?
                ?: throw missingView(view, 2131361881)
            ViewBindings.findChildViewById(2131362618, view) as ImageView?
                ?: throw missingView(view, 2131362618)
            val adParent = view as NativeAdView
            NativeAdCompactBinding(adParent, adBody, adCall, adHeadLine, adAppIcon, 2)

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
            a_2.w(adParent, nativeAd, container, adParent)
        }
    }

    // Remote-config layout switch, cached after the first read (-1 means not read yet).
    private fun detailProcessTest(): Int {
        // Reads and writes the same com.bumptech.glide.cachedIndex field as AppCompatAdBinder, so
        // the first reader's result serves both.
        var value = com.bumptech.glide.cachedIndex
        if (value == -1) {
            val config = RemoteConfigHelper.getString("wp_detail_process_test")
            // An empty config gives 0; otherwise Integer.parseInt throws on non-numeric text. A
            // stored -1 stays equal to the unread marker, so it is re-read each time.
            value = if (config.length == 0) 0 else Integer.parseInt(config)
            com.bumptech.glide.cachedIndex = value
        }
        return value
    }

    /**
     * Returns the exception for callers to throw; the message carries the resource name so the
     * missing child is identifiable.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }

}
