/*
 * Runs the my-wallpapers screen's actions on a MyWallpaperActivity, with each instance fixed to
 * one branch by the actionType given at construction and reading p1 as that branch needs. Types 0
 * and 3 log a click, start another screen and finish the activity. Types 1 and 2 open a
 * wallpaper's details, directly or through a preview fragment whose result later reaches
 * openDetails via pendingDetails. Type 4 launches the DIY preview for a result, and any other type
 * serves as the pager's page factory and returns a Fragment. Several branches pass values to the
 * next screen through TransientStore keys set before launch.
 */
package com.valvobex.wallpaper.ui.my

import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.action.DiyActionActivity
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.feed.MyWallpaperPreviewFragment
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.my.diy.MyDiyListFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedFragment
import com.valvobex.wallpaper.ui.my.saved.WallpaperSavedFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import app.util3.AppUtils
import app.util.TransientStore
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class MyWallpaperActions(
    private val activity: MyWallpaperActivity,
    private val actionType: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (actionType) {
            0 -> {
                activity.apply {
                    // p1 is the page index: 0 logs under "history", 1 under "liked", any other
                    // value under "unknown".
                    val layout = when (p1 as Int) {
                        0 -> "history"
                        1 -> "liked"
                        else -> "unknown"
                    }
                    AnalyticsLogger.logEvent(layout, "start_button_click", null)
                    // The activity finishes right after the launch, so the main screen replaces it
                    // rather than stacking on top of it.
                    com.bumptech.glide.AppHelpers.startActivitySafely(this, Intent(this, MainActivity::class.java))
                    finish()
                }
            }

            1 -> {
                activity.apply {
                    val data = p1 as OpenDetailsData
                    // Remove-ads subscribers always go through openDetails; other users go there
                    // only when the unlock_process_test flag is off.
                    if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                        // The remote flag is read once and memoized in cachedFlagF, so later calls
                        // keep the first value even if remote config changes.
                        val cachedUnlockProcessTest: Boolean? = com.bumptech.glide.cachedFlagF
                        val unlockProcessTest = if (cachedUnlockProcessTest != null) {
                            cachedUnlockProcessTest
                        } else {
                            val enabled = RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                            com.bumptech.glide.cachedFlagF = enabled
                            enabled
                        }
                        if (unlockProcessTest) {
                            // Open the wallpaper preview screen directly
                            val source = if (data.useType == 1) "liked" else "history"
                            val positionWallpaper = data.currentWallpaper

                            val intent = Intent(
                                this,
                                WallpaperPreviewActivity::class.java
                            )
                            AppUtils.putSource(intent, source)
                            intent.putExtra("wallpaper_key", null as String?)
                            // The preview screen gets the wallpaper from TransientStore under
                            // "wallpaper_details".
                            positionWallpaper?.let { wallpaper ->
                                TransientStore.instance.put(
                                    wallpaper,
                                    "wallpaper_details"
                                )
                            }
                            startActivity(intent)
                        } else {
                            openDetails(data)
                        }
                    } else {
                        openDetails(data)
                    }
                }
            }

            2 -> {
                activity.apply {
                    val data = p1 as OpenDetailsData
                    // Kept so that when the preview fragment returns "to_wallpaper_detail",
                    // MyWallpaperResultHandler can call openDetails with this same data.
                    pendingDetails = data
                    val source = if (data.useType == 1) "liked" else "history"
                    val wallpaper = data.currentWallpaper
                    val bundle = Bundle()
                    bundle.putParcelable("wallpaper", wallpaper)
                    bundle.putString("source", source)
                    AnalyticsLogger.logEvent(
                        "w_preview",
                        "show",
                        ReportEvents.wallpaperParams(wallpaper, source, 0)
                    )
                    if (source == "push") {
                        ReportEvents.reportPushWallpaper(wallpaper)
                    }
                    val fragment = MyWallpaperPreviewFragment()
                    fragment.arguments = bundle
                    // Shown with state loss allowed, so the call still goes through after the
                    // activity has saved its state.
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, supportFragmentManager, TAG)
                }
            }

            3 -> {
                activity.apply {
                    val intent = Intent(this, DiyActionActivity::class.java)
                    // "my" is stored as the source before launching, so the DIY action screen can
                    // read it from TransientStore.
                    TransientStore.instance.put("my", "source")
                    com.bumptech.glide.AppHelpers.startActivitySafely(this, intent)
                    AnalyticsLogger.logEvent("diy", "start_button_click", null)
                    finish()
                }
            }

            4 -> {
                activity.apply {
                    val wallpaper = p1 as DiyWallpaper
                    val source = activity.source
                    val diyType = DiyUtils.getWallpaperType(wallpaper)
                    // Source, DIY type, the wallpaper and preview mode 2 all go into
                    // TransientStore, not onto the intent.
                    val intent = Intent(this, DiyPreviewActivity::class.java).also {
                        TransientStore.instance.put(source, "source")
                        TransientStore.instance.put(diyType, "diy_type")
                        TransientStore.instance.put(wallpaper, "diy_wallpaper")
                        TransientStore.instance.put(2, "diy_preview_mode")
                    }
                    // The Int result comes back to MyWallpaperResultHandler.onActivityResult,
                    // where 2 shows the MY_HISTORY_I ad placement.
                    WallpaperUtils.launchSafely(resultLauncher, intent)
                }
            }

            else -> {
                activity.apply {
                    // Page factory: 0 gives the saved page, 1 the DIY list, and 2 or any other
                    // index the liked page. Each page gets the activity's source in its arguments.
                    // This is the only branch whose return value is not Unit.
                    return when (p1 as Int) {
                        0 -> WallpaperSavedFragment().apply {
                            arguments = bundleOf("source" to source)
                        }

                        1 -> MyDiyListFragment().apply {
                            arguments = bundleOf("source" to source)
                        }

                        else -> WallpaperLikedFragment().apply {
                            arguments = bundleOf("source" to source)
                        }
                    }
                }
            }
        }
        return Unit
    }

}
