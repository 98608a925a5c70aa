/*
 * Dispatches callbacks for the classic detail screen. Each instance is built with a fixed action
 * code. When invoked, it casts its single argument to the type that code expects and forwards it
 * to WallpaperDetailActivity. The codes cover the unlock result, the progress label, opening the
 * coins center, the set-as dialog, the download button and like updates. The else branch takes any
 * code other than 0 through 5, so each creator must pair a code with the matching argument type or
 * the cast throws ClassCastException.
 */
package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.WallpaperDetailBinding
import app.util.Navigation.openCoinsCenter
import views.ViewVisibility

class DetailActionHandler(
    val activity: WallpaperDetailActivity,
    val action: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        with(activity) {
            when (action) {
                0 -> {
                    val result = arg as Boolean
                    runIfNotFinishing { onShowUnlockResult(result) }
                }

                1 -> {
                    val progress = arg as Int
                    (binding as WallpaperDetailBinding).tvProgress.text = progress.toString()
                    // Progress goes both to the label and to sharedViewModel.mutableProgress, so
                    // observers see the same number as the screen.
                    sharedViewModel.mutableProgress.value = progress
                }

                2 -> {
                    val bundle = arg as Bundle
                    // isUnlocking is set before openCoinsCenter, so it is already true when the
                    // flow begins.
                    isUnlocking = true
                    openCoinsCenter(activity, "unlock", bundle, 16)
                }

                3 -> {
                    val next = arg as Boolean
                    showSetAsDialog(next)
                }

                4 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    // A tap while the author label is open only closes it. Otherwise the download
                    // starts when the wallpaper is not locked, was already downloaded while
                    // locked, or the user is subscribed. For example, isLocked true, downloaded
                    // false and not subscribed opens the unlock dialog instead.
                    if (detailBinding.tvWallpaperAuthor.isShown) {
                        ViewVisibility.setGone(detailBinding.tvWallpaperAuthor)
                    } else if (downloaded && isLocked || !isLocked || SubscriptionStateHelper.isSubscribed()) {
                        downloadWallpaper(true)
                    } else {
                        showUnlockDialog()
                    }
                }
                5 -> {
                    val likeStatus = arg as Int
                    runIfNotFinishing { onWallpaperLiked(likeStatus) }
                    sharedViewModel.updateProgress(likeStatus)
                }
                else -> {
                    val likeStatus = arg as Int
                    val detailBinding = binding as WallpaperDetailBinding
                    // Both the unlock layout and its mask are hidden, then the like icon and the
                    // view model progress get the same status, so the screen and observers stay in
                    // step.
                    detailBinding.layoutUnlock.visibility = View.GONE
                    detailBinding.viewUnlockMask.visibility = View.GONE
                    com.bumptech.glide.AppHelpers.toast(activity, 2132017513)
                    WallpaperLikedBindings.setLikeIcon(detailBinding.ivLikeWallpaper, likeStatus)
                    sharedViewModel.updateProgress(likeStatus)
                }
            }
        }
    }
}
