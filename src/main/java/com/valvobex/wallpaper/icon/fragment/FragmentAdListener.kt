/*
 * Routes ad events from one AdCallback2 to the fragment that created it, choosing the behaviour by
 * the integer kind. When a load fails, it restores the fragment's unlock controls or hides its ad
 * container, sometimes showing a fallback native slot. When a load succeeds, it shows the reward
 * placement or a native ad. When a reward arrives, it stores the unlock in SPUtils and
 * UnlockManager, logs a ReportEvents entry and posts an APPLY status. Most branches first check
 * that the fragment is still added, resumed or not being removed. Ad slots are looked up by oid in
 * AdRegistry.slots each time, so an unregistered oid is skipped.
 */
package com.valvobex.wallpaper.icon.fragment

import adcallback.AdCallback2
import ads.AdRegistry
import com.valvobex.wallpaper.misc.ad.AdId
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.model.UnlockManager
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import app.utils.SPUtils
import views.setGone
import views.setVisible
import androidx.lifecycle.lifecycleScope

/**
 * Each kind expects one fragment class: 0 WallpaperFragment, 1 ChatWallpaperFragment, 2
 * ThemePreDownloadFragment, 3 ThemePreviewFragment, 4 ThemeSetAsFragment, 5
 * TpThemePreDownloadFragment, 6 TpThemePreviewFragment, anything else WallpaperscreenFragment. If
 * the fragment does not match its kind, the cast throws ClassCastException.
 */
class FragmentAdListener(
    val fragment: Fragment,
    val kind: Int,
) : AdCallback2() {
    /**
     * Every branch calls super before any fragment-specific work, so the base class's failure
     * handling runs even when the fragment is gone.
     */
    override fun onAdFailed(oid: String, errorMsg: String) {
        when (kind) {
            0 -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as WallpaperFragment
                // requireContext and the binding are touched only while the fragment is added with
                // a live activity and context; otherwise nothing beyond super happens.
                if (frag.isAdded && frag.activity != null && frag.context != null) {
                    Toast.makeText(
                        /* context = */ frag.requireContext(),
                        /* text = */ frag.getString(R.string.load_ad_failed),
                        /* duration = */ Toast.LENGTH_LONG
                    ).show()
                    val binding = frag.binding
                    // Bring back the free-with-ad prompt and hide the spinner so the user can try
                    // again.
                    binding.includedBinding.tvFreeWithAd.setVisible()
                    binding.includedBinding.lvLoading.setGone()
                }
            }

            1 -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as ChatWallpaperFragment
                if (frag.isAdded && frag.activity != null && frag.context != null) {
                    Toast.makeText(
                        /* context = */ frag.requireContext(),
                        /* text = */ frag.getString(R.string.load_ad_failed),
                        /* duration = */ Toast.LENGTH_LONG
                    ).show()
                    val binding = frag.binding
                    // Restore the unlock label, bar and arrow and hide both progress indicators,
                    // returning the screen to its state before loading began.
                    binding.tvUnlock.setVisible()
                    binding.progressBar.setGone()
                    binding.tvUnlockBar.setVisible()
                    binding.ivArrow.setVisible()
                    binding.progressUnlockBar.setGone()
                }
            }
            2 -> {
                super.onAdFailed(oid, errorMsg)
                val fragment = fragment as ThemePreDownloadFragment
                if (!fragment.isRemoving && fragment.isAdded) {
                    // Tells the activity-scoped view model that the ad is unavailable; the view
                    // model's observers decide what the screen shows.
                    fragment.activityViewModel.setAdLoaded(false)
                }
            }
            3 -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as ThemePreviewFragment
                if (!frag.isRemoving && frag.isAdded) {
                    frag.binding.adFrameLayout.visibility = View.GONE
                    // Hide the failed ad's frame and fall back to the slot registered as
                    // preview_native; firstOrNull turns a missing slot into a no-op.
                    AdRegistry.slots.firstOrNull { it.oid == "preview_native" }?.show()
                }
            }
            4 -> {
                super.onAdFailed(oid, errorMsg)
                // This slot is shown before the fragment check, so it runs even when the fragment
                // is no longer resumed; onAdLoaded does the same for kind 4.
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.show()
                val fragment = fragment as ThemeSetAsFragment
                if (fragment.isAdded && fragment.isResumed) {
                    fragment.binding.adLayout.setGone()
                    fragment.binding.adSlide.setGone()
                }
            }

            5 -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as TpThemePreDownloadFragment
                // Only isRemoving is checked here, so the view model is updated even when the
                // fragment is not added.
                if (!frag.isRemoving) {
                    frag.activityViewModel.setAdLoaded(false)
                }
            }

            6 -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as TpThemePreviewFragment
                if (!frag.isRemoving && frag.isAdded) {
                    frag.binding.adLayout.visibility = View.GONE
                    AdRegistry.slots.firstOrNull { it.oid == "ThemePreviewPopNative" }?.show()
                }
            }

            else -> {
                super.onAdFailed(oid, errorMsg)
                val frag = fragment as WallpaperscreenFragment
                if (frag.isAdded && frag.activity != null && frag.context != null) {
                    Toast.makeText(
                        /* context = */ frag.requireContext(),
                        /* text = */ frag.getString(R.string.load_ad_failed),
                        /* duration = */ Toast.LENGTH_LONG
                    ).show()
                    val binding = frag.binding
                    binding.tvUnlock.setVisible()
                    binding.progressBar.setGone()
                    binding.tvUnlockBar.setVisible()
                    binding.ivArrow.setVisible()
                    binding.progressUnlockBar.setGone()
                }
            }
        }
    }

    /**
     * Unlike the other two callbacks, no branch here calls super.
     */
    override fun onAdLoaded(oid: String) {
        when (kind) {
            0 -> {
                val frag = fragment as WallpaperFragment
                if (frag.isAdded && frag.activity != null && frag.context != null) {
                    val activity = frag.requireActivity()
                    // Once the ad has loaded, ask the coins-reward placement to show it on the
                    // host activity.
                    AdPlacement.AD_COINS_REWARD.showIfConnected(activity,true)
                }
            }

            1 -> {
                val frag = fragment as ChatWallpaperFragment
                val activity = frag.activity
                // The activity must exist and must not be destroyed or finishing, and the fragment
                // must still be attached, before anything is shown.
                if (activity != null && !com.bumptech.glide.AppHelpers.isActivityDestroyed(activity) && !activity.isFinishing &&
                    frag.isAdded
                ) {
                    AdPlacement.AD_COINS_REWARD.showIfConnected(activity,true)
                }
            }
            2 -> {
                val fragment = fragment as ThemePreDownloadFragment
                if (!fragment.isRemoving && fragment.isAdded) {
                    // Mark the ad as ready in the shared view model, then show the bottom preview
                    // slot if it is registered.
                    fragment.activityViewModel.setAdLoaded(true)
                    AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }?.show()
                }
            }
            3 -> {
                val frag = fragment as ThemePreviewFragment
                if (frag.isAdded && frag.isResumed) {
                    // If the fragment is not resumed, the load event is dropped and showAd is
                    // never called for it.
                    frag.showAd()
                }
            }
            4 -> {
                AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.show()
                val fragment = fragment as ThemeSetAsFragment
                if (fragment.isAdded && fragment.isResumed) {
                    fragment.setupAdAndApply()
                }
            }
            5 -> {
                val frag = fragment as TpThemePreDownloadFragment
                if (!frag.isRemoving) {
                    frag.activityViewModel.setAdLoaded(true)
                    AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPopTheme" }?.show()
                }
            }
            6 -> {
                val frag = fragment as TpThemePreviewFragment
                if (frag.isAdded && frag.isResumed) {
                    frag.showAd()
                }
            }
            else -> {
                val frag = fragment as WallpaperscreenFragment
                // requireActivity needs the fragment to be attached when this callback arrives,
                // because this branch makes no attachment check first.
                AdPlacement.AD_COINS_REWARD.showIfConnected(frag.requireActivity(),true)
            }
        }
    }

    /**
     * Only kinds 0, 1 and 7 unlock anything; every other kind goes to the else branch, which only
     * calls super.
     */
    override fun onAdRewarded(oid: String, adId: AdId) {
        when (kind) {
            0 -> {
                super.onAdRewarded(oid, adId)
                val fragment = fragment as WallpaperFragment
                val bundle = Bundle()
                // Report a finished theme ad with the theme title, the tab, sub_type wallpaper and
                // click_source preview.
                bundle.putString("name", fragment.theme.title)
                bundle.putString("tab", fragment.typeTab)
                bundle.putString("sub_type", "wallpaper")
                bundle.putString("click_source", "preview")
                ReportEvents.logLayoutItemWithExtra("theme_ad", "finish", bundle)
                // The persisted flag's key is theme_unlock followed by the string form of
                // fragment.wallpaper, and the in-memory unlocked flag is set next to it.
                SPUtils.putBoolean("theme_unlock" + fragment.wallpaper, true)
                fragment.unlocked = true
                if (!app.util.z_2.H(fragment)) {
                    // launchWhenResumed suspends until the fragment reaches RESUMED, so
                    // unlockSuccess runs only once the fragment is in the foreground again.
                    fragment.lifecycleScope.launchWhenResumed { fragment.unlockSuccess() }
                }
                // After unlocking, show the coins-reward slot if one is registered.
                AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.show()
            }

            1 -> {
                super.onAdRewarded(oid, adId)
                val fragment = fragment as ChatWallpaperFragment
                Toast.makeText(
                    /* context = */ fragment.requireContext(),
                    /* resId = */ R.string.theme_unlock_success,
                    /* duration = */ Toast.LENGTH_SHORT
                ).show()
                val wallpaper = fragment.wallpaper
                val title = wallpaper?.title
                if (title != null) {
                    val bundle = Bundle().apply {
                        putString("name", title)
                    }
                    // The unlock event is logged only when the wallpaper has a title.
                    ReportEvents.logLayoutItemWithExtra("w_theme_chat", "unlock", bundle)
                }
                // Store the current app start count under the item's key
                if (!SPUtils.getBoolean("pref_theme_icon_limited_unlock")) {
                    val id = wallpaper?.key
                    // Together with the inner null check, the count is written only when the key
                    // exists and its stored int is not -1. For example, a stored 3 is overwritten
                    // with the current application_create_count, such as 12, while a stored -1 is
                    // left alone. Everything here is skipped when pref_theme_icon_limited_unlock
                    // is true.
                    if (wallpaper == null || id == null
                        || SPUtils.getInt(id) != -1
                    ) {
                        val id = wallpaper?.key
                        if (id != null) {
                            val count = SPUtils.getInt("application_create_count")
                            // Without initialised preferences, an error log replaces the write,
                            // because SPUtils.editor depends on those preferences.
                            if (SPUtils.preferences == null) {
                                Log.e("SPUtils", "init SHOULD called before any other functions!")
                            } else {
                                SPUtils.editor.putInt(id, count).apply()
                            }
                        }
                    }
                }
                val chatViewModel = fragment.viewModel

                val unlockId = fragment.themeId
                if (!unlockId.isNullOrEmpty()) {
                    // A null or empty themeId skips both the UnlockManager record, filed under the
                    // chat classify, and the APPLY status.
                    UnlockManager.setUnlockStatus(
                        itemId = unlockId,
                        classify = "chat",
                        isUnlocked = true,
                    )
                    // postValue may be called from any thread; the view model's observers receive
                    // the wrapped APPLY on the main thread.
                    chatViewModel.applyStatus.postValue(
                        ValueHolder(ApplyStatus.APPLY)
                    )
                }
                AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.show()
            }

            // Kind 7 is the WallpaperscreenFragment case here, whereas onAdFailed and onAdLoaded
            // reach that fragment through their else branch.
            7 -> {
                super.onAdRewarded(oid, adId)
                val fragment = fragment as WallpaperscreenFragment
                Toast.makeText(
                    /* context = */ fragment.requireContext(),
                    /* resId = */ R.string.theme_unlock_success,
                    /* duration = */ Toast.LENGTH_SHORT
                ).show()
                // Same stored-count rule as kind 1: a non-null key whose stored int is not -1
                // receives the current application_create_count.
                if (!SPUtils.getBoolean("pref_theme_icon_limited_unlock")) {
                    val id = fragment.wallpaper?.key
                    if (fragment.wallpaper == null || id == null
                        || SPUtils.getInt(id) != -1
                    ) {
                        val id = fragment.wallpaper?.key
                        if (id != null) {
                            val count = SPUtils.getInt("application_create_count")
                            if (SPUtils.preferences == null) {
                                Log.e("SPUtils", "init SHOULD called before any other functions!")
                            } else {
                                SPUtils.editor.putInt(id, count).apply()
                            }
                        }
                    }
                }
                // screenType 0 logs a lockscreen unlock; any other value logs a homescreen unlock.
                if (fragment.screenType == 0) {
                    val title = fragment.wallpaper?.title
                    if (title != null) {
                        val bundle = Bundle().apply {
                            putString("name", title)
                        }
                        ReportEvents.logLayoutItemWithExtra("w_theme_lockscreen", "unlock", bundle)
                    }
                } else {
                    val title = fragment.wallpaper?.title
                    if (title != null) {
                        val bundle = Bundle().apply {
                            putString("name", title)
                        }
                        ReportEvents.logLayoutItemWithExtra("w_theme_homescreen", "unlock", bundle)
                    }
                }
                val viewModel = fragment.viewModel

                val unlockId = fragment.wallpaperId
                // The unlock is classified by screenType as text, so screen type 0 is recorded
                // under "0".
                val classify = fragment.screenType
                if (!unlockId.isNullOrEmpty()) {
                    UnlockManager.setUnlockStatus(
                        itemId = unlockId,
                        classify = classify.toString(),
                        isUnlocked = true,
                    )
                    viewModel.applyStatus.postValue(
                        ValueHolder(ApplyStatus.APPLY)
                    )
                }
                // Show the coins-reward slot after the unlock, as kinds 0 and 1 do.
                AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.show()
            }


            else -> {
                super.onAdRewarded(oid, adId)
            }
        }

    }
}
