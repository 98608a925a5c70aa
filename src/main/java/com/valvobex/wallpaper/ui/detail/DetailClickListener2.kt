/*
 * Handles view clicks on WallpaperDetailTestActivity, with kind choosing the action. Most kinds
 * first treat a click as dismissing the author label when it is showing, and stop there. Kind 0 is
 * the unlock button: once an unlock has been requested it applies the same premium, download and
 * subscription gate as DetailClickHandler. Otherwise it checks connectivity and starts the reward
 * ad while the progress bar marks the request as in flight. Other kinds close the screen with a
 * result, hide the guide or show the author credit.
 */
package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper.isRemoveAdsSubscribed
import databinding.WallpaperDetailTestBinding
import kotlinx.coroutines.launch
import views.gone
import views.visible

class DetailClickListener2(
    val activity: WallpaperDetailTestActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                if (binding.tvWallpaperAuthor.isShown) {
                    binding.tvWallpaperAuthor.gone()
                    return
                }
                if (activity.mainViewModel.unlockRequested) {
                    if (activity.downloadDone && activity.isPremium || !activity.isPremium || isRemoveAdsSubscribed()) {
                        activity.showSetAsDialog(false)
                    } else {
                        activity.loadAd()
                    }
                } else {
                    // A visible progress bar means an ad request is already running, so repeated
                    // taps are ignored.
                    if (binding.progressUnlockBar.isShown) return
                    val manager = activity.getSystemService("connectivity") as ConnectivityManager
                    var info: NetworkInfo? = null
                    // Any exception here leaves info null, and the check below treats that as no
                    // network.
                    try {
                        info = manager.activeNetworkInfo
                    } catch (e: Exception) {
                        // treated as no network
                    }
                    if (!(info != null && info.isConnected)) {
                        com.bumptech.glide.AppHelpers.toast(activity, R.string.network_error)
                        return
                    }
                    // The click is reported only after the connectivity check passes.
                    activity.lifecycleScope.launch {
                        reportUnlockClick(
                            activity
                        )
                    }
                    val adCoinsReward = AdPlacement.AD_COINS_REWARD
                    binding.progressUnlockBar.visible()
                    // The label is cleared while the progress bar stands in for it.
                    binding.tvUnlock.text = ""
                    adCoinsReward.preload(activity.adSource)
                    // A ready ad is shown immediately; otherwise a load is started and the tap
                    // shows nothing more.
                    if (adCoinsReward.isReady()) {
                        adCoinsReward.showIfConnected(activity, true)
                    } else {
                        adCoinsReward.load(activity)
                    }
                }
            }
            1 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                if (binding.tvWallpaperAuthor.isShown) {
                    binding.tvWallpaperAuthor.gone()
                    return
                }
                val intent = Intent()
                intent.putExtra("start_activity_result_exit_ad", 2)
                intent.putExtra("refresh_data", false)
                // The caller gets RESULT_OK with these two extras before the activity finishes.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            2 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                if (binding.tvWallpaperAuthor.isShown) {
                    binding.tvWallpaperAuthor.gone()
                    return
                }
                if (binding.progressUnlockBar.isShown) return
                activity.onUnlockClick()
            }
            3 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                binding.guideLayout.setVisibility(View.GONE)
                binding.guideMask.setVisibility(View.GONE)
            }
            4 -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                binding.guideLayout.setVisibility(View.GONE)
                binding.guideMask.setVisibility(View.GONE)
            }
            // Unlike kind 2, this skips the author-label and progress-bar checks.
            5 -> activity.onUnlockClick()
            else -> {
                val binding = activity.binding as WallpaperDetailTestBinding
                if (binding.tvWallpaperAuthor.isShown) {
                    binding.tvWallpaperAuthor.gone()
                    return
                }
                // The credit is built once and then reused. If the wallpaper, author or name is
                // null, the photos string is used in its place, so a null author gives from_pexels
                // formatted with that text.
                if (binding.tvWallpaperAuthor.text.isNullOrEmpty()) {
                    val name: CharSequence = activity.currentWallpaper?.author?.name
                        ?: activity.getText(R.string.photos)
                    binding.tvWallpaperAuthor.text = activity.getString(R.string.from_pexels, name)
                }
                binding.tvWallpaperAuthor.setVisibility(View.VISIBLE)
            }
        }
    }
}
