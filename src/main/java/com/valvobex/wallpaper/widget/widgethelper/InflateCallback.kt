package com.valvobex.wallpaper.widget.widgethelper

import android.view.View
import android.view.ViewGroup

/** Told on the main thread when a layout queued for inflation off the main thread is ready. */
fun interface InflateCallback {
    fun onInflateFinished(view: View, layoutResId: Int, parent: ViewGroup?)
}
