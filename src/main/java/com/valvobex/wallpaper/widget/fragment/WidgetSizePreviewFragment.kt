/*
 * Shows one WidgetInfo, passed in the fragment arguments, as a single-item list rendered by a
 * WidgetAdapter for one WidgetSize. createBinding builds the layout by hand and stops if the
 * recycler view is missing. initViews then reads the arguments and fills the list, and bindData
 * does nothing.
 */
package com.valvobex.wallpaper.widget.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBinding
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import util.ViewBindings

class WidgetSizePreviewFragment : BaseFragment<ListBinding>() {

    var widgetInfo: WidgetInfo? = null
    var widgetSize = 0

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListBinding {
        // Uses the fragment's layoutInflater rather than the inflater parameter and does not
        // attach the view to container.
        val view = layoutInflater.inflate(2131558795, null, false)
        // If the child view is absent, this throws a NullPointerException that names the missing
        // resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(2131363200, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131363200)
            )
        return ListBinding(view as LinearLayout, recyclerView)
    }

    override fun initViews() {
        widgetInfo = arguments?.getParcelable<WidgetInfo>("widget_info")
        // A missing key or missing arguments gives 0, which selects the first WidgetSize entry. A
        // value at or above the entry count throws at the entries lookup.
        widgetSize = arguments?.getInt("widget_size") ?: 0
        arguments?.getString("source")

        // Without a widget_info argument, the recycler view gets no adapter and no layout manager.
        if (widgetInfo != null) {
            val adapter = WidgetAdapter(WidgetSize.entries[widgetSize], "widget_detail")
            binding.recyclerView.adapter = adapter
            // Vertical scrolling is disabled, so the list cannot scroll on its own.
            binding.recyclerView.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean = false
            }

            widgetInfo?.let { info ->
                adapter.setList(mutableListOf(info))
            }
        }
    }

    override fun bindData() {
    }
}
