/*
 * Builds the photo DIY screen's view holder from activity_diy_photo. inflate inflates without
 * attaching, optionally adds the root to parent and passes it to bind. bind looks up five required
 * children by id and hands them to the constructor in order, and getRoot returns the
 * CoordinatorLayout root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.views.DiyToolBarView
import util.ViewBindings

/**
 * Binding of activity_diy_photo, the photo DIY screen: the picked photo, the DIY toolbar, the
 * bottom sheet (llSheetGroup) with the horizontal photo list, and the banner container.
 */
class DiyPhotoBinding(
    private val rootLayout: CoordinatorLayout,
    @JvmField val ivPhoto: AppCompatImageView,
    @JvmField val toolbar: DiyToolBarView,
    @JvmField val llSheetGroup: LinearLayout,
    @JvmField val rvPhotoList: RecyclerView,
    @JvmField val adLayout: FrameLayout,
) : ViewBinding {

    override fun getRoot(): View = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DiyPhotoBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DiyPhotoBinding {
            // Passing parent with attach false still builds the root's layout params for that
            // parent, while returning the inflated view itself.
            val root = inflater.inflate(R.layout.activity_diy_photo, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(view: View): DiyPhotoBinding {
            // Returns the found view typed to the slot it fills, or throws naming the first absent
            // id.
            fun <T : View> req(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The root must be a CoordinatorLayout; any other root type throws ClassCastException
            // here.
            return DiyPhotoBinding(
                view as CoordinatorLayout,
                req(R.id.iv_photo),
                req(R.id.toolbar),
                req(R.id.ll_sheet_group),
                req(R.id.rv_photo_list),
                req(R.id.ad_layout),
            )
        }
    }
}
