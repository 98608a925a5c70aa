/*
 * A bottom sheet where the user picks lock screen or home screen for a theme. The choice goes back
 * to the parent as a fragment result, and then the sheet closes. newInstance stores a report
 * layout and a title in the arguments. onViewCreated copies them into fields that
 * sendDownloadResult reads later. onResume fills the native ad slot unless the user has the
 * remove-ads subscription, and onDestroyView releases the registered "set_as_native" slot.
 */
package com.valvobex.wallpaper.icon.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.databinding.ThemeSetAsFragmentBinding
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import ads.AdRegistry
import views.gone

class ThemeSetAsFragment : BaseBottomSheetDialogFragment() {

    var binding: ThemeSetAsFragmentBinding by autoCleared()
        private set

    var args: String? = null
    var type: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ThemeSetAsFragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onResume() {
        super.onResume()
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adLayout.gone()
            binding.adSlide.gone()
            return
        }
        // A slot that already has children was filled on an earlier resume, so coming back to the
        // foreground does not load a second ad.
        if (binding.adLayout.childCount > 0) return

        val adPlacement = NativeAdPlacement.SetAsNative
        if (adPlacement.isAdReady()) {
            setupAdAndApply()
        } else {
            // When no ad is ready, a listener is added before the request is made.
            adPlacement.addAdListener(FragmentAdListener(this, 4))
            adPlacement.showAd(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything runs inside runCatching. If the parent view cannot provide a
        // BottomSheetBehavior, the remaining steps are skipped without an error. That includes
        // reading the arguments and wiring both tab listeners.
        runCatching {
            (view.parent as View).run {
                setBackgroundColor(Color.TRANSPARENT)
                val behavior = BottomSheetBehavior.from(this)
                // The sheet cannot be dragged or tapped away from outside, so it stays open until
                // it is dismissed another way.
                behavior.isDraggable = false
            }
            dialog?.setCanceledOnTouchOutside(false)
            args = arguments?.getString("arguments_args")
            type = arguments?.getString("arguments_type")

            // The lock screen view passes 0 and the home screen view passes 1. This matches the
            // numbering that sendDownloadResult turns into "lockscreen" and "homescreen".
            binding.tvLockscreen.setOnClickListener(TabClickListener(this, 0))

            binding.tvHomescreen.setOnClickListener(TabClickListener(this, 1))
        }
    }

    override fun onDestroyView() {
        // Only the first slot with this id is released; if no such slot exists, nothing happens.
        AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
        super.onDestroyView()
    }

    fun setupAdAndApply() {
        NativeAdPlacement.SetAsNative.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        // The native ad's call-to-action label is replaced when present
        runCatching {
            binding.adLayout.findViewById<TextView>(R.id.tv_native_ad)?.text = "APPLY"
        }
        NativeAdPlacement.SetAsNative.showAd(requireActivity())
    }

    /** Reports the chosen target (0 = lock screen, otherwise home screen) to the parent and closes. */
    fun sendDownloadResult(type: Int) {
        // The event is logged only when a report layout was supplied. Any value other than 0, not
        // just 1, is recorded as "homescreen".
        this.type?.let {
            AnalyticsLogger.logEvent(it, "set", Bundle().apply {
                putString("name", args)
                putString("type", if (type == 0) "lockscreen" else "homescreen")
            })
        }

        // The parent receives this only if it listens for "download_request" on
        // parentFragmentManager.
        parentFragmentManager.setFragmentResult("download_request", bundleOf("download_result" to true,
            "download_next" to true,
            "download_type" to type))
        dismissAllowingStateLoss()
    }

    companion object {
        /** The set-as sheet for a downloaded theme: [type] is the report layout, [args] the theme title. */
        @JvmStatic
        fun newInstance(type: String?, args: String?): ThemeSetAsFragment = ThemeSetAsFragment().apply {
            arguments = bundleOf("arguments_type" to type, "arguments_args" to args)
        }
    }
}
