/*
 * Shows one wallpaper, taken from the "wallpaper" argument, in a full-screen dialog, loads its
 * image with Glide and wires icon clicks, the back-key handler and a child-fragment result
 * listener. Each resume may put a native ad in the ad frame. It skips this for ad-removal
 * subscribers, while the fragment is being removed, while a request is pending, or when the frame
 * already holds a view. adRequested links onResume and showAd, and the preview ad slot is released
 * after showing and again when the view is destroyed.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import ads.AdRegistry
import logging.LoggerUtils
import app.base.KeepScreenOnFragment
import com.bumptech.glide.Glide
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogPreviewBinding
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.AppContextHolder
import app.util.z_2
import helper.ActivityHelper
import transition.DrawableTransition

class WallpaperPreviewFragment : KeepScreenOnFragment() {
    /**
     * Assigned in onCreateView and writable only from inside this fragment.
     */
    var binding: DialogPreviewBinding by autoCleared()
        private set
    var wallpaper: Wallpaper? = null
    var source: String? = ""
    val viewModel: ThemeBottomPreviewViewModel by activityViewModels()
    /**
     * True from the moment onResume asks for an ad until showAd runs, so later resumes do not
     * start a second request.
     */
    private var adRequested = false

    // 加载后展示
    fun showAd() {
        AppContextHolder.hide(binding.adFrameLayout)
        NativeAdPlacement.PreviewNative.showNativeAd(
            binding.adFrameLayout,
            viewLifecycleOwner.lifecycle,
        )

        // Any failure while relabelling the call-to-action is swallowed, so a layout without
        // ctaText still finishes showAd.
        runCatching {
            binding.adFrameLayout.findViewById<TextView?>(R.id.ctaText)?.text = "DOWNLOAD"
        }
        // Clearing the flag lets a later resume request a fresh ad once the slot below has been
        // released.
        adRequested = false
        AdRegistry.slots.firstOrNull { it.oid == "preview_native" }?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Wallpaper_Preview)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPreviewBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Frees the preview ad slot before the view goes away, even if showAd never ran.
        AdRegistry.slots.firstOrNull { it.oid == "preview_native" }?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && !isRemoving && !adRequested) {
            // A child in the frame means an ad is already displayed, so nothing is requested
            // again.
            if (binding.adFrameLayout.childCount > 0) {
                return
            }
            NativeAdPlacement.PreviewNative.apply {
                if (isLoaded()) {
                    showAd()
                } else {
                    // 初始化
                    adRequested = true
                    AppContextHolder.hide(binding.adFrameLayout)
                    setAdListener(
                        NativeAdEventHandler(this@WallpaperPreviewFragment, 8),
                    )
                    showAd(requireActivity())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.window?.let { z_2.b0(it, 0) }

        wallpaper = arguments?.getParcelable("wallpaper")
        source = arguments?.getString("source")
        val isDarkMode = ActivityHelper.isDarkTheme(requireContext())
        // Dark theme gets no transition and bypasses the memory cache. Light theme cross-fades and
        // may use the cache.
        val drawableTransitionOptions = if (isDarkMode) {
            DrawableTransition.withNoTransition()
        } else
            DrawableTransition.withCrossFade()
        Glide.with(requireContext()).load(wallpaper?.imageUrl)
            .placeholder(R.color.transparent)
            .transition(drawableTransitionOptions).skipMemoryCache(isDarkMode)
            .listener(WallpaperLoadListener(this@WallpaperPreviewFragment, 1)).into(binding.endImage)
        binding.run {
            startIcon.setOnClickListener(WallpaperPreviewClickListener(this@WallpaperPreviewFragment, 0))
            endIcon.setOnClickListener(WallpaperPreviewClickListener(this@WallpaperPreviewFragment, 1))
        }

        // Results from child fragments under this key reach DetailResultListener while this
        // fragment's lifecycle is active.
        childFragmentManager.setFragmentResultListener(
            THEME_DOWNLOAD_REQUEST_CODE,
            this,
            DetailResultListener(this@WallpaperPreviewFragment, 2),
        )

        dialog?.setOnKeyListener(PreviewKeyListener(this@WallpaperPreviewFragment))

        LoggerUtils.logEvent("wallpaper_pre_enter_ad")
        // Starts loading the bottom-preview pop ad now if it is not loaded yet.
        NativeAdPlacement.ThemeBottomPreviewPop.apply {
            if (!isLoaded()) {
                showAd(requireActivity())
            }
        }
    }

    companion object {
        private const val THEME_DOWNLOAD_REQUEST_CODE = "theme_download_request_code"
    }
}
