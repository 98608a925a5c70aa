/*
 * Routes ad callbacks from AdCallback2 to the screen held in target, using kind to pick the branch
 * and the type that target is cast to. Each of the three overrides switches on kind. Most branches
 * then check that the screen is still alive (finishing, destroyed, added, resumed or removing)
 * before they show the ad, update a view model or hide the ad views. Many branches also release
 * the AdRegistry slot whose oid matches that screen. Kind 0 fans out to a DelegatingAdPosition's
 * listeners, and the splash branches end by showing the splash ad or navigating onward. If target
 * does not match the type for its kind, the cast throws ClassCastException.
 */
package com.valvobex.ad.loader

import android.view.View
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.data.model.FeedItem
import com.valvobex.wallpaper.data.model.NativeNewItemPlaceholder
import com.valvobex.wallpaper.icon.ui.ThemeDetailActivity
import com.valvobex.wallpaper.ui.coins.CoinsCenterActivity
import com.valvobex.wallpaper.ui.coins.CoinsManagedAdItem
import com.valvobex.wallpaper.ui.coins.CoinsTaskItem
import com.valvobex.wallpaper.ui.coins.NativeAdItem
import com.valvobex.wallpaper.ui.coins.TaskLevelItem
import com.valvobex.wallpaper.ui.coins.TaskSectionItem
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyNewFragment
import com.valvobex.wallpaper.ui.diy.apply.DialogDiyWallpaperSetAsAbFragment
import com.valvobex.wallpaper.ui.feed.DialogWallpaperDownloadFragment
import com.valvobex.wallpaper.ui.feed.MyWallpaperPreviewFragment
import com.valvobex.wallpaper.ui.feed.WallpaperPreDownloadFragment
import com.valvobex.wallpaper.ui.feed.WallpaperPreviewFragment
import com.valvobex.wallpaper.ui.introduce.IntroduceActivity
import com.valvobex.wallpaper.ui.introduce.LanChooseActivity
import com.valvobex.wallpaper.ui.setas.DialogWallpaperSetAsAbFragment
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import com.valvobex.wallpaper.ui.setas.SetWpSuccessAdSupplier
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment
import com.valvobex.wallpaper.ui.setas.TpWallpaperSetFragment
import com.valvobex.wallpaper.ui.setas.WallpaperDownloadAbFragment
import com.valvobex.wallpaper.ui.splash.SplashActivity
import ads.AdRegistry
import adcallback.AdCallback2
import maxad.LoadedAd
import views.ViewVisibility

// One listener class for many screens; kind selects which screen target is.
class NativeAdEventHandler(
    val target: Any,
    val kind: Int,
) : AdCallback2() {

    /**
     * Only the catch-all branch calls super, so kinds 0 to 15 replace the base behaviour entirely.
     * Any kind above 15, including 16, is treated as the splash screen.
     */
    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> {
                val d = target as DelegatingAdPosition
                // Listeners receive the delegating position's own oid rather than the oid passed
                // in, so every listener sees one id whatever slot actually loaded.
                for (l in d.listeners) l.onAdLoaded(d.oid)
            }
            1 -> {
                val activity = target as ThemeDetailActivity
                // A finishing activity returns before the release below, so the
                // theme_detail_native slot stays held in that case.
                if (activity.isFinishing) return
                activity.viewModel.value.loadAd(true)
                AdRegistry.slots.firstOrNull { it.oid == "theme_detail_native" }?.release()
            }
            2 -> {
                val v = target as CoinsCenterActivity
                // coinsLoaded is set before the list is examined, so a later early return (null
                // state, no task entry, no usable ad) still blocks any retry on the next load
                // callback for this activity.
                if (v.coinsLoaded || !v.isStateAtLeast(Lifecycle.State.STARTED)) return
                v.coinsLoaded = true
                val vm = v.viewModel
                val list = vm.dialogState.value ?: return
                // position counts from 1, so the ad goes right after the first task entry
                var position = 0
                var insertAt = -1
                // Scanning the whole list lets an existing NativeAdItem abort the insert, which
                // stops a second ad being added. Example: for [header, TaskSectionItem,
                // CoinsTaskItem], insertAt ends as 2, and 2 is the index where the ad is added.
                for (item in list) {
                    position++
                    if (item is NativeAdItem) return
                    if (insertAt == -1 && (item is TaskSectionItem || item is CoinsTaskItem || item is TaskLevelItem)) {
                        insertAt = position
                    }
                }
                if (insertAt == -1) return
                // The next ad is used only if the slot returns a result that reports itself fresh.
                // A missing slot or a stale result leaves the list unchanged.
                val result = AdRegistry.slots.firstOrNull { it.oid == "coins_center_native" }?.takeNextAd()
                val ad = if (result != null && result.isFresh()) result.ad else null
                // The list item type follows the ad's runtime type: a platform NativeAd becomes a
                // NativeAdItem, and a LoadedAd becomes a CoinsManagedAdItem. Null or any other
                // type exits without changes.
                val adItem = when (ad) {
                    is NativeAd -> NativeAdItem(ad)
                    is LoadedAd -> CoinsManagedAdItem(ad)
                    else -> return
                }
                // A copy is edited and set as the new value, so the list read above is left as it
                // was.
                val updated = ArrayList(list)
                updated.add(insertAt, adItem)
                vm.dialogState.value = updated
            }
            3 -> {
                // In kinds 3, 4 and 11 the set_as_native slot is released before the lifecycle
                // check, so it is freed even when the fragment is gone or paused.
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogDiyNewFragment
                if (!v.isAdded || !v.isResumed) return
                v.setupAdLayout()
            }
            4 -> {
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogDiyWallpaperSetAsAbFragment
                if (!v.isAdded || !v.isResumed) return
                v.setupAdLayout()
            }
            5 -> {
                val v = target as DialogWallpaperDownloadFragment
                if (!v.isAdded || !v.isResumed) return
                v.showNativeAd()
            }
            6 -> {
                val v = target as MyWallpaperPreviewFragment
                if (!v.isAdded || !v.isResumed) return
                v.showNativeAd()
            }
            7 -> {
                val v = target as WallpaperPreDownloadFragment
                // This branch checks only isRemoving, so the view model is updated even when the
                // fragment is not resumed.
                if (v.isRemoving) return
                v.activityViewModel.setAdLoaded(true)
                AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }?.release()
            }
            8 -> {
                val v = target as WallpaperPreviewFragment
                if (!v.isAdded || !v.isResumed) return
                v.showAd()
            }
            9 -> {
                val v = target as IntroduceActivity
                if (v.isFinishing || v.isDestroyed) return
                v.bindAdView()
            }
            10 -> {
                val v = target as LanChooseActivity
                if (v.isFinishing || v.isDestroyed) return
                v.setupAd()
            }
            11 -> {
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogWallpaperSetAsAbFragment
                if (!v.isAdded || !v.isResumed) return
                v.setupAdLayout()
            }
            12 -> {
                val v = target as SetWpSuccessActivity
                // The supplier is created and invoked only through runIfNotFinishing, so a
                // finishing activity skips it.
                v.runIfNotFinishing { SetWpSuccessAdSupplier(v, 1)() }
            }
            13 -> {
                val v = target as ThemeDownloadFragment
                if (!v.isAdded || !v.isResumed) return
                v.showAd()
                // Here the slot is released only after showAd runs. A paused or detached fragment
                // returns earlier and keeps the slot.
                AdRegistry.slots.firstOrNull { it.oid == "theme_download_native" }?.release()
            }
            14 -> {
                val v = target as TpWallpaperSetFragment
                if (v.isRemoving) return
                v.viewModel.setAdLoading(true)
                AdRegistry.slots.firstOrNull { it.oid == "WallpaperSetNative" }?.release()
            }
            15 -> {
                val v = target as WallpaperDownloadAbFragment
                if (!v.isAdded || !v.isResumed) return
                v.showAd()
                AdRegistry.slots.firstOrNull { it.oid == "download_native" }?.release()
            }
            else -> {
                // The splash branch calls super first, then stops a still-running adLoadJob and
                // clears the field, so that later checks of adLoadJob find no pending job before
                // the splash ad is shown.
                super.onAdLoaded(oid)
                val activity = target as SplashActivity
                val job = activity.adLoadJob
                // The job is cancelled only while it is active and not already cancelled. A
                // completed or cancelled job is left alone, but the field is nulled either way.
                if (job != null && job.isActive && !job.isCancelled) {
                    job.cancel(null)
                }
                activity.adLoadJob = null
                activity.showSplashAd()
            }
        }
    }

    /**
     * Kind 2 has no branch here, so a coins centre failure only reaches super. Unlike onAdLoaded,
     * kinds 1 and 3 to 16 call super before their own handling.
     */
    override fun onAdFailed(oid: String, errorMsg: String) {
        when (kind) {
            0 -> {
                val d = target as DelegatingAdPosition
                for (l in d.listeners) l.onAdFailed(d.oid, errorMsg)
            }
            1 -> {
                super.onAdFailed(oid, errorMsg)
                val activity = target as ThemeDetailActivity
                if (activity.isFinishing) return
                activity.viewModel.value.loadAd(false)
            }
            3 -> {
                super.onAdFailed(oid, errorMsg)
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogDiyNewFragment
                if (!v.isAdded || !v.isResumed) return
                // Kind 3 hides the divider as well as the ad layout, while kinds 4 and 11 hide
                // only the layout.
                ViewVisibility.setGone(v.binding.adLayout)
                ViewVisibility.setGone(v.binding.adDivider)
            }
            4 -> {
                super.onAdFailed(oid, errorMsg)
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogDiyWallpaperSetAsAbFragment
                if (!v.isAdded || !v.isResumed) return
                ViewVisibility.setGone(v.binding.adLayout)
            }
            5 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as DialogWallpaperDownloadFragment
                if (!v.isAdded || !v.isResumed) return
                v.binding.adLayout.visibility = View.GONE
                // Kind 5 releases its slot only after the layout has been hidden on a resumed
                // fragment.
                AdRegistry.slots.firstOrNull { it.oid == "load_native" }?.release()
            }
            6 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as MyWallpaperPreviewFragment
                // This check uses activity and context instead of isResumed, so the card is hidden
                // even while the fragment is paused but still attached.
                if (!v.isAdded || v.activity == null || v.context == null) return
                v.binding.adCardView.visibility = View.GONE
                AdRegistry.slots.firstOrNull { it.oid == "my_preview_native" }?.release()
            }
            7 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as WallpaperPreDownloadFragment
                if (v.isRemoving) return
                v.activityViewModel.setAdLoaded(false)
            }
            8 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as WallpaperPreviewFragment
                if (v.isRemoving || !v.isAdded) return
                v.binding.adCardView.visibility = View.GONE
                AdRegistry.slots.firstOrNull { it.oid == "preview_native" }?.release()
            }
            9 -> {
                val v = target as IntroduceActivity
                super.onAdFailed(oid, errorMsg)
                // The try block swallows any exception thrown while the activity or its binding is
                // accessed. The return inside it exits the whole method.
                try {
                    if (v.isFinishing || v.isDestroyed) return
                    ViewVisibility.setGone(v.binding.adLayout)
                    // showAd is cleared so the activity records that no ad will be displayed.
                    v.showAd = false
                } catch (_: Exception) {
                }
            }
            10 -> {
                val v = target as LanChooseActivity
                super.onAdFailed(oid, errorMsg)
                try {
                    if (v.isFinishing || v.isDestroyed) return
                    ViewVisibility.setGone(v.binding.adContainer)
                } catch (_: Exception) {
                }
            }
            11 -> {
                super.onAdFailed(oid, errorMsg)
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
                val v = target as DialogWallpaperSetAsAbFragment
                if (!v.isAdded || !v.isResumed) return
                ViewVisibility.setGone(v.binding.adLayout)
            }
            12 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as SetWpSuccessActivity
                val items = v.viewModel.items
                val list = items.value
                // A null items value skips the removal, but the listener is still registered.
                // Example: [A, placeholder, B, placeholder] becomes [A, B, placeholder], because
                // only one placeholder is removed per failure.
                if (list != null) {
                    // the index of the first placeholder is the one to remove
                    val size = list.indexOfFirst { it is NativeNewItemPlaceholder }
                    // The list changes only when a placeholder is found.
                    if (size >= 0) {
                        val updated = ArrayList<FeedItem>()
                        updated.addAll(list)
                        updated.removeAt(size)
                        items.setValue(updated)
                    }
                }
                // After every kind 12 failure, nativeAdListener is registered again on
                // success_native, whether or not a placeholder was removed.
                AdRegistry.addListener("success_native", v.nativeAdListener)
            }
            13 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as ThemeDownloadFragment
                // Kind 13 has no lifecycle guard, so the binding is accessed even if the fragment
                // has left the screen.
                ViewVisibility.setGone(v.binding.adCardView)
            }
            14 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as TpWallpaperSetFragment
                if (v.isRemoving) return
                v.viewModel.setAdLoading(false)
            }
            15 -> {
                super.onAdFailed(oid, errorMsg)
                val v = target as WallpaperDownloadAbFragment
                if (v.isRemoving || !v.isAdded) return
                ViewVisibility.setGone(v.binding.adCardView)
            }
            16 -> {
                super.onAdFailed(oid, errorMsg)
                val activity = target as SplashActivity
                val job = activity.adLoadJob
                if (job != null && job.isActive && !job.isCancelled) {
                    job.cancel(null)
                }
                // As in the success path, any running load job is stopped and the field cleared
                // before navigation. Here navigation reports that no ad was shown.
                activity.adLoadJob = null
                activity.navigateAfterSplash(adShown = false)
            }
            else -> super.onAdFailed(oid, errorMsg)
        }
    }

    /**
     * Only kind 16 overrides impressions. Navigation with adShown true happens on impression
     * rather than on load, and it is skipped once the activity is finishing. Every other kind
     * defers to super.
     */
    override fun onAdImpression(oid: String) {
        when (kind) {
            16 -> {
                val activity = target as SplashActivity
                if (activity.isFinishing) return
                activity.navigateAfterSplash(adShown = true)
            }
            else -> super.onAdImpression(oid)
        }
    }
}
