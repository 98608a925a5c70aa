/*
 * Routes clicks on the wallpaper detail screen to one of several behaviours, chosen by the
 * constructor's kind value, and every branch acts on the activity's binding and view model. Kinds
 * 0 and 2 share a guard: if the author label is showing, the click only hides it, and if the
 * unlock progress bar is showing, the click is ignored. Kind 0 then either opens the set-as dialog
 * or starts the rewarded unlock ad flow. Kind 1 returns a result and closes the screen, and the
 * fallback kind toggles the author label.
 */
package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdPlacement
import views.setGone
import views.setVisible
import kotlinx.coroutines.launch

// kind selects which view of the detail screen this listener handles
class DetailClickListener(
    private val activity: WallpaperDetailNewActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                if (activity.binding.tvWallpaperAuthor.isShown) {
                    activity.binding.tvWallpaperAuthor.setGone()
                } else {
                    // A visible progress bar means an unlock started by an earlier click is still
                    // running, so a repeated tap does nothing.
                    if (activity.binding.progressUnlockBar.isShown) {
                        return
                    }
                    // Once an unlock has been requested, the click goes straight to the set-as
                    // dialog with no network check or ad.
                    if (activity.mainViewModel.unlockRequested) {
                        activity.showSetAsDialog(false)
                    } else {
                        val context: Context = activity.appContext
                        val manager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // Any exception from the connectivity lookup is treated the same as having
                        // no active network.
                        val info: NetworkInfo? = try {
                            manager.activeNetworkInfo
                        } catch (e: Exception) {
                            null
                        }
                        if (info == null || !info.isConnected) {
                            com.bumptech.glide.AppHelpers.toast(activity, R.string.message_no_network)
                        } else {
                            // The click is reported in a coroutine tied to the activity's
                            // lifecycle, so the UI updates below run without waiting for it.
                            activity.lifecycleScope.launch {
                                reportUnlockClick(activity)
                            }
                            activity.binding.progressUnlockBar.setVisible()
                            // The state label's text and all four compound drawables are cleared,
                            // leaving only the progress bar visible.
                            activity.binding.tvState.text = ""
                            activity.binding.tvState.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                            )
                            // Connectivity is checked again before the unlock ad is requested
                            val unlockManager =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val unlockInfo: NetworkInfo? = try {
                                unlockManager.activeNetworkInfo
                            } catch (e: Exception) {
                                null
                            }
                            if (unlockInfo != null && unlockInfo.isConnected) {
                                // The callback is attached before the ad is shown or loaded, so
                                // whichever path runs reports to DetailAdCallback with mode 0.
                                AdPlacement.AD_COINS_REWARD.setListener(DetailAdCallback(activity, 0))
                                if (AdPlacement.AD_COINS_REWARD.isReady()) {
                                    AdPlacement.AD_COINS_REWARD.showIfConnected(activity, true)
                                } else {
                                    AdPlacement.AD_COINS_REWARD.load(activity)
                                }
                            } else {
                                com.bumptech.glide.AppHelpers.toast(activity, R.string.message_no_network)
                            }
                        }
                    }
                }
            }
            // Kinds 3 and 4 both only hide the unlock overlay.
            3 -> {
                activity.binding.unlockLayout.unlockRoot.setVisibility(View.GONE)
            }
            4 -> {
                activity.binding.unlockLayout.unlockRoot.setVisibility(View.GONE)
            }
            1 -> {
                val intent = Intent()
                // The caller receives RESULT_OK with both extras, and refresh_data carries the
                // view model's needRefreshData flag.
                intent.putExtra("start_activity_result_exit_ad", 2)
                intent.putExtra(
                    "refresh_data",
                    activity.mainViewModel.needRefreshData
                )
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            // This branch uses the same author-label and progress guards as kind 0, then leaves
            // the unlock handling to the activity.
            2 -> {
                if (activity.binding.tvWallpaperAuthor.isShown) {
                    activity.binding.tvWallpaperAuthor.setGone()
                } else {
                    if (activity.binding.progressUnlockBar.isShown) {
                        return
                    }
                    activity.onUnlockClick()
                }
            }
            // Unlike kind 2, this calls onUnlockClick with no author-label or progress-bar checks.
            5 -> {
                activity.onUnlockClick()
            }
            else -> {
                if (activity.binding.tvWallpaperAuthor.isShown) {
                    activity.binding.tvWallpaperAuthor.setGone()
                } else {
                    // The label text is filled in only while it is empty, so later toggles reuse
                    // the text already set; a missing author falls back to the unknown string.
                    if (activity.binding.tvWallpaperAuthor.text.isNullOrEmpty()) {
                        val authorName = activity.wallpaper?.author?.name
                        if (authorName == null) {
                            activity.getText(R.string.unknown)
                        } else {
                            authorName
                        }.let { authorName ->
                            activity.binding.tvWallpaperAuthor.text = activity.getString(
                                R.string.photo_of_the_day_author_format,
                                authorName
                            )
                        }
                    }
                    activity.binding.tvWallpaperAuthor.visibility = View.VISIBLE
                }
            }
        }
    }
}
