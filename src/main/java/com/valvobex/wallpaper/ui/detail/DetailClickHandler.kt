/*
 * Handles callbacks for WallpaperDetailTestActivity through one Function1 whose kind picks the
 * action. The argument is cast per kind (Int for 3, 4 and 6, Boolean for 5 and 8, Bundle for 7,
 * unused otherwise), so a wrong type throws ClassCastException. Kinds 0 to 2 share one gate that
 * either opens the set-as dialog directly or calls loadAd, and the like-related kinds keep the
 * like-count text and unlockViewModel progress in step.
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import android.view.View
import app.util.Navigation.openCoinsCenter
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.ui.ThemeLikeAction
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper.isRemoveAdsSubscribed
import databinding.WallpaperDetailTestBinding
import views.gone

class DetailClickHandler(
    val activity: WallpaperDetailTestActivity,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                if (binding.tvWallpaperAuthor.isShown) {
                    binding.tvWallpaperAuthor.gone()
                } else {
                    // Does nothing until an unlock has been requested.
                    if (!activity.mainViewModel.unlockRequested) return
                    // && binds tighter than ||, so the dialog opens for non-premium wallpapers,
                    // for downloaded premium ones and for remove-ads subscribers. For example, a
                    // premium wallpaper that is not downloaded, with no subscription, falls
                    // through to loadAd.
                    if (activity.downloadDone && activity.isPremium || !activity.isPremium || isRemoveAdsSubscribed()) {
                        activity.showSetAsDialog(true)
                    } else {
                        activity.loadAd()
                    }
                }
            }
            1 -> {
                if (activity.downloadDone && activity.isPremium || !activity.isPremium || isRemoveAdsSubscribed()) {
                    activity.showSetAsDialog(false)
                } else {
                    activity.loadAd()
                }
            }
            2 -> {
                if (activity.downloadDone && activity.isPremium || !activity.isPremium || isRemoveAdsSubscribed()) {
                    activity.showSetAsDialog(false)
                } else {
                    activity.loadAd()
                }
            }
            3 -> {
                val currentID = p1 as Int
                activity.runIfNotFinishing { ThemeLikeAction(activity, currentID, 3).invoke() }
                activity.unlockViewModel.updateProgress(currentID)
            }
            4 -> {
                val likeState = p1 as Int
                val binding = activity.binding as WallpaperDetailTestBinding
                binding.guideLayout.setVisibility(View.GONE)
                binding.guideMask.setVisibility(View.GONE)
                com.bumptech.glide.AppHelpers.toast(activity, R.string.removed_from_collection)
                WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, likeState)
                activity.unlockViewModel.updateProgress(likeState)
            }
            5 -> activity.runIfNotFinishing(DetailActionCallback(p1 as Boolean, activity, 2))
            6 -> {
                val i = p1 as Int
                (activity.binding as WallpaperDetailTestBinding).tvLikeCount.text = i.toString()
                val detailViewModel = activity.unlockViewModel
                detailViewModel.mutableProgress.value = i
            }
            7 -> {
                val bundle = p1 as Bundle
                // The flag is set before the coins center is opened, so it is already true when
                // control comes back to this activity.
                activity.unlockStarted = true
                openCoinsCenter(activity, "unlock", bundle, 16)
            }
            8 -> activity.showSetAsDialog(p1 as Boolean)
            else -> {
                val wallpaper = activity.currentWallpaper
                // Without a current wallpaper the call is ignored. Otherwise the download dialog
                // gets the wallpaper paired with the activity's source and is shown allowing state
                // loss.
                if (wallpaper != null) {
                    val fragment = ShortcutHelper.newDialogWallpaperDownloadFragment(Pair(wallpaper, activity.source))
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, activity.supportFragmentManager, activity.TAG)
                }
            }
        }
    }
}
