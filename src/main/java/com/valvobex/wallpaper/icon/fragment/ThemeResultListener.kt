/*
 * Reacts to a fragment result in one of four ways chosen by mode, first casting the held fragment
 * to the class that mode expects, so a mismatched mode throws ClassCastException. Mode 0 marks a
 * downloaded icon list unlocked and clears Glide's memory cache in two separate coroutines. Mode 1
 * moves a pager to its second page. Mode 2 opens the wallpaper detail screen, posts a result and
 * dismisses, and any other mode opens the third-party detail screen and releases resources.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.icon.ui.ThemeDetailActivity
import com.valvobex.wallpaper.icon.ui.TpThemeDetailActivity
import app.databinding.MainBinding
import kotlinx.coroutines.launch
import app.AppContextHolder
import app.utils.SPUtils
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.icon.model.IconData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeResultListener(
    private val fragment: Fragment,
    private val mode: Int,
): FragmentResultListener {
    override fun onFragmentResult(
        requestCode: String,
        result: Bundle
    ){
        when(mode){
            0->{
                // Only a true download_result acts; a missing key reads as false and nothing
                // happens.
                if (result.getBoolean("download_result")) {
                    val fragment = fragment as ChangeIconFragment
                    fragment.adapter.iconList?.let {adaptIcons->
                        fragment.lifecycleScope.launch {
                            updateThemeIcons(adaptIcons,fragment)
                        }
                        fragment.lifecycleScope.launch {
                            clearCachedIcons()

                        }
                    }
                }
            }
            1 ->{
                // Only the value 61 acts; a missing key defaults to 0 and is ignored.
                if (result.getInt("super_theme", 0) == 61) {
                    val fragment = fragment as ThemeListFragment
                    // The binding must be non-null here, or the !! throws.
                    val pager = (fragment.binding!! as MainBinding).pager
                    // A pager without an adapter counts as 0 pages and is left where it is.
                    val count = pager.adapter?.count ?: 0
                    if (1 <= count) {
                        pager.setCurrentItem(1, true)
                    }
                }
            }
            2 ->{
                val fragment: ThemePreviewFragment = fragment as ThemePreviewFragment
                fragment.wallpaper?.let { theme ->
                    val context = fragment.requireContext()
                    val intent = Intent(context, ThemeDetailActivity::class.java)
                    intent.putExtra("theme_wallpaper", theme)
                    context.startActivity(intent)

                }
                // The result with result_code -1 is posted and the preview dismissed whether or
                // not a wallpaper was present.
                val resultData = Bundle()
                resultData.putInt("result_code", -1)
                fragment.parentFragmentManager.setFragmentResult("theme_download_request_code", resultData)
                fragment.dismissFragment()
            }
            else ->{
                val fragment = fragment as TpThemePreviewFragment
                fragment.theme?.let { theme ->
                    TpThemeDetailActivity.launch(fragment.requireContext(), theme, fragment.typeTab)
                }
                // Resources are released whether or not a theme was present.
                fragment.releaseResources()
            }
        }
    }

    /** Stores every icon of the list as unlocked and redraws the tab without its unlock row. */
    private suspend fun updateThemeIcons(icons: List<IconData>, fragment: ChangeIconFragment) {
        withContext(Dispatchers.IO) {
            // Each flag's key is ICON_UNLOCK followed by the icon's img, so icons sharing an img
            // share one flag.
            icons.forEach { SPUtils.putBoolean(IconData.ICON_UNLOCK + it.img, true) }
        }
        // The in-memory flags are set only after every write has finished, back on the calling
        // dispatcher.
        icons.forEach { it.unlock = true }
        // If the view is gone by then, the stored flags remain but the list is not redrawn.
        if (fragment.view == null) return
        fragment.adapter.notifyDataSetChanged()
        fragment.setUnlockVisible(false)
    }

    /** Drops the decoded images kept in memory, so the rows load the unlocked icons again. */
    private fun clearCachedIcons() {
        Glide.get(AppContextHolder.appContext()).clearMemory()
    }
}
