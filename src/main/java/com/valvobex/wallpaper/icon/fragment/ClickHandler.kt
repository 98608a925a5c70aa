/*
 * Routes clicks by mode. Mode 0 reloads categories, and mode 1 opens a category popup anchored at
 * the logo. Any other mode drives the reward unlock dialog. That path either reports a confirmed
 * reward to the parent as a fragment result, or checks the network and then shows a ready rewarded
 * ad or starts loading one. The visible progress bar marks a load in flight.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.category.CategoryTabPopup
import app.util4.AppUtils
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.AD_COINS_REWARD as UnlockRewardAd
import com.valvobex.wallpaper.misc.util.isDestroyedCompat
import com.valvobex.wallpaper.misc.util.showNetworkUnavailable

/**
 * Modes 0 and 1 need a ThemeListFragment and other modes a ThemeUnlockFragment, or the casts throw
 * ClassCastException.
 */
class ClickHandler(private val fragment: Fragment, private val mode: Int):View.OnClickListener {
    override fun onClick(view: View) {

        when(mode) {
            0 -> (fragment as ThemeListFragment).loadCategory()
            1 -> {
                val fragment = fragment as ThemeListFragment
                if (fragment.categories != null) {
                    // Filled with x at index 0 and y at index 1, which become the popup's anchor.
                    val tmp = IntArray(2)
                    fragment.binding.logoView.getLocationOnScreen(tmp)

                    CategoryTabPopup(
                        fragment.requireContext(),
                        fragment.categories!!,
                        fragment.binding.pager.currentItem,
                        "theme"
                    ) { section ->
                        run {
                            // Moves the pager to the picked section's index in the category list;
                            // a null list leaves the pager alone.
                            fragment.categories?.indexOf(section)?.let {
                                fragment.binding.pager.currentItem = it
                            }
                        }
                    }.showPopupWindow(tmp[0], tmp[1])
                }
            }
            else -> {
                val fragment = fragment as ThemeUnlockFragment
                // The parent gets download_result and download_next, both true, under
                // download_request before the dialog closes.
                if (fragment.isRewardConfirm) {
                    val bundle = bundleOf("download_result" to true)
                    bundle.putBoolean("download_next", true)
                    fragment.parentFragmentManager.setFragmentResult("download_request", bundle)
                    fragment.dismissAllowingStateLoss()
                } else if (!fragment.binding.progressBar.isShown) {
                    val context = fragment.requireContext()
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    var info: NetworkInfo? = null
                    try {
                        info = manager.activeNetworkInfo
                    } catch (e: Exception) {
                        // treated as no network
                    }
                    if (info == null || !info.isConnected) {
                        fragment.showNetworkUnavailable()
                    } else {
                        UnlockRewardAd.setListener(fragment.rewardAdListener)
                        if (UnlockRewardAd.ready) {
                            val act = fragment.activity
                            if (act != null && !act.isDestroyedCompat() && !act.isFinishing && fragment.isAdded) {
                                UnlockRewardAd.show(act, true)
                            }
                        } else {
                            // Hiding the label and showing the bar arms the guard above for later
                            // taps.
                            AppUtils.setGone(fragment.binding.tvUnlock)
                            AppUtils.setVisible(fragment.binding.progressBar)
                            UnlockRewardAd.load(fragment.requireActivity())
                        }
                    }
                }
            }
        }

    }
}
