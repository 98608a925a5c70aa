/*
 * Routes fragment events by type. Type 0 reacts to a native-ad loaded flag. Types 1 to 3 are taps
 * that record setType ("wallpaper", "lockscreen", "both") and call the matching view model setter.
 * Type 4 handles the set result, and any other type reacts to an interstitial flag.
 */
package com.valvobex.wallpaper.ui.setas

import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import views.setGone

class TpWallpaperSetLambda(
    val fragment: TpWallpaperSetFragment,
    val type: Int
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val t = (p1 as Boolean?)
                // A true flag shows the ad now if the fragment is resumed and otherwise defers it
                // until resume. False hides the ad layout and resets the flag to null, and null
                // does nothing.
                if (t == true) {
                    if (fragment.isResumed) {
                        fragment.showNativeAd()
                    } else {
                        fragment.lifecycleScope.launchWhenResumed {
                            fragment.showNativeAd()
                        }
                    }
                } else if (t == false) {
                    fragment.binding.adLayout.setGone()
                    fragment.adViewModel.nativeAdLoaded.setValue(null)
                }
            }

            1 -> {
                val t = (p1 as TextView)
                fragment.setType = "wallpaper"
                fragment.setAsViewModel.setWallpaperByType(fragment.requireContext())
            }

            2 -> {
                val t = (p1 as TextView)
                fragment.setType = "lockscreen"
                fragment.setAsViewModel.setLockWallpaper(fragment.requireContext())
            }

            3 -> {
                val t = (p1 as TextView)
                fragment.setType = "both"
                fragment.setAsViewModel.setWallpaper(fragment.requireContext())
            }

            4 -> {
                val t = (p1 as SetAsResult)
                // The bundle always carries set_as_result. set_type and the follow-up page are
                // added only on success, and set_type is the value recorded by whichever tap of
                // types 1 to 3 started the set.
                val bundle = bundleOf("set_as_result" to t.success)
                if (t.success) {
                    bundle.putString("set_type", fragment.setType)
                    bundle.putString("subsequent_page", "show_set_wallpaper_success")
                }
                fragment.parentFragmentManager.setFragmentResult("set_as_request", bundle)
                
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)

                if (t.showToast) {
                    Toast.makeText(
                        fragment.context,
                        if (t.success) R.string.set_wallpaper_successfully else R.string.set_wallpaper_failed,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                fragment.binding.progressBar.setGone()
            }

            else -> {
                val t = (p1 as Boolean?)
                // Only a true flag acts: it resets interstitialAdLoaded to null, then shows the
                // WallpaperSetNative placement with an event handler bound to this fragment.
                if (t == true) {
                    fragment.adViewModel.interstitialAdLoaded.setValue(null)
                    val placement = NativeAdPlacement.WallpaperSetNative
                    placement.setListener(NativeAdEventHandler(fragment, 14))
                    placement.show(fragment.requireActivity())
                }
            }
        }
        return Unit
    }
}
