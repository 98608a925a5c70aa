/*
 * Shows a bottom sheet that offers a wallpaper download, fills its ad container with the native ad
 * held by the activity-scoped view model, and reports back to the parent fragment before closing.
 * onViewCreated sets up the sheet, then wires the download button, the fragment view model's event
 * flow and the shared prompt and unlock LiveData so that each path ends in sendResultAndDismiss or
 * showNativeAd. It then either shows an already loaded ad or drives the shared unlock and prompt
 * state from the subscription status and the pop ad slot. Both view models' state outlives this
 * sheet, so reopening it sees earlier values.
 */
package com.valvobex.wallpaper.ui.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogNewPreDownBinding
import app.databinding.NativeAdItemBinding
import com.valvobex.wallpaper.icon.viewmodel.ThemePreDownloadViewModel
import com.valvobex.wallpaper.icon.viewmodel.WPDownloadPreviewViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import ads.AdRegistry
import app.base.BaseBottomSheetDialogFragment
import app.util3.AppUtils.setDebouncedClickListener
import maxad.LoadedAd
import logging.LoggerUtils
import kotlinx.coroutines.launch

class NewPreDownFragment : BaseBottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView, so showNativeAd and the listeners must run while the view
     * exists.
     */
    var binding: DialogNewPreDownBinding by autoCleared()
    /**
     * Read from the "wallpaper" argument in onViewCreated; it stays null when the argument is
     * absent and is only used for the reported title.
     */
    var wallpaper: Wallpaper? = null
    val viewModel by viewModels<ThemePreDownloadViewModel>()
    /**
     * Scoped to the activity, so loadedAd, promptState and unlockedState are shared with anything
     * else in that activity using this view model.
     */
    val activityViewModel by activityViewModels<WPDownloadPreviewViewModel>()

    /**
     * The parent receives an empty bundle under "download_request_code" before the dismiss, and
     * any exception from dismissing is swallowed so the result has already been delivered.
     */
    fun sendResultAndDismiss() {
        parentFragmentManager.setFragmentResult("download_request_code", Bundle.EMPTY)
        runCatching { dismissAllowingStateLoss() }
    }

    /**
     * Branches on the runtime type of loadedAd: a Google NativeAd is bound into a freshly inflated
     * view, while a LoadedAd supplies its own prebuilt view; null or any other type leaves the
     * container unchanged.
     */
    fun showNativeAd() {
        val loadedAd = activityViewModel.loadedAd
        when (loadedAd) {
            is NativeAd -> {
                val adContainer = binding.adContainer
                val nativeItem = NativeItem(loadedAd)
                val adItemBinding = NativeAdItemBinding.inflate(
                    LayoutInflater.from(adContainer.context),
                    adContainer,
                    false
                )
                val nativeAd = nativeItem.nativeAd
                val nativeAdView = adItemBinding.root
                val tvTitle = adItemBinding.headline
                val tvDescription = adItemBinding.body
                val tvAction = adItemBinding.callToAction
                val ivAdIcon = adItemBinding.icon
                // Asset views are registered before setNativeAd is called so the SDK can track
                // clicks on them.
                nativeAdView.headlineView = tvTitle
                nativeAdView.bodyView = tvDescription
                nativeAdView.callToActionView = tvAction
                nativeAdView.iconView = ivAdIcon
                tvTitle.text = nativeAd.headline
                val descriptionStr: String? = nativeAd.body
                // A null body hides the description, while the headline is assigned even when
                // null.
                if (descriptionStr == null) {
                    tvDescription.visibility = View.GONE
                } else {
                    tvDescription.visibility = View.VISIBLE
                    tvDescription.text = descriptionStr
                }
                tvAction.visibility = View.VISIBLE
                tvAction.text = "Apply"
                val adIcon: NativeAd.Image? = nativeAd.icon
                // Without an icon the image view keeps its layout visibility.
                if (adIcon != null) {
                    ivAdIcon.setImageDrawable(adIcon.drawable)
                    ivAdIcon.visibility = View.VISIBLE
                }
                nativeAdView.setNativeAd(nativeAd)

                // Clearing the container first means a repeat call from unlockedStateLive does not
                // stack a second ad.
                adContainer.removeAllViews()
                adContainer.addView(nativeAdView)
                adContainer.visibility = View.VISIBLE
            }
            is LoadedAd -> {
                val adContainer = binding.adContainer
                val nativeItem = MaxNativeItem(loadedAd)
                val nativeAd = nativeItem.nativeAd
                nativeAd.adView.callToActionButton.text = "Apply"

                // Detach the ad view from any previous container before reusing it
                val nativeView = nativeAd.adView
                val parent = nativeView.parent
                // A view can have only one parent, and addView throws if the ad view is still
                // attached to an earlier container.
                if (parent is ViewGroup) {
                    parent.removeView(nativeView)
                }

                adContainer.addView(nativeView)
                nativeView.visibility = View.VISIBLE
                adContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNewPreDownBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the parent is not a bottom sheet view the cast or lookup fails and the sheet keeps
        // its default background and dragging.
        runCatching {
            val bottomSheet = view.parent as View
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.setDraggable(false)
        }
        dialog?.setCanceledOnTouchOutside(true)

        wallpaper = arguments?.getParcelable("wallpaper")

        // Clicks use a 500 ms debounce interval.
        binding.downloadButton.setDebouncedClickListener(500L) {
            sendResultAndDismiss()
        }

        lifecycleScope.launch {
            // Any emission, whatever its value, sends the result and closes the sheet.
            viewModel.eventFlow.collect {
                lifecycleScope.launch { sendResultAndDismiss() }
            }
        }

        // Only true closes the sheet; false is ignored.
        activityViewModel.promptStateLive.observe(this) { show ->
            if (show) {
                sendResultAndDismiss()
            }
        }

        // Every emitted value, true or false, redisplays the ad.
        activityViewModel.unlockedStateLive.observe(this) {
            lifecycleScope.launch { showNativeAd() }
        }

        // Show a loaded native ad, otherwise update the state of the pop ad scene
        if (activityViewModel.loadedAd == null) {
            // With the remove-ads subscription the unlock state is set to false. Without it, a
            // ready slot sets it to true, while a missing or not ready slot sets promptState to
            // true only if it is still null.
            if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                val scene = AdRegistry.slots.find { it.oid == "WPDownloadPreviewPop" }
                // A missing slot counts as not ready, which leads to the prompt path.
                val isNoPrompt = scene?.isReady() ?: false
                if (isNoPrompt) {
                    activityViewModel.updateUnlockState(true)
                } else if (activityViewModel.loadedAd != null) {
                    activityViewModel.unlockedState.value = true
                } else {
                    val promptState = activityViewModel.promptState
                    if (promptState.value == null && activityViewModel.loadedAd == null) {
                        promptState.value = true
                    }
                }
            } else {
                activityViewModel.updateUnlockState(false)
            }
        } else {
            showNativeAd()
        }

        // Logged each time the view is created.
        LoggerUtils.logEvent("wallpaper_inter_show")

        // The name is null when no wallpaper argument was given; source and test_group are fixed.
        val bundle = Bundle().apply {
            putString("name", wallpaper?.title)
            putString("source", "wallpaper")
            putInt("test_group", 1)
        }
        ReportEvents.logLayoutItemWithExtra("w_theme_bottom", "show", bundle)
    }

    companion object
}
