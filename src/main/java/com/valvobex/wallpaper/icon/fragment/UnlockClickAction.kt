/*
 * Implements a one-argument callback whose work and argument type depend on mode, and each branch
 * casts both the held fragment and p1 to the types it expects. Mode 0 applies the selected icons
 * of a ChangeIconFragment. Mode 1 restyles a ThemeUnlockFragment's unlock area from an
 * ApplyStatus. Any other mode opens a TpThemeUnlockFragment for a wallpaper. If the mode does not
 * match the fragment or the argument, the first cast throws ClassCastException.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import views.setVisible
import kotlin.jvm.functions.Function1

class UnlockClickAction(
    private val fragment: Fragment,
    private val mode : Int
) : Function1<Any?,Unit> {

    override fun invoke(p1: Any?) {
        when (mode){
            0 ->{
                // The cast only checks the argument's type; the TextView is not used afterwards.
                p1 as TextView
                val fragment = fragment as ChangeIconFragment
                // For a vip list without the remove-ads subscription, icons are applied only once
                // every icon in the list is unlocked.
                if (fragment.vip && !(SubscriptionStateHelper.isRemoveAdsSubscribed())) {
                    if (!fragment.adapter.iconList.all { it.unlock }) {
                        return
                    }
                }
                // Nothing happens when no icons are selected.
                if (fragment.adapter.selectedIcons.isNotEmpty()) {
                    fragment.cachedName = null
                    // Each row whose icon the selection contains is redrawn by index, so IconData
                    // equality decides which rows refresh.
                    fragment.adapter.iconList.forEachIndexed { index, iconData ->
                        if (fragment.adapter.selectedIcons.contains(iconData)) {
                            fragment.adapter.notifyItemChanged(index)
                        }
                    }
                    // A detached fragment skips applying, but by then cachedName has been cleared
                    // and the rows refreshed.
                    fragment.context?.let {
                        // applyType and selectType are set before applyIcons, which receives a new
                        // list built from the selection.
                        fragment.iconViewModel.applyType = 0
                        fragment.selectType = "multiple"
                        fragment.iconViewModel.applyIcons(
                            it,
                            fragment.adapter.selectedIcons.toList()
                        )
                    }
                }
            }
            1 -> {
                val status = p1 as ApplyStatus
                val fragment = fragment as ThemeUnlockFragment

                // The status is matched by ordinal: ordinal 0 only shows the unlock text, 1
                // switches to the locked style, and any other ordinal does nothing, so reordering
                // ApplyStatus changes which branch runs.
                when (status.ordinal) {
                    0 -> fragment.run {
                        viewBinding.tvUnlock.setVisible()
                    }

                    1 -> {
                        fragment.run {
                            locked = true
                            // Removes all four compound drawables around the unlock text.
                            viewBinding.tvUnlock.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                            viewBinding.unlockContainer.setBackgroundResource(R.drawable.round_stroke_00d286_0fpx)
                            viewBinding.run {
                                tvUnlock.setTextColor(
                                    Color.parseColor("#FF01DA92")
                                )

                                // Type w_theme_chat gets the sign_in text; every other type gets
                                // watch_get_unlock.
                                if (fragment.type == "w_theme_chat") {
                                    tvUnlock.text = fragment.requireContext().getText(R.string.sign_in)
                                } else {
                                    tvUnlock.text =
                                        fragment.requireContext().getText(R.string.watch_get_unlock)
                                }
                                ivLock.setImageResource(R.drawable.ic_tp_locked)
                            }
                        }

                    }

                    else -> {}
                }
            }
            else ->{
                p1 as View
                val fragment = fragment as WallpaperFragment
                // The unlock dialog opens only while the fragment has a fragment manager. It is
                // shown on the child manager with the fragment's TAG, and state loss is allowed.
                if (fragment.fragmentManager != null) {
                    val fragment1 = TpThemeUnlockFragment.newThemeUnlockFragment(
                        fragment.theme,
                        "wallpaper",
                        fragment.typeTab
                    )
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment1, fragment.childFragmentManager, fragment.TAG)
                }
            }
        }
    }
}
