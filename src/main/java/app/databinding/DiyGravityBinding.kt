/*
 * Builds the gravity DIY editor's view holder from activity_diy_gravity. inflate inflates
 * detached, optionally attaches the root to parent and passes it to bind. bind resolves eight
 * required children by id and feeds them to the constructor in order. The layer view is stored as
 * layers and also exposed as makeView, and getRoot returns the ConstraintLayout root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import com.valvobex.wallpaper.ui.diy.views.DiyToolBarView
import util.ViewBindings

/**
 * Binding of activity_diy_gravity, the gravity DIY editor: toolbar, background image, the layer
 * view holding the element images, the density (speed) controls and the ad container.
 */
class DiyGravityBinding(
    private val rootLayout: ConstraintLayout,
    @JvmField val moveLayerView: DiyToolBarView,
    @JvmField val bgImage: AppCompatImageView,
    /** The layer view; Kotlin callers name it [makeView]. */
    @JvmField val layers: DiyMakeView,
    @JvmField val addImage: AppCompatImageView,
    @JvmField val speedGroup: LinearLayout,
    @JvmField val speedSeekBar: SeekBar,
    @JvmField val speedText: AppCompatTextView,
    @JvmField val adLayout: FrameLayout,
) : ViewBinding {

    /**
     * Alias getter that reads the layers field, so both names refer to the same DiyMakeView
     * instance.
     */
    val makeView: DiyMakeView
        get() = layers

    override fun getRoot(): View = rootLayout

    companion object {
        /**
         * Shorthand that inflates with no parent and without attaching.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiyGravityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiyGravityBinding {
            val root = inflater.inflate(R.layout.activity_diy_gravity, parent, false)
            // With attachToParent true, a null parent skips the add silently instead of throwing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(view: View): DiyGravityBinding {
            // Local helper: the first id not found stops construction, and the message carries
            // that id's resource name.
            fun <T : View> req(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Ids follow the constructor's parameter order, and make_view fills the layers field.
            return DiyGravityBinding(
                view as ConstraintLayout,
                req(R.id.move_layer_view),
                req(R.id.bg_image),
                req(R.id.make_view),
                req(R.id.iv_add_image),
                req(R.id.speed_group),
                req(R.id.speed_seek_bar),
                req(R.id.speed_text),
                req(R.id.ad_layout),
            )
        }
    }
}
