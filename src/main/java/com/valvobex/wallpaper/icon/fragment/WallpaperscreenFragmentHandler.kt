/*
 * Reacts to apply status changes, apply clicks and visibility changes for a lock screen or home
 * screen wallpaper fragment, with the constructor marker fixing which of the three invoke handles.
 * Marker 0 expects an ApplyStatus and updates the binding's views, marker 1 routes an apply click
 * to a download dialog, a pro dialog or a direct apply, and any other marker expects a visibility
 * Boolean. On APPLIED it may open the success activity, possibly after a delay, and then hands
 * control back through fragment.applied().
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Build
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.ui.ThemeApplySuccessAct
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class WallpaperscreenFragmentHandler(val fragment: WallpaperscreenFragment, val marker: Int) : Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        when (marker) {
            0 -> {  // status listener
                // Casting throws for null or a non-ApplyStatus value; any status without its own
                // case falls through to the empty else branch.
                when (val status = t as ApplyStatus) {
                    ApplyStatus.UNLOCK -> {
                        with(fragment.viewBinding!!) {
                            tvWatchAd.isVisible = true
                            tvUnlockText.isVisible = true
                            tvApply.isInvisible = true
                            ivApply.isInvisible = true
                            ivAppliedBg.isInvisible = true
                            clSuccess.isVisible = true
                            clWatchAd.isVisible = true
                            ivClose.isVisible = true
                        }
                    }

                    ApplyStatus.APPLY -> {
                        with(fragment.viewBinding!!) {
                            // applyBtn and ivApply swap visibility between APPLY and APPLYING, so
                            // exactly one of them shows in each of those two states.
                            applyBtn.isVisible = false
                            tvWatchAd.isVisible = false
                            tvUnlockText.isVisible = false
                            tvApply.isVisible = true
                            ivApply.isVisible = true
                            ivAppliedBg.isInvisible = true
                            clSuccess.isGone = true
                            clWatchAd.isGone = true
                            ivClose.isVisible = false
                            pbApplyProgress.isVisible = false
                        }
                    }

                    ApplyStatus.APPLYING -> {
                        with(fragment.viewBinding!!) {
                            tvWatchAd.isVisible = false
                            tvUnlockText.isVisible = false
                            ivApply.isVisible = false
                            applyBtn.isVisible = true
                            clSuccess.isGone = true
                            clWatchAd.isGone = true
                            ivClose.isVisible = false
                            pbApplyProgress.isVisible = false
                        }
                    }

                    // Every path through this branch ends in fragment.applied(); only when
                    // unlockChecked and skipApplyDialog are both false does the success activity
                    // open first.
                    ApplyStatus.APPLIED -> {
                        if (!fragment.viewModel.unlockChecked) {
                            if (!fragment.skipApplyDialog) {
                                // On Android 12 (API 31) and later the success activity starts one
                                // second later inside lifecycleScope, so if the fragment's
                                // lifecycle ends during the delay the coroutine is cancelled and
                                // applied() is not reached; the Job is kept in applyJob.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    fragment.applyJob = fragment.lifecycleScope.launch {
                                        delay(1000L)
                                        ThemeApplySuccessAct.startThemeApplySuccessAct(fragment.requireContext())
                                        fragment.applied()
                                    }
                                } else {
                                    ThemeApplySuccessAct.startThemeApplySuccessAct(fragment.requireContext())
                                    fragment.applied()
                                }
                            } else {
                                fragment.applied()
                            }
                        } else {
                            fragment.applied()
                        }
                    }

                    else -> {}
                }
            }

            1 -> {  // click listener
                // screenType 0 gives the tag w_theme_lockscreen and any other value gives
                // w_theme_homescreen, so for example 1 or 2 both yield the home screen tag.
                val tag = if (fragment.screenType == 0) "w_theme_lockscreen" else "w_theme_homescreen"
                if (fragment.isThemeDownload()) {
                    val url = fragment.wallpaper?.title
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        ThemeDownloadFragment.newThemeDownloadFragment(tag, url),
                        fragment.childFragmentManager,
                        fragment.TAG
                    )
                } else {
                    // The pro dialog shows only when the user lacks the remove-ads subscription
                    // and the remote config flag theme_download is true; if either condition
                    // fails, the theme is applied directly.
                    if (SubscriptionStateHelper.isRemoveAdsSubscribed() || !RemoteConfigHelper.remoteConfig.getBoolean("theme_download")) {
                        fragment.applyTheme()
                    } else {
                        com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                            ThemeProFragment.newThemeProFragment(tag, fragment.wallpaper?.title),
                            fragment.childFragmentManager,
                            fragment.TAG
                        )
                    }
                }
            }

            else -> {
                val visible = t as Boolean
                // A refresh needs both a resumed fragment and a true value, while false always
                // hides both fireworks views, whether or not the fragment is resumed.
                if (fragment.isResumed && visible) {
                    fragment.refreshApplyState()
                }
                if (!visible) {
                    fragment.viewBinding!!.fireworksLeft.isGone = true
                    fragment.viewBinding!!.fireworksRight.isGone = true
                }
            }
        }
    }
}
