/*
 * Handles three clicks in TpThemeUnlockFragment, selected by the action code: action 0 unlocks by
 * rewarded ad, action 1 opens the subscription screen and any other code dismisses the dialog. The
 * ad path logs the click, checks the network, and then either shows a loaded AD_COINS_REWARD ad or
 * starts loading one while a spinner replaces the unlock button. The fragment's rewardListener is
 * attached as the placement callback before either, so ad results reach the fragment.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscribeActivity
import views.ViewVisibility

class ThemeUnlockClickListener(
    @JvmField val fragment: TpThemeUnlockFragment,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = this.fragment
        when (action) {
            0 -> {
                // Clicks are ignored while the loading spinner shows, so a load already in
                // progress is not started twice.
                if (!fragment.binding10.progressLoading.isShown) {
                    val bundle = Bundle()
                    bundle.putString("name", fragment.theme?.title)
                    bundle.putString("tab", fragment.tab)
                    bundle.putString("sub_type", fragment.type)
                    bundle.putString("click_source", "unlockpop")
                    ReportEvents.logLayoutItemWithExtra("theme_ad", "click", bundle)
                    val context = fragment.requireContext()
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    var info: NetworkInfo? = null
                    // An exception from the network query leaves info null, so it is treated the
                    // same as being offline.
                    try {
                        info = manager.activeNetworkInfo
                    } catch (e: Exception) {
                    }
                    if (info == null || !info.isConnected) {
                        // With no connected network, the ad flow is skipped and the fragment is
                        // passed to z_2.X.
                        app.util.z_2.X(fragment)
                    } else {
                        val adPlacement = AdPlacement.AD_COINS_REWARD
                        // The callback is set before the loaded check, so the listener is in place
                        // for both showing and loading.
                        adPlacement.setAdCallback(fragment.rewardListener)
                        if (adPlacement.isLoaded()) {
                            val activity = fragment.activity
                            // The ad is shown only while the activity is alive and not finishing
                            // and the fragment is still attached; otherwise the click does
                            // nothing.
                            if (activity != null && !com.bumptech.glide.AppHelpers.isActivityDestroyed(activity) &&
                                !activity.isFinishing && fragment.isAdded
                            ) {
                                adPlacement.showIfConnected(activity, true)
                            }
                        } else {
                            // Swapping the button for the spinner also arms the guard at the top,
                            // blocking repeat taps until the ad finishes loading.
                            ViewVisibility.setGone(fragment.binding10.unlockAd)
                            ViewVisibility.setVisible(fragment.binding10.progressLoading)
                            adPlacement.load(fragment.requireActivity())
                        }
                    }
                }
            }

            1 -> {
                val activity = fragment.activity
                // Without an attached activity the click is dropped, with no report and no
                // navigation.
                if (activity != null) {
                    val bundle = Bundle()
                    bundle.putString("name", fragment.theme?.title)
                    bundle.putString("tab", fragment.tab)
                    bundle.putString("sub_type", fragment.type)
                    ReportEvents.logLayoutItemWithExtra("theme_vip", "click", bundle)
                    val intent = Intent(activity, SubscribeActivity::class.java)
                    // The source extra "theme" tells SubscribeActivity where the user came from.
                    intent.putExtra("source", "theme")
                    activity.startActivity(intent)
                }
            }

            else -> {
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
