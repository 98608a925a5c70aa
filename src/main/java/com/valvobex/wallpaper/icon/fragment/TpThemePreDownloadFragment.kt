/*
 * Shows a bottom sheet that offers a theme download next to a native ad. The theme and tab type
 * come from the arguments. A debounced tap on the title asks the fragment-scoped view model to
 * download, and any emission on that view model's eventFlow sends a fragment result and closes the
 * sheet. Ad state lives in the activity-scoped view model: each adLoaded signal binds whichever ad
 * type is held into adLayout, and a stop/start cycle throws that ad away and requests another.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ads.AdRegistry
import app.base.BaseBottomSheetDialogFragment
import app.util3.AppUtils.setDebouncedClickListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.databinding.DialogPreDownloadBinding
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewThemeViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemePreDownloadViewModel
import com.valvobex.wallpaper.misc.ad.CardNativeAdRenderer
import com.valvobex.wallpaper.misc.util.autoCleared
import kotlinx.coroutines.launch
import logging.LoggerUtils
import maxad.LoadedAd

class TpThemePreDownloadFragment : BaseBottomSheetDialogFragment() {

    var binding: DialogPreDownloadBinding by autoCleared()

    /** The binding under the name the sheet's callbacks use. */
    val binding8: DialogPreDownloadBinding
        get() = binding
    val previewViewModel by viewModels<ThemePreDownloadViewModel>()

    /**
     * Scoped to the activity, so loadedAd and its LiveData outlive this sheet and an ad loaded
     * earlier can be shown again here.
     */
    val activityViewModel by activityViewModels<ThemeBottomPreviewThemeViewModel>()

    /**
     * Set in onStop and read in onStart, so the ad reloads only when the sheet returns after a
     * stop, not on its first start.
     */
    private var stopped = false
    var theme: Theme? = null
    var tabType: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPreDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Releases the first registry slot whose oid matches; if none matches, nothing happens.
        AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }?.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Coming back after a stop: drop the shown ad and request a fresh one
        if(stopped) {
            stopped = false
            // Clearing the held ad and the old views before checkPreviewAd means the next adLoaded
            // signal cannot bind the stale ad again.
            activityViewModel.loadedAd = null
            binding.adLayout.removeAllViews()
            activityViewModel.checkPreviewAd()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // BottomSheetBehavior.from throws when the parent has no such behavior, and the cast fails
        // when there is no View parent, so both are wrapped to leave the sheet usable.
        runCatching {
            val parentView = view.parent as View
            parentView.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(parentView)
            behavior.isDraggable = false
        }

        dialog?.setCanceledOnTouchOutside(true)

        // A missing key gives null, which is still passed to downloadTheme.
        theme = arguments?.getParcelable("wallpaper")
        tabType = arguments?.getString("type_tab")

        binding.titleText.setDebouncedClickListener(500L) {
            LoggerUtils.logEvent("theme_inter_click")
            previewViewModel.downloadTheme(theme, tabType)
        }

        lifecycleScope.launch {
            // Every emission ends in dismissal, whatever its value.
            previewViewModel.eventFlow.collect {
                lifecycleScope.launch {
                    dismissWithResult()
                }
            }
        }

        activityViewModel.visible.observe(this) {
            if (it) {
                LoggerUtils.logEvent("theme_inter_get")
            }
        }
        activityViewModel.adLoaded.observe(this) {
            lifecycleScope.launch {
                bindAd()
            }
        }
        // An ad already held is only marked visible; otherwise a request is made, and its adLoaded
        // signal leads to bindAd.
        if (activityViewModel.loadedAd == null) {
            activityViewModel.checkPreviewAd()
        } else {
            activityViewModel.mutableVisible.value = true
        }

        LoggerUtils.logEvent("theme_inter_show")
    }

    fun bindAd() {
        // A NativeAd is drawn by the card renderer, and a LoadedAd is attached directly; null or
        // any other type leaves adLayout untouched.
        if (activityViewModel.loadedAd is NativeAd) {
            val nativeAd = activityViewModel.loadedAd as NativeAd
            CardNativeAdRenderer.renderCardAd(
                binding.adLayout,
                NativeItem(nativeAd)
            )
        } else if (activityViewModel.loadedAd is LoadedAd) {
            val ad = activityViewModel.loadedAd as LoadedAd
            val nativeItem = MaxNativeItem(ad)
            nativeItem.nativeAd.adView.callToActionButton.text = "Apply"

            val adView = nativeItem.nativeAd.adView
            // The ad view may still be attached to a previous container
            (adView.parent as? ViewGroup)?.removeView(adView)
            binding.adLayout.addView(adView)
            adView.visibility = View.VISIBLE
            binding.adLayout.visibility = View.VISIBLE
        }
    }

    private fun dismissWithResult() {
        // The result is set before dismissing, so listeners get it even if the dismissal throws;
        // the request key alone signals completion.
        setFragmentResult("theme_download_request_code", Bundle.EMPTY)
        runCatching {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /** Download reached 100%: sends the result and dismisses the sheet. */
        @JvmStatic
        fun onDownloadComplete(fragment: TpThemePreDownloadFragment) = fragment.dismissWithResult()
    }
}
