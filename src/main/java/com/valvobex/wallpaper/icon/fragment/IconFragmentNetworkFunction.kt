/*
 * Handles two callbacks whose arguments are loosely typed and cast according to the type code.
 * Type 0 serves a load-more button in a dialog. It checks connectivity, then shows a progress bar
 * and starts the coin-reward ad placement with a listener bound to the activity and the fragment's
 * view model. Any other type receives a weather result and either adds a widget to the library
 * fragment or shows a no-network toast.
 */
package com.valvobex.wallpaper.icon.fragment

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.viewmodel.FragmentCoinRewardAdListener as UnlockAdListener
import com.valvobex.wallpaper.misc.ad.AdPlacement.Companion.AD_COINS_REWARD as UnlockAdManager
import com.valvobex.wallpaper.widget.model.WeatherBean
import com.valvobex.wallpaper.widget.model.WidgetInfo
import app.util.z_2
import app.AppContextHolder

/**
 * The meaning of first and second depends on type. For 0 they are the Dialog and its load-more
 * TextView; otherwise they are the FragmentActivity and the WidgetInfo to add. A mismatch fails
 * with a ClassCastException.
 */
class IconFragmentNetworkFunction(
    private val fragment: Fragment,
    private val first: Any?,
    private val second: Any?,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val thisFragment = fragment
        val dialog = first
        val viewLoadMore = second
        when (type) {
            0 -> {
                val it = p1 as View
                val mThemeIconFragment = thisFragment as ThemeIconFragment
                val mDialog = dialog as Dialog
                val txtLoadMore = viewLoadMore as TextView
                val connectivityManager = mThemeIconFragment.requireContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A failed lookup counts as no network, the same as a null or disconnected result.
                val activeNetworkInfo = try {
                    connectivityManager.activeNetworkInfo
                } catch (e: Exception) {
                    null
                }
                if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected)) {
                    z_2.X(mThemeIconFragment)
                } else {
                    val progressBar = mDialog.findViewById<ProgressBar>(R.id.progress_bar)
                    // A visible progress bar marks a request already started by an earlier tap, so
                    // repeat taps do nothing while it is shown.
                    if (progressBar.visibility == View.VISIBLE) {
                        // do nothing
                    } else {
                        progressBar.visibility = View.VISIBLE
                        txtLoadMore.visibility = View.INVISIBLE

                        val viewModel = mThemeIconFragment.viewModel
                        val activity = mThemeIconFragment.requireActivity()
                        // Throws if the fragment's view is no longer available.
                        mThemeIconFragment.viewLifecycleOwner
                        // UnlockAdManager is an import alias for the single AD_COINS_REWARD
                        // placement in AdPlacement's companion. Every accepted tap resets it and
                        // replaces its listener.
                        val adManager = UnlockAdManager
                        adManager.reset()
                        adManager.setAdListener(UnlockAdListener(activity, viewModel))
                        // An ad that is already loaded is shown at once; otherwise a load is
                        // started and the progress bar stays visible.
                        if (adManager.isAdLoaded()) {
                            adManager.showAd(activity, true)
                        } else {
                            adManager.loadAd(activity)
                        }
                    }
                }
            }
            else -> {
                // A null result is treated as a failed fetch and shows the toast; a non-null
                // result adds the widget.
                val it = p1 as WeatherBean?
                if (it != null) {
                    (thisFragment as WidgetLibraryFragment).addWidget(
                        dialog as FragmentActivity,
                        viewLoadMore as WidgetInfo
                    )
                } else {
                    // Errors from building or showing the toast are swallowed, so this branch
                    // never throws.
                    try {
                        Toast.makeText(
                            AppContextHolder.appContext(),
                            R.string.other_no_network,
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (exception: Exception) {
                        // do nothing
                    }
                }
            }
        }
    }
}
