/*
 * Routes taps on the classic detail screen to WallpaperDetailActivity, with one listener class
 * serving several views and each instance fixed to an action code at construction. Most branches
 * first check whether the author label is showing and, if so, only hide it, so an open author
 * label takes the next tap on download, back or unlock. Other branches dismiss the unlock overlay,
 * start unlocking, open the subscription screen with an analytics event, or finish the activity
 * with a result.
 */
package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscribeActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.WallpaperDetailBinding
import views.ViewVisibility

class DetailClickListener3(
    val activity: WallpaperDetailActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(activity) {
            when (action) {
                // Code 0 and any code not handled below both hide the unlock layout and mask, so
                // an unexpected code acts as a dismiss.
                0 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    detailBinding.layoutUnlock.visibility = View.GONE
                    detailBinding.viewUnlockMask.visibility = View.GONE
                }
                1 -> onUnlockClick()
                2 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    // Same download gate as DetailActionHandler action 4, except that
                    // downloadWallpaper receives false here.
                    if (detailBinding.tvWallpaperAuthor.isShown) {
                        ViewVisibility.setGone(detailBinding.tvWallpaperAuthor)
                    } else if (downloaded && isLocked || !isLocked || SubscriptionStateHelper.isSubscribed()) {
                        downloadWallpaper(false)
                    } else {
                        showUnlockDialog()
                    }
                }
                3 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    if (detailBinding.tvWallpaperAuthor.isShown) {
                        ViewVisibility.setGone(detailBinding.tvWallpaperAuthor)
                    } else {
                        // The author text is built only while the label is empty, so later taps
                        // reuse the first formatted string.
                        if (detailBinding.tvWallpaperAuthor.text.isNullOrEmpty()) {
                            // Fall back to the default author text when the wallpaper has no author name
                            val name = wallpaper?.author?.name ?: getText(2132017187)
                            detailBinding.tvWallpaperAuthor.text = getString(2132017949, name!!)
                        }
                        detailBinding.tvWallpaperAuthor.visibility = View.VISIBLE
                    }
                }
                4 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    if (detailBinding.tvWallpaperAuthor.isShown) {
                        ViewVisibility.setGone(detailBinding.tvWallpaperAuthor)
                    } else {
                        val intent = Intent()
                        // setResult must run before finish so the caller receives RESULT_OK
                        // together with these two extras.
                        intent.putExtra("start_activity_result_exit_ad", 2)
                        intent.putExtra("refresh_data", false)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
                5 -> {
                    val intent = Intent(activity, SubscribeActivity::class.java)
                    intent.putExtra("source", "detail")
                    startActivity(intent)
                    // The analytics event is sent only when a wallpaper is selected, while the
                    // subscription screen opens either way, tagged with source detail.
                    val current = viewModel.selectedWallpaper.value
                    if (current != null) {
                        val bundle = ReportEvents.buildWallpaperBundle(source, current)
                        AnalyticsLogger.logEvent("w_detail", "vip_unlock_click", bundle)
                    }
                }
                6 -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    if (detailBinding.tvWallpaperAuthor.isShown) {
                        ViewVisibility.setGone(detailBinding.tvWallpaperAuthor)
                    } else {
                        onUnlockClick()
                    }
                }
                else -> {
                    val detailBinding = binding as WallpaperDetailBinding
                    detailBinding.layoutUnlock.visibility = View.GONE
                    detailBinding.viewUnlockMask.visibility = View.GONE
                }
            }
        }
    }
}
