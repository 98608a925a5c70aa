/*
 * Callback for drawer rows, with one instance per action and type choosing what happens when it is
 * invoked. Types 0, 1, 7 and any unlisted value launch activities from the fragment's activity,
 * and type 2 shows a dialog; "navi" is passed as the source. Types 3 to 6 instead hand a Bundle to
 * ViewBindings.setFragmentResult under "drawer_close" or "to_page". The argument is cast to Unit,
 * or to Boolean for type 7, so any other argument throws ClassCastException.
 */
package com.valvobex.wallpaper.ui.drawer

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.valvobex.wallpaper.data.model.args.MyWallpaperArgs
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.my.MyWallpaperActivity
import com.valvobex.wallpaper.ui.subscribe.SubscribeActivity
import util.ViewBindings
import app.util.Navigation
import app.util.TransientStore

/**
 * Implements a function type, so an instance can go wherever a (Any) -> Unit listener is expected.
 */
internal class DrawerClickAction(
    private val fragment: DrawerFragment,
    private val type: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (type) {
            0 -> fragment.apply {
                p1 as Unit
                Navigation.openCoinsCenter(requireActivity(), "navi", null, 24)
            }
            1 -> fragment.apply {
                p1 as Unit
                val activity = requireActivity()
                val intent = Intent(activity, MyWallpaperActivity::class.java)
                // The args travel through TransientStore under "my_wallpaper_args" rather than as
                // intent extras, and are stored before the launch.
                TransientStore.put(MyWallpaperArgs("navi", "Saved"), "my_wallpaper_args")
                com.bumptech.glide.AppHelpers.startActivitySafely(requireActivity(), intent)
            }
            2 -> fragment.apply {
                p1 as Unit
                val args = WallpaperArgs("navi", null)
                val dialog = ShortcutHelper.newRateUsDialogFragment(1, args)
                // Shown through the child fragment manager, tagged "DrawerFragment".
                com.bumptech.glide.AppHelpers.showAllowingStateLoss(dialog, childFragmentManager, "DrawerFragment")
            }
            3 -> fragment.apply {
                p1 as Unit
                ViewBindings.setFragmentResult(Bundle.EMPTY, this, "drawer_close")
            }
            4 -> fragment.apply {
                p1 as Unit
                // Types 4, 5 and 6 differ only in the page_layout value sent under "to_page": 64,
                // 63 and 65.
                ViewBindings.setFragmentResult(bundleOf("page_layout" to 64), this, "to_page")
            }
            5 -> fragment.apply {
                p1 as Unit
                ViewBindings.setFragmentResult(bundleOf("page_layout" to 63), this, "to_page")
            }
            6 -> fragment.apply {
                p1 as Unit
                ViewBindings.setFragmentResult(bundleOf("page_layout" to 65), this, "to_page")
            }
            7 -> fragment.apply {
                // Only this branch expects a Boolean, and its value is not used; the activity is
                // started directly instead of through startActivitySafely.
                p1 as Boolean
                val activity = requireActivity()
                val intent = Intent(activity, SubscribeActivity::class.java)
                intent.putExtra("source", "navi")
                activity.startActivity(intent)
            }
            else -> fragment.apply {
                p1 as Unit
                val activity = requireActivity()
                val intent = Intent(activity, DiyActionActivity::class.java)
                // Unlike type 1, the stored value is the plain string "navi", under the key
                // "source".
                TransientStore.put("navi", "source")
                com.bumptech.glide.AppHelpers.startActivitySafely(activity, intent)
            }
        }
    }
}
