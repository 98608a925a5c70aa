/*
 * Shows a frameless full-screen preview of a theme wallpaper as a three-page carousel of lock
 * screen, home screen and chat images, with a native ad below for users without the remove-ads
 * subscription. newInstance stores the wallpaper as a parcelable argument, and onViewCreated reads
 * it back before it builds the pager, buttons and close handling. onResume either shows an already
 * loaded PreviewNative ad or registers a listener and requests one, using adLoading to avoid a
 * second request while one is pending. The back key, a missing wallpaper and a child download
 * result all close the dialog through dismissFragment, which first clears the shared view model's
 * loadedAd.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import ads.AdRegistry
import app.base.KeepScreenOnFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.databinding.DialogThemePreviewBinding
import com.valvobex.wallpaper.icon.adapter.CarouselPageTransformer
import com.valvobex.wallpaper.icon.adapter.ThemePreviewAdapter
import com.valvobex.wallpaper.icon.model.ThemePreviewInfo
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel
import com.valvobex.wallpaper.misc.ad.MyAdListener
import com.valvobex.wallpaper.misc.ad.NativeAdLoad
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.misc.util.configureWindow
import com.valvobex.wallpaper.misc.util.dismissDialog
import app.util3.AppUtils.dpToPx as dp2px
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import logging.LoggerUtils

class ThemePreviewFragment : KeepScreenOnFragment() {

    companion object {
        /** A preview of [wallpaper]; the fragment reads it back from its "wallpaper" argument. */
        @JvmStatic
        fun newInstance(wallpaper: ThemeWallpaper): ThemePreviewFragment = ThemePreviewFragment().apply {
            arguments = Bundle().apply { putParcelable("wallpaper", wallpaper) }
        }
    }

    /**
     * activityViewModels scopes this view model to the host activity, so the loadedAd cleared in
     * dismissFragment is the same instance other fragments of that activity see.
     */
    private val viewModel by activityViewModels<ThemeBottomPreviewViewModel>()

    var binding: DialogThemePreviewBinding by autoCleared()

    internal var wallpaper: ThemeWallpaper? = null

    /**
     * This is true while a request started by onResume is outstanding, which stops later resumes
     * from starting another. showAd or a load failure resets it.
     */
    private var adLoading = false

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, or the frameless
        // full-screen theme is not applied.
        setStyle(STYLE_NO_FRAME, R.style.Theme_ValvoBex_FullScreen_Fragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogThemePreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches are ignored, but the dialog stays cancelable so the back key still
        // reaches the key listener below.
        dialog?.run {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        dialog?.window?.let { configureWindow(it, 0) }
        // Only ACTION_UP is consumed. The dialog's own back handling therefore never completes a
        // cancel, and closing always goes through dismissFragment.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissFragment()
                return@setOnKeyListener true
            }
            false
        }
        wallpaper = arguments?.getParcelable("wallpaper")
        if (wallpaper == null) {
            dismissFragment()
        }
        // The wallpaper title is logged as "name", and it is null when the argument was absent.
        ReportEvents.logLayoutItemWithExtra(
            "w_theme_preview",
            "show",
            Bundle().apply { putString("name", wallpaper?.title) }
        )
        binding.nextButton.setOnClickListener {
            binding.bannerPager.setCurrentItem(binding.bannerPager.currentItem + 1)
        }
        binding.prevButton.setOnClickListener {
            binding.bannerPager.setCurrentItem(binding.bannerPager.currentItem - 1)
        }
        // Any child fragment posting "theme_download_request_code" closes this preview, and the
        // result bundle is ignored.
        childFragmentManager.setFragmentResultListener(
            "theme_download_request_code",
            this
        ) { _, _ ->
            dismissFragment()
        }
        // List order sets page order, each page paired with its icon. lockscreen, preview and chat
        // must all be non-null here, or !! throws.
        val themes =
            listOf(
                ThemePreviewInfo(wallpaper!!.lockscreen!!, R.drawable.ic_preview_lock),
                ThemePreviewInfo(wallpaper!!.preview!!, R.drawable.ic_preview_home),
                ThemePreviewInfo(wallpaper!!.chat!!, R.drawable.ic_preview_you),
            )
        val adapter = ThemePreviewAdapter(themes)
        val indicatorRadius = dp2px(3f)
        binding.bannerPager.apply {
            setIndicatorView(binding.sIncludeIndex)
            setIndicatorSliderRadius(indicatorRadius)
            registerLifecycleObserver(this@ThemePreviewFragment.lifecycle)
            setAdapter(adapter)
            setIndicatorSliderColor(
                context.resources.getColor(R.color.colorPrimary),
                context.resources.getColor(R.color.black_15)
            )
            create(themes)
        }
        binding.bannerPager.apply {
            setPageTransformer(
                CarouselPageTransformer(1)
            )
            setPageStyle(2)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        LoggerUtils.logAdShow("wallpaper_pre_enter_ad")
        // ThemeBottomPreviewPop.showAd is called only when that placement reports no loaded ad.
        if (!NativeAdPlacement.ThemeBottomPreviewPop.isAdLoaded()) {
            NativeAdPlacement.ThemeBottomPreviewPop.showAd(requireActivity())
        }
    }

    /**
     * The frame is emptied first so only one ad view is ever attached. The ad is bound to the view
     * lifecycle rather than the fragment's, and resetAd runs only after the ad is handed to the
     * frame.
     */
    fun showAd() {
        binding.adFrameLayout.removeAllViews()
        NativeAdPlacement.PreviewNative.showNativeAd(binding.adFrameLayout, viewLifecycleOwner.lifecycle)
        adLoading = false
        NativeAdPlacement.PreviewNative.resetAd()
    }

    override fun onResume() {
        super.onResume()
        // Ads are skipped for subscribers, during removal and while a request is pending. A frame
        // that already has a child keeps its ad across resumes.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && !isRemoving && !adLoading) {
            if (binding.adFrameLayout.childCount <= 0) {
                if (NativeAdPlacement.PreviewNative.isAdLoaded()) {
                    showAd()
                } else {
                    adLoading = true
                    binding.adFrameLayout.removeAllViews()
                    NativeAdPlacement.PreviewNative.setAdListener(object : MyAdListener() {
                        override fun onNativeAdLoaded(adLoad: NativeAdLoad, ad: NativeAd) {
                            // The loaded ad is shown only while the fragment is visible.
                            if (isVisible) {
                                showAd()
                            }
                        }

                        override fun onAdFailedToLoad(adLoad: NativeAdLoad) {
                            // Clearing the flag on failure lets the next onResume try again.
                            adLoading = false
                        }
                    })
                    NativeAdPlacement.PreviewNative.showAd(requireActivity())
                }
            }
        }
    }

    override fun onDestroyView() {
        // Release the native ad slot used by this preview.
        AdRegistry.slots.firstOrNull { it.oid == "preview_native" }?.release()
        super.onDestroyView()
    }

    fun dismissFragment() {
        viewModel.loadedAd = null
        dismissDialog(this)
    }
}
