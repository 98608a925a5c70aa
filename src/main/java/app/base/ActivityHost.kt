package app.base

import androidx.recyclerview.widget.RecyclerView

/**
 * A screen that handles its list's item clicks: ViewClickListener (kind 0) passes the clicked
 * holder and its adapter position. The DIY type and background lists use it.
 */
interface ActivityHost {
    fun onItemClick(holder: RecyclerView.ViewHolder, position: Int)
}

/** The name ViewClickListener uses for [ActivityHost]. */
typealias ItemClickHandler = ActivityHost
