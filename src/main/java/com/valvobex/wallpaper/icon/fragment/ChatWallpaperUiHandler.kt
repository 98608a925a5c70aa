/*
 * Drives the chat wallpaper screen from observed values and clicks, with the constructor marker
 * choosing what the single invoke method expects. Marker 0 takes an ApplyStatus and toggles the
 * binding's views for that state, marker 1 takes a visibility Boolean, and any other marker treats
 * the call as a click on apply. Every branch reads the fragment's viewBinding with !!, so invoke
 * must only run while the fragment's view exists.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.ui.ThemeApplySuccessAct
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment

class ChatWallpaperUiHandler(val fragment: ChatWallpaperFragment, val marker: Int) : Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        when (marker) {
            0 -> {  // status listener
                // The cast throws if t is null or not an ApplyStatus; statuses other than the four
                // handled ones leave the views untouched.
                when (t as ApplyStatus) {
                    ApplyStatus.UNLOCK -> {
                        with(fragment.viewBinding!!) {
                            tvWatchAd.isVisible = true
                            tvUnlockText.isVisible = true
                            // isInvisible keeps the apply controls' layout space while they are
                            // hidden, unlike the isGone calls used for the success and watch-ad
                            // groups in other states.
                            tvApply.isInvisible = true
                            btnApply.isInvisible = true
                            ivAppliedBg.isInvisible = true
                            clSuccess.isVisible = true
                            clWatchAd.isVisible = true
                            ivClose.isVisible = true
                        }
                    }

                    ApplyStatus.APPLY -> {
                        with(fragment.viewBinding!!) {
                            tvApplying.isVisible = false
                            tvWatchAd.isVisible = false
                            tvUnlockText.isVisible = false
                            tvApply.isVisible = true
                            btnApply.isVisible = true
                            ivAppliedBg.isInvisible = true
                            clSuccess.isGone = true
                            clWatchAd.isGone = true
                            ivClose.isVisible = false
                            pbApplyProgress.isVisible = false
                        }
                    }

                    // tvApply and ivAppliedBg are not touched here, so they keep whatever the
                    // previous state set.
                    ApplyStatus.APPLYING -> {
                        with(fragment.viewBinding!!) {
                            tvWatchAd.isVisible = false
                            tvUnlockText.isVisible = false
                            btnApply.isVisible = false
                            tvApplying.isVisible = true
                            clSuccess.isGone = true
                            clWatchAd.isGone = true
                            ivClose.isVisible = false
                            pbApplyProgress.isVisible = false
                        }
                    }

                    ApplyStatus.APPLIED -> {
                        // The success activity opens only when both unlockChecked and
                        // skipApplyDialog are false; the views below are updated in every case.
                        if (!fragment.viewModel.unlockChecked && !fragment.skipApplyDialog)
                            ThemeApplySuccessAct.startThemeApplySuccessAct(fragment.requireContext())
                        with(fragment.viewBinding!!) {
                            tvApplying.isVisible = false
                            tvWatchAd.isVisible = false
                            tvUnlockText.isVisible = false
                            tvApply.isVisible = true
                            btnApply.isVisible = false
                            ivAppliedBg.isVisible = true
                            clSuccess.isGone = true
                            clWatchAd.isGone = true
                            ivClose.isVisible = false
                            pbApplyProgress.isVisible = false
                        }
                    }

                    else -> {}
                }
            }

            1 -> {
                val visible = t as Boolean
                // A refresh needs both a resumed fragment and a true value, while false always
                // hides the fireworks, even when the fragment is not resumed.
                if (fragment.isResumed && visible) {
                    fragment.refreshApplyState()
                }
                if (!visible) {
                    fragment.viewBinding!!.fireworksLeft.isGone = true
                    fragment.viewBinding!!.fireworksRight.isGone = true
                }
            }

            else -> {
                // When isThemeDownload() is true, a download dialog tagged w_theme_chat is shown
                // in the child fragment manager with the wallpaper title, which may be null;
                // otherwise the theme is applied at once through onApplied.
                if (fragment.isThemeDownload()) {
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        ThemeDownloadFragment.newThemeDownloadFragment(
                            "w_theme_chat",
                            fragment.wallpaper?.title
                        ),
                        fragment.childFragmentManager,
                        fragment.TAG
                    )
                } else
                    fragment.onApplied()
            }
        }
    }
}
