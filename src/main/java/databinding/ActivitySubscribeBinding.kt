/*
 * Holds the subscribe page's views, found once from the inflated activity_subscribe root. inflate
 * goes through bind, and bind gets each child through the private require helper. require searches
 * with View.findViewById and throws a NullPointerException naming the resource when an id is
 * absent. The root must be a LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.valvobex.wallpaper.R

/**
 * Views of activity_subscribe: the plan list, the call-to-action group with the subscribe button,
 * and the group shown instead once a plan is purchased.
 */
class ActivitySubscribeBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val subsRV: RecyclerView,
    @JvmField val ctaGroup: LinearLayout,
    @JvmField val subscribeButton: Button,
    @JvmField val resultGroup: LinearLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySubscribeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySubscribeBinding {
            // Inflates without attaching so the caller decides below; a given parent still
            // provides layout params.
            val view = inflater.inflate(R.layout.activity_subscribe, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * View.findViewById also matches the view itself, so a root carrying one of these ids
         * would be returned for it. The result type is taken from the constructor parameter it
         * feeds.
         */
        private fun <T : View> require(view: View, id: Int): T =
            view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        /**
         * The require calls must keep the constructor order: toolbar, list, call-to-action group,
         * button, result group.
         */
        @JvmStatic
        fun bind(view: View): ActivitySubscribeBinding = ActivitySubscribeBinding(
            view as LinearLayout,
            require(view, R.id.subscribe_toolbar),
            require(view, R.id.subscribe_list),
            require(view, R.id.subscribe_cta_group),
            require(view, R.id.subscribe_button),
            require(view, R.id.subscribe_result_group),
        )
    }
}
