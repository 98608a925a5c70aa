/*
 * Gives the parallax DIY editor typed access to its toolbar, layer view, add-layer button, two
 * axis seek bars with labels, and ad container. Callers inflate activity_diy_parallax or bind an
 * existing tree. bind requires every one of the nine views and stops at the first one absent. The
 * layer view is reachable as both layers and layerEditor, and getRoot returns the ConstraintLayout
 * root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import com.valvobex.wallpaper.ui.diy.views.DiyToolBarView
import util.ViewBindings

/**
 * Binding of activity_diy_parallax, the 4D (parallax) DIY editor: toolbar, the layer view, the
 * add-layer button, the X/Y power seek bars with their labels and the ad container.
 */
class ParallaxActivityBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val parallaxPreview: DiyToolBarView,
    /** The layer view; Kotlin callers name it [layerEditor]. */
    @JvmField val layers: DiyMakeView,
    @JvmField val actionButton: AppCompatTextView,
    @JvmField val powerXSeekBar: SeekBar,
    @JvmField val powerXText: AppCompatTextView,
    @JvmField val powerYSeekBar: SeekBar,
    @JvmField val powerYText: AppCompatTextView,
    @JvmField val adLayout: FrameLayout,
) : ViewBinding {

    /**
     * Returns the very object held in layers, so both names reach one DiyMakeView.
     */
    val layerEditor: DiyMakeView
        get() = layers

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ParallaxActivityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ParallaxActivityBinding {
            // Inflated unattached so that bind receives the layout root; a null parent simply
            // skips attaching.
            val root = inflater.inflate(R.layout.activity_diy_parallax, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(view: View): ParallaxActivityBinding {
            // Each call's type comes from the constructor parameter it fills. Arguments are
            // evaluated in order, so a non-ConstraintLayout root throws ClassCastException first,
            // and then the first absent child, such as power_y_text, is the one named.
            fun <T : View> req(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ParallaxActivityBinding(
                view as ConstraintLayout,
                req(R.id.parallax_preview),
                req(R.id.layer_editor),
                req(R.id.action_button),
                req(R.id.power_x_seek_bar),
                req(R.id.power_x_text),
                req(R.id.power_y_seek_bar),
                req(R.id.power_y_text),
                req(R.id.ad_layout),
            )
        }
    }
}
