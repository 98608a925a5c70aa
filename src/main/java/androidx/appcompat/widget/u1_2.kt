package androidx.appcompat.widget

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The app's view binding of a native ad card (an own class kept under its shrunk name, as its
 * callers name it): root card [c], headline [f], call-to-action [d], body [e], icon [g], the inner
 * media card [h] and the [NativeAdView] [i] the assets are registered with.
 */
class u1_2(
    @JvmField val c: CardView,
    @JvmField val f: TextView,
    @JvmField val d: Button,
    @JvmField val e: TextView,
    @JvmField val g: ImageView,
    @JvmField val h: CardView,
    @JvmField val i: NativeAdView,
) : ViewBinding {
    override fun getRoot(): CardView = c
}
