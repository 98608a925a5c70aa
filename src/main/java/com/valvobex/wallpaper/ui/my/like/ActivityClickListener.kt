/*
 * Acts as one callback type for the liked-wallpapers screen, where kind picks which fragment event
 * invoke handles and what its single untyped argument is cast to. The cases place the preview2
 * native ad into a container, open a tapped wallpaper's details, toggle the loading bar, show the
 * empty state, submit the liked list with an optional ad and analytics event, and show ads. Each
 * case reads or writes the owning fragment's binding, view model, adapter or flags. Cases calling
 * requireActivity or viewLifecycleOwner need that fragment attached and holding a view, or those
 * calls throw.
 */
package com.valvobex.wallpaper.ui.my.like

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.ad.AdPlacements
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.my.OpenDetailsData
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import views.setGone
import views.setVisible
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper

class ActivityClickListener(
    val owner: WallpaperLikedFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // An argument of the wrong type for the chosen kind throws ClassCastException
                // here, as in the other cases' casts.
                val parent = p1 as ViewGroup
                // The native ad is only placed once per view
                if (owner.firstShowNative) {
                    // Cleared before the ad is shown, so a container passed in a later call is
                    // ignored.
                    owner.firstShowNative = false
                    val ad = AdPlacements.preview2
                    if (ad.isReady()) {
                        ad.showIn(parent, owner.viewLifecycleOwner.lifecycle)
                        ad.showAd(owner.requireActivity())
                    } else {
                        // Not ready yet: the listener places the ad into this same container
                        // later, and showAd is still called, as in the ready branch.
                        ad.setListener {
                            ad.showIn(parent, owner.viewLifecycleOwner.lifecycle)
                        }
                        ad.showAd(owner.requireActivity())
                    }
                }
            }

            1 -> {
                val wallpaper = p1 as Wallpaper
                if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    // Cached flag, read once from the config
                    val unlockProcessTest = com.bumptech.glide.cachedFlagF
                        ?: RemoteConfigHelper.remoteConfig.getBoolean("unlock_process_test").also {
                            com.bumptech.glide.cachedFlagF = it
                        }
                    // Without the subscription and with the flag off, the classic details screen
                    // opens; subscribers or flag-on users reach openDetails below. Both get a
                    // one-item list holding only the tapped wallpaper.
                    if (!unlockProcessTest) {
                        val data = OpenDetailsData(1, wallpaper, listOf(wallpaper))
                        owner.myViewModel.openDetailsClassic.value = ValueHolder(data)
                        return
                    }
                }
                val data = OpenDetailsData(1, wallpaper, listOf(wallpaper))
                owner.myViewModel.openDetails.value = ValueHolder(data)
            }

            // True shows the loading bar, false hides it.
            2 -> owner.binding.loadingBar.isVisible = p1 as Boolean
            3 -> {
                p1 as Unit
                owner.binding.loadingBar.setGone()
                owner.binding.recyclerList.setGone()
                // Empty state: the loader and list are hidden, and only the empty layout remains.
                owner.binding.emptyLayout.setVisible()
            }

            4 -> {
                // The pair is the list to show and whether the ad step and the liked show event
                // apply.
                p1 as Pair<List<Wallpaper>, Boolean>
                val wallpapers = p1.first
                val showInterstitialAd = p1.second
                owner.adapter.submitList(wallpapers)
                if (showInterstitialAd) {
                    val size = wallpapers.size
                    // The ad step is skipped when the fragment is detached, since requireActivity
                    // would throw, but the analytics event is still logged.
                    if (owner.isAdded && owner.activity != null) {
                        val ad = AdPlacements.myPreview
                        if (!ad.isReady()) {
                            ad.showAd(owner.requireActivity())
                        }
                    }
                    val source = owner.source
                    AnalyticsLogger.logEvent(
                        "liked", "show", Bundle().apply {
                            // The count is sent as text, so a list of 12 wallpapers gives "12".
                            putString("cnt", "$size")
                            putString("source", source)
                        })
                }
            }

            5 -> {
                p1 as Unit
                val ad = AdPlacements.preview2
                // An empty listener is set before showing, unlike kind 0, which places the ad when
                // its listener fires.
                ad.setListener { }
                ad.showAd(owner.requireActivity())
            }

            6 -> {
                p1 as Unit
                // Hides only the action view inside the empty layout, and the layout itself stays
                // visible.
                owner.binding.emptyLayout.binding.actionView.isVisible = false
            }
            else -> {
                // Any kind other than 0 to 6 lands here and shows preview2 without touching its
                // listener.
                p1 as Unit
                AdPlacements.preview2.showAd(owner.requireActivity())
            }
        }
    }
}
