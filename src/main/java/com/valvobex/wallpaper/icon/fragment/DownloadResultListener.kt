package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import kotlinx.coroutines.launch

/**
 * "download_request" results for the icon tab of a theme. A result with download_result = true
 * (the theme unlock sheet granted its reward) unlocks every icon of the list, hides the unlock row
 * and tells the detail screen that the tab changed.
 */
class DownloadResultListener(
    private val fragment: ChangeIconFragment,
    private val mode: Int
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (mode != 0 || !result.getBoolean("download_result")) return
        if (fragment.view == null) return
        val adapter = fragment.adapter
        adapter.iconList.forEach {
            fragment.iconViewModel.markIconUnlocked(it.img)
            it.unlock = true
        }
        adapter.notifyDataSetChanged()
        fragment.setUnlockVisible(false)
        fragment.lifecycleScope.launch {
            TpThemeDetailActivity.unlockFlow.emit(true)
        }
    }
}
