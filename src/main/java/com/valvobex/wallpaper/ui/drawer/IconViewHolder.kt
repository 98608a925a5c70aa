/*
 * Builds the holder for icon drawer rows. create inflates item_drawer_icon and checks its three
 * required children in order. It then wraps the root, icon and title in a LoaderHelper binding,
 * which the adapter's onBindViewHolder reads. A missing child stops construction with a
 * NullPointerException naming that resource.
 */
package com.valvobex.wallpaper.ui.drawer

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.R
import util.ViewBindings

/**
 * The constructor casts binding.root to RelativeLayout, so the binding must wrap such a root.
 */
internal class IconViewHolder(val binding: LoaderHelper) : RecyclerView.ViewHolder(binding.root as RelativeLayout) {
    companion object {
        fun create(parent: ViewGroup): IconViewHolder {
            val view = app.util4.AppUtils.inflateView(parent, R.layout.item_drawer_icon)
            // Each required child is looked up in turn; the first missing one is reported
            var missingId = 2131361945
            // This first child is only checked for presence and is not kept in the binding.
            if (ViewBindings.findChildViewById(2131361945, view) as ImageView? != null) {
                missingId = 2131362378
                val icon = ViewBindings.findChildViewById(2131362378, view) as ImageView?
                if (icon != null) {
                    missingId = 2131363040
                    val title = ViewBindings.findChildViewById(2131363040, view) as TextView?
                    if (title != null) {
                        // helper and extra are the fields the adapter casts back to ImageView and
                        // TextView when binding.
                        val binding = LoaderHelper(ref = view as RelativeLayout, type = 11, helper = icon, extra = title)

                        return IconViewHolder(binding)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}
