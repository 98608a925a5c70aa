/*
 * Acts as one callback with three behaviours for TpThemeUnlockFragment, chosen by the action code:
 * action 0 reacts to a native-ad load result, action 1 tracks download progress and ends the
 * unlock once it completes, and any other code shows the native unlock ad on request. Every branch
 * returns Unit. The ad branches use the fragment's themeViewModel events and NativeAdPlacement,
 * and the progress branch compares against iconViewModel counters.
 */
package com.valvobex.wallpaper.icon.fragment

import androidx.core.os.bundleOf
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.widget.manager.WidgetManager
import views.ViewVisibility
import androidx.lifecycle.lifecycleScope

class ThemeUnlockCallback2(
    @JvmField val fragment: TpThemeUnlockFragment,
    @JvmField val action: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val fragment = this.fragment
        when (action) {
            0 -> {
                val loaded = o as Boolean?
                if (loaded == true) {
                    if (fragment.isResumed) {
                        fragment.loadNativeAd()
                    } else {
                        // When the fragment is not resumed, loading waits until it reaches the
                        // resumed state instead of touching views early.
                        fragment.lifecycleScope.launchWhenResumed { fragment.loadNativeAd() }
                    }
                } else if (loaded == false) {
                    // A failed load hides the ad container and fires adReadyEvent so observers
                    // stop waiting for an ad.
                    ViewVisibility.setGone(fragment.binding10.adContainer)
                    fragment.themeViewModel.adReadyEvent.setValue(null)
                }
                return Unit
            }

            1 -> {
                // The value must be an Int here, or the cast throws.
                val progress = o as Int
                // Progress equal to downloadAppCounter means every item has been downloaded.
                if (progress == fragment.iconViewModel.downloadAppCounter) {
                    if (fragment.type == "widget") {
                        // Widget themes unlock each of their widget configs; a missing theme or
                        // config list unlocks nothing.
                        fragment.theme?.widgetContent?.widgetConfigs?.forEach {
                            WidgetManager.unlockWidget(it)
                        }
                    }
                    val bundle = bundleOf(Pair("download_result", true))
                    // The parent gets download_result true under "download_request" before this
                    // dialog is dismissed.
                    fragment.parentFragmentManager.setFragmentResult("download_request", bundle)
                    fragment.dismissAllowingStateLoss()
                } else {
                    val binding = fragment.binding10
                    // Partial progress shows "( done/total)", e.g. 3 of 10 icons gives "( 3/10)"
                    // with a leading space; types other than icon and widget show a fixed string
                    // resource.
                    val text = when (fragment.type) {
                        "icon" -> "( ${fragment.iconViewModel.downloadNumInTheme}/${fragment.iconViewModel.downloadAppCounter})"

                        "widget" -> "( ${fragment.iconViewModel.downloadWidgetNumInTheme}/${fragment.iconViewModel.downloadAppCounter})"

                        else -> fragment.getString(2132017907)
                    }
                    binding.unlockAd.text = text
                }
                return Unit
            }

            else -> {
                val load = o as Boolean?
                if (load == true) {
                    // The load event is cleared before the ad is shown, and UnlockAdCallback with
                    // action 0 is attached as the listener first.
                    fragment.themeViewModel.loadAdEvent.setValue(null)
                    val placement = NativeAdPlacement.ThemeUnlockNative
                    placement.setListener(UnlockAdCallback(fragment, 0))
                    placement.showAd(fragment.requireActivity())
                }
                return Unit
            }
        }
    }
}
