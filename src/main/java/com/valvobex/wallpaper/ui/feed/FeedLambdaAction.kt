/*
 * A single callback class for WallpapersFragment whose kind, chosen at construction, selects what
 * invoke does with its argument. Each branch casts the argument to the type it expects, so a
 * mismatched argument throws ClassCastException. The branches cover opening a wallpaper in the
 * detail or preview activity, showing theme and wallpaper preview sheets, reloading the feed,
 * opening the store or another app, and switching pages through the "to_page" fragment result.
 * Kind 2 records selectedWallpaper, which FeedResultListener later uses to open the detail screen.
 */
package com.valvobex.wallpaper.ui.feed

import android.content.Intent
import androidx.core.os.bundleOf
import com.valvobex.wallpaper.ui.feed.FunctionObserverWrapper
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.detail.WallpaperPreviewActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.util3.AppUtils
import app.util.Navigation
import app.util.TransientStore

class FeedLambdaAction(
    private val fragment: WallpapersFragment, private val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(slot: Any?) {
        when (kind) {
            0 -> {
                val wallpaper = slot as Wallpaper
                // The remote flag is read once and then cached
                if (SubscriptionStateHelper.isRemoveAdsSubscribed() || !(com.bumptech.glide.cachedFlagF
                        ?: RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test")
                            .also { com.bumptech.glide.cachedFlagF = it })
                ) {
                    val intent = Navigation.createDetailIntent(
                        fragment.requireContext(), fragment.source, wallpaper
                    )
                    WallpaperUtils.launchSafely(fragment.detailLauncher, intent)
                } else {
                    val intent = Intent(fragment.requireContext(), WallpaperPreviewActivity::class.java)
                    AppUtils.putSource(intent, fragment.source)
                    // The wallpaper reaches the preview through TransientStore under
                    // "wallpaper_details", not through the intent, and the key extra is left null.
                    intent.putExtra("wallpaper_key", null as String?)
                    if (wallpaper != null) {
                        TransientStore.instance.put(wallpaper, "wallpaper_details")
                    }
                    WallpaperUtils.launchSafely(fragment.previewLauncher, intent)
                }
            }

            1 -> {
                val wallpaper = slot as ThemeWallpaper
                // The theme preview sheet opens only when the remote flag is on and the user has
                // no remove-ads subscription; otherwise the tap does nothing.
                if (RemoteConfigHelper.remoteConfig.getBoolean("theme_preview") && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val sheet = com.valvobex.wallpaper.icon.fragment.ThemePreviewFragment.newInstance(wallpaper)
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(sheet, fragment.childFragmentManager, "WallpapersFragment")
                }
            }

            2 -> {
                val wallpaper = slot as Wallpaper
                // The remote value is read once and then cached; -1 means not read yet
                var cachedIndex = com.bumptech.glide.cachedIndex
                if (cachedIndex == -1) {
                    val params = RemoteConfigHelper.getString("wp_detail_process_test")
                    // An empty value gives 0, "2" gives 2, and a non-numeric value throws
                    // NumberFormatException. Any nonzero result turns on the ad preloading below.
                    cachedIndex = if (params.isEmpty()) 0 else params.toInt()
                    com.bumptech.glide.cachedIndex = cachedIndex
                }
                if (cachedIndex != 0) {
                    // Each of the two preview ads is preloaded only if it is not ready yet, and
                    // nothing is preloaded without an activity.
                    fragment.activity?.let { activity ->
                        if (!NativeAdPlacement.WpBigPreviewPageNative.isReady()) {
                            NativeAdPlacement.WpBigPreviewPageNative.preload(activity)
                        }
                        if (!NativeAdPlacement.WpDownloadPreviewPop.isReady()) {
                            NativeAdPlacement.WpDownloadPreviewPop.preload(activity)
                        }
                    }
                }
                val sheet = ShortcutHelper.newWallpaperPreviewFragment(fragment.source, wallpaper)
                com.bumptech.glide.AppHelpers.showAllowingStateLoss(sheet, fragment.childFragmentManager, "WallpapersFragment")
                // Recorded after the sheet is shown; the "to_wallpaper_detail" fragment result
                // reads this later to open the detail screen.
                fragment.selectedWallpaper = wallpaper
            }

            3 -> {
                fragment.viewModel().loadInitial()
            }

            4 -> {
                // The argument must be a Pair of package name and open source, in that order.
                val (packageName, openSource) = slot as Pair<String, String>
                com.bumptech.glide.openPlayStore(fragment.requireContext(), packageName, openSource)
            }

            5 -> {
                val packageName = slot as String
                fragment.activity?.let { activity ->
                    runCatching {
                        val intent = activity.packageManager.getLaunchIntentForPackage(
                            packageName
                        )
                        activity.startActivity(intent)
                    }
                }
            }

            6 -> {
                val number = slot as Int
                // The page switch is a fragment result on the activity's fragment manager, so a
                // listener registered there for "to_page" handles it.
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "to_page", bundleOf("page_index" to number)
                )
            }

            7 -> {
                // The boolean argument is only checked by the cast; the branch logs a theme show
                // event and then requests page layout 61.
                slot as Boolean
                ReportEvents.logLayoutItemWithSource("w_theme", "show", "home")
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "to_page", bundleOf("page_layout" to 61)
                )
            }

            else -> {
                // Observes themeData of the current themeHolder with the view lifecycle owner, so
                // each emission runs the kind 1 theme action until the view is destroyed. If
                // themeHolder is null, nothing is observed.
                slot as ValueHolder<*>
                fragment.feedAdapter().themeHolder?.themeData?.observe(
                    fragment.viewLifecycleOwner, FunctionObserverWrapper(
                        FeedLambdaAction(
                            fragment, 1
                        )
                    )
                )
            }
        }
    }
}
