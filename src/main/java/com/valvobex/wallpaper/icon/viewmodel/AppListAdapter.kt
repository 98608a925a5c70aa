/*
 * Shows a list of AppInfo entries as rows with an icon and label, and hands the tapped entry back
 * to AppListViewModel. The view model's collector fills items and calls notifyDataSetChanged, so
 * the adapter itself never loads data. Each bind reads the icon bitmap from IconCache by package
 * name, or loads it through PackageManager and caches it. A tap dismisses the dialog and emits the
 * app paired with sourceIndex on searchFlow.
 */
package com.valvobex.wallpaper.icon.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.adapter.IconItemClickListener
import com.valvobex.wallpaper.icon.manager.IconCache
import com.valvobex.wallpaper.icon.model.AppInfo
import databinding.ItemAppBinding
import kotlinx.coroutines.launch
import viewholder.AppViewHolder

class AppListAdapter(
    val viewModel: AppListViewModel,
    val sourceIndex: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mutated directly by AppListViewModel; every change must be followed by a notify call.
     */
    val items: ArrayList<AppInfo> = ArrayList()

    /**
     * searchFlow has no replay or buffer, so if nothing collects it when emit runs, the pair is
     * dropped.
     */
    fun onItemClick(appInfo: AppInfo) {
        viewModel.dialog?.dismiss()
        viewModel.viewModelScope.launch {
            viewModel.searchFlow.emit(appInfo to sourceIndex)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only one row type exists, so the layout id serves as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_app
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appViewHolder = holder as AppViewHolder
        val appInfo = items[position]
        val binding: ItemAppBinding = appViewHolder.binding
        // Recycled holders keep the previous row's icon, so it is cleared first; on a miss or
        // failure the row shows no icon rather than another app's.
        binding.icon.setImageDrawable(null)
        // Any exception while loading leaves the icon blank, but the label and click listener are
        // still set below.
        try {
            val packageName = appInfo.activityInfo.packageName
            var bitmap = IconCache.instance.getBitmap(packageName)
            if (bitmap == null) {
                bitmap = IconCache.drawableToBitmap(
                    appInfo.activityInfo.loadIcon(binding.icon.context.applicationContext.packageManager)
                )
                if (bitmap != null) {
                    IconCache.instance.putBitmap(packageName!!, bitmap)
                }
            }
            if (bitmap != null) {
                binding.icon.setImageBitmap(bitmap)
            }
        } catch (unused: Exception) {
        }
        binding.label.text = appInfo.appName
        // Position is captured at bind time and passed with this adapter to the listener.
        appViewHolder.itemView.setOnClickListener(IconItemClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemAppBinding.inflate(inflater, parent, false)
        return AppViewHolder(binding)
    }
}
