/*
 * Shows shape paths in a RecyclerView with one selected item; clicking another item sets its path
 * on the host's shape overlay. Selection is tracked both as a position, used when binding, and as
 * the selected item view, whose highlight is cleared on the next click. Callers fill paths and
 * notify the adapter themselves.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.graphics.Path
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R

class PathAdapter(val itemClickListener: CropResultSender) :
    RecyclerView.Adapter<PathViewHolder>() {
    val paths = mutableListOf<Path>()

    var selectedView: View? = null

    private var selectedPosition = RecyclerView.NO_POSITION

    /** [itemClickListener] and [selectedView] under the names the shape click handler uses. */
    val shapeCallback: CropResultSender
        get() = itemClickListener
    var itemSelectShapeHolder: View?
        get() = selectedView
        set(value) {
            selectedView = value
        }

    override fun getItemCount(): Int = paths.size

    override fun onBindViewHolder(holder: PathViewHolder, position: Int) {
        val path = paths[position]
        // Until some view is selected, each bound position becomes the selection, so the first
        // item bound is highlighted by default.
        if (selectedView == null) {
            selectedPosition = position
        }
        holder.itemView.isSelected = position == selectedPosition
        if (holder.itemView.isSelected) {
            selectedView = holder.itemView
        }
        holder.pathView.setPath(path)
        holder.itemView.setOnClickListener { view: View ->
            val clickedPosition = holder.adapterPosition
            // Clicking the item that is already selected does nothing.
            if (clickedPosition != selectedPosition) {
                itemClickListener.host.shapeOverlayView.setShapePath(path)
                // The old view is unhighlighted before the new one is marked, so at most one row
                // shows as selected.
                selectedView?.isSelected = false
                view.isSelected = true
                selectedView = view
                selectedPosition = clickedPosition
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder {
        return PathViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_path, parent, false)
        )
    }


}
