/*
 * Shows the drawer's rows in a RecyclerView, built from the public items list. getItemViewType
 * returns a layout resource id for each item's class. onCreateViewHolder switches on that same id
 * to inflate the layout and check that its required child views exist. onBindViewHolder then fills
 * a row only when the item and holder types match. Nothing in this class notifies RecyclerView of
 * changes, so whoever edits items must do that.
 */
package com.valvobex.wallpaper.ui.drawer

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.b_2
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.action.DiyActionViewHolder2
import util.ViewBindings
import app.databinding.WrapperBinding

internal class DrawerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers add rows here directly; getItemCount and both position lookups read it, so it must
     * not change between a notify call and the next layout pass.
     */
    val items: ArrayList<DrawerItem> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Binding needs the item and holder types to match; any other pair, such as empty or diy
        // rows, binds nothing here.
        when {
            item is DrawerIconItem && holder is IconViewHolder -> with(holder.binding) {
                // A null icon skips the call, leaving whatever drawable the view already holds.
                item.icon?.let { (helper as ImageView).setImageDrawable(it) }
                (extra as TextView).text = item.iconText
                (root as RelativeLayout).setOnClickListener(item.onClick)
            }
            item is VersionItem && holder is DrawerItemViewHolder -> with(holder.binding) {
                (d as TextView).text = item.versionName
            }
        }
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can switch on it
     * directly. Any other DrawerItem type shows as an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DrawerIconItem -> R.layout.item_drawer_icon
            is DrawerEmptyAction -> R.layout.item_drawer_empty
            is DrawerDiyItem -> R.layout.item_drawer_action_diy
            is VersionItem -> R.layout.item_drawer
            else -> R.layout.item_drawer_empty
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // missingId tracks the child being checked, so the exception names the first absent
            // view.
            R.layout.item_drawer_action_diy -> {
                val view = app.util4.AppUtils.inflateView(parent, R.layout.item_drawer_action_diy)
                var missingId = 2131361955
                if (ViewBindings.findChildViewById(2131361955, view) as ImageView? != null) {
                    missingId = 2131361956
                    if (ViewBindings.findChildViewById(2131361956, view) as TextView? != null) {
                        val layout = view as LinearLayout
                        WrapperBinding(layout, 1)
                        return DiyActionViewHolder2(layout)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            R.layout.item_drawer -> {
                // missingId starts at the second id: the else branch covers a missing first child,
                // and a missing second child leaves the start value; a missing third child reports
                // 2131363512.
                var missingId = 2131363040
                val view = app.util4.AppUtils.inflateView(parent, R.layout.item_drawer)
                if (ViewBindings.findChildViewById(2131362378, view) as ImageView? != null) {
                    if (ViewBindings.findChildViewById(2131363040, view) as TextView? != null) {
                        missingId = 2131363512
                        val versionText = ViewBindings.findChildViewById(2131363512, view) as TextView?
                        if (versionText != null) {
                            val layout = view as RelativeLayout
                            return DrawerItemViewHolder(b_2(28, layout, versionText))
                        }
                    }
                } else {
                    missingId = 2131362378
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Icon rows hand inflation and child checks to IconViewHolder.create.
            R.layout.item_drawer_icon -> IconViewHolder.create(parent)
            else -> {
                // DrawerEmptyAction and every unmatched item class arrive here, since
                // getItemViewType maps them to item_drawer_empty.
                val view = app.util4.AppUtils.inflateView(parent, R.layout.item_drawer_empty)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                WrapperBinding(view, 0)
                DiyActionViewHolder2(view)
            }
        }
    }
}
