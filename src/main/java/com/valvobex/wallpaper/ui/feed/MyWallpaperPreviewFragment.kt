/*
 * Shows a wallpaper preview dialog with a native ad frame under the image. onCreate sets a
 * frameless dialog style and onCreateView inflates the binding. onViewCreated then reads the
 * "wallpaper" and "source" arguments, loads the image with Glide, wires both icons and a
 * child-fragment result listener, and preloads the pop ad. onResume fills the ad frame for
 * non-subscribers. If an ad is ready it shows at once; otherwise a loading state appears and a
 * load starts. The adLoading flag is set in onResume and cleared in showNativeAd, so repeated
 * resumes don't start a second load while one is pending.
 */
package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import ads.AdRegistry
import logging.LoggerUtils
import app.base.KeepScreenOnFragment
import com.bumptech.glide.Glide
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.AppContextHolder
import com.valvobex.wallpaper.databinding.DialogPreviewBinding
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import util.ViewBindings

class MyWallpaperPreviewFragment : KeepScreenOnFragment() {
    var binding: DialogPreviewBinding by autoCleared()
    var wallpaper: Wallpaper? = null
    var source: String? = ""
    val viewModel: ThemeBottomPreviewViewModel by activityViewModels()
    /**
     * True from the moment onResume starts a load until showNativeAd runs, and checked by onResume
     * before any new load.
     */
    var adLoading: Boolean = false

    fun showNativeAd(): Unit {
        val lifecycle = viewLifecycleOwner.lifecycle
        val adFrameLayout = this.binding.adFrameLayout
        NativeAdPlacement.MyPreviewNative.showNativeAd(adFrameLayout, lifecycle)
        // runCatching keeps a missing contentButton, or one that isn't a TextView, from crashing;
        // the button then keeps whatever label the ad layout gave it.
        runCatching {
            val downloadText: TextView? = this.binding.adFrameLayout.findViewById(R.id.contentButton)
            downloadText?.text = "DOWNLOAD"
        }
        adLoading = false
        // Release the loader of the shown native ad
        AdRegistry.slots.firstOrNull { it.oid == "my_preview_native" }?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.WallpaperDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DialogPreviewBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView(): Unit {
        // Looks up the same oid as showNativeAd and releases that slot before the view is torn
        // down, which also covers an ad that was loading but never shown.
        AdRegistry.slots.firstOrNull { it.oid == "my_preview_native" }?.release()
        super.onDestroyView()
    }

    override fun onResume(): Unit {
        super.onResume()
        // Does nothing for subscribers, while the fragment is being removed, or while an earlier
        // load is still pending.
        if (!SubscriptionStateHelper.isSubscribed() && !isRemoving && !adLoading) {
            val adFrameLayout = this.binding.adFrameLayout
            // Only an empty frame is filled, so coming back to the fragment does not load over
            // content already in it.
            if (adFrameLayout.childCount <= 0) {
                val nativeAd = NativeAdPlacement.MyPreviewNative
                if (nativeAd.isReady()) {
                    showNativeAd()
                    return
                }
                adLoading = true
                AppContextHolder.showLoading(this.binding.adFrameLayout)
                // The listener is attached before load so it is in place when the load finishes.
                nativeAd.setAdListener(NativeAdEventHandler(this, 6))
                nativeAd.load(requireActivity())
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ): Unit {
        super.onViewCreated(view, savedInstanceState)
        // The dialog closes on back press but not on touches outside it.
        val dialog = getDialog()
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
        }
        val dialog2 = getDialog()
        if (dialog2 != null) {
            val window = dialog2.getWindow()
            if (window != null) {
                app.util.z_2.b0(window, 0)
            }
        }
        this.wallpaper = arguments?.getParcelable<Wallpaper>("wallpaper")
        this.source = arguments?.getString("source")
        // With reduce-motion on, the image appears without a cross-fade and also skips Glide's
        // memory cache.
        val reduceMotion = ViewBindings.shouldReduceMotion(requireContext())
        val transition: DrawableTransitionOptions
        if (reduceMotion) {
            transition = DrawableTransition.withNoTransition()
        } else {
            transition = DrawableTransitionOptions.withCrossFade()
        }
        Glide.with(requireContext()).load(this.wallpaper?.imageUrl).placeholder(R.drawable.placeholder).transition(transition).skipMemoryCache(reduceMotion).listener(WallpaperLoadListener(this, 0)).into(this.binding.endImage)
        val startIcon = this.binding.startIcon
        // Both icons use PreviewClickListener, and the int picks the action: 0 for the start icon,
        // 1 for the end icon.
        startIcon.setOnClickListener(PreviewClickListener(this, 0))
        val childFragmentManager = getChildFragmentManager()
        // Results that child fragments post under "theme_download_request_code" reach
        // DetailResultListener while this fragment is at least started.
        childFragmentManager.setFragmentResultListener("theme_download_request_code", this, DetailResultListener(this, 0))
        val endIcon = this.binding.endIcon
        endIcon.setOnClickListener(PreviewClickListener(this, 1))
        LoggerUtils.reportAdScene("wallpaper_pre_enter_ad")
        // The pop ad is loaded only if none is ready, so reopening the preview starts no extra
        // load.
        val popAd = NativeAdPlacement.ThemeBottomPreviewPop
        if (!popAd.isReady()) {
            popAd.load(requireActivity())
        }
    }

    companion object
}
