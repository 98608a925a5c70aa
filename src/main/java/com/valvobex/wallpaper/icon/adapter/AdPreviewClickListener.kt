package com.valvobex.wallpaper.icon.adapter

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.databinding.TpChangeIconItemBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.ActivityHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents

/**
 * The unlock overlay of a locked TpChangeIconAdapter row: when online, shows the unlock ad for
 * this icon; the result comes back to NotVipTestLambda's TP role, which restores the row and
 * stores the unlock. Only one unlock can be pending per adapter (highlightPosition).
 */
class AdPreviewClickListener(
    val binding: TpChangeIconItemBinding,
    val adapter: TpChangeIconAdapter,
    val helper: BaseViewHolder,
    val iconData: IconData,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A row already loading, or another pending unlock, ignores the tap.
        if (binding.loadingView.visibility == View.VISIBLE || adapter.highlightPosition != -1) {
            return
        }
        val context = binding.root.context
        val connected = try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            // A failing lookup counts as offline.
            false
        }
        if (!connected) {
            Toast.makeText(context, R.string.local_error_no_network, Toast.LENGTH_SHORT).show()
            return
        }
        binding.unlockView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        adapter.highlightPosition = helper.layoutPosition
        ReportEvents.logLayoutItemWithExtra("theme_ad", "click", Bundle().apply {
            putString("name", adapter.themeName)
            putString("tab", adapter.themeTab)
            putString("sub_type", "icon")
            putString("click_source", "preview")
        })
        val activity: Activity? = ActivityHolder.activityRef?.get()
        ChangeIconViewModel.showUnlockAd(activity, NotVipTestLambda(binding, adapter, iconData, helper, 2))
    }
}
