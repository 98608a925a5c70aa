/*
 * A bottom sheet that unlocks a wallpaper after the user watches a rewarded ad, with a native ad
 * shown inside it. When its view is created, it styles the sheet and reads the wallpaper from its
 * arguments. It then starts loading the native ad through a mode-0 UnlockCallback and wires the OK
 * button to load the rewarded ad through the shared mode-1 callback. From there the callbacks
 * drive the flow: showApplyState renders the native ad, and the adUnlocked flag decides what
 * happens when the rewarded ad closes.
 */
package com.valvobex.wallpaper.ui.detail

import ads.AdRegistry
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseBottomSheetDialogFragment
import app.util3.AppUtils.setDebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.databinding.WallpaperUnlockFragmentBinding
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.util.autoCleared
import app.util.z_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import views.gone
import views.visible

class UnlockDialog : BaseBottomSheetDialogFragment() {

    /**
     * Set in onCreateView; UnlockCallback reads it to toggle views, which is why the getter is
     * public.
     */
    var binding: WallpaperUnlockFragmentBinding by autoCleared()
        private set

    /**
     * Set by the mode-1 callback when a reward arrives and checked when the ad closes.
     */
    var adUnlocked = false

    /**
     * Kept as a field so every OK click loads the rewarded ad with the same mode-1 callback.
     */
    val unlockCallback = UnlockCallback(this, 1)

    var wallpaper: Wallpaper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WallpaperUnlockFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The native slot is released here as well as in the native callbacks, which covers
        // teardown before either of them has run.
        AdRegistry.slots.firstOrNull { it.oid == "WPUnlockpopnative" }?.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wrapped in runCatching because the parent cast and BottomSheetBehavior.from throw if the
        // view is not hosted in a bottom sheet.
        runCatching {
            val bottomSheet = view.parent as View
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isDraggable = false
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.window?.apply {
                z_2.b0(this, 0)
            }
        }
        // Null when the arguments hold no WallpaperArgs under arguments_args.
        wallpaper = arguments?.getParcelable<WallpaperArgs>("arguments_args")?.wallpaper
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Debounced to 500 ms. The button stays hidden behind the progress bar until a failure or
        // an unrewarded close restores it.
        binding.tvOk.setDebouncedClickListener(500L) {
            binding.tvOk.gone()
            binding.progressLoading.visible()
            AdPlacement.AD_COINS_REWARD.load(requireActivity(), unlockCallback)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // A separate mode-0 callback handles the native ad, so its outcome never touches
            // adUnlocked or the OK button.
            NativeAdPlacement.WpUnlockPopNative.load(requireActivity(), UnlockCallback(this@UnlockDialog, 0))
        }
    }

    /**
     * Called by the mode-0 callback once the native ad has loaded and the sheet is still added and
     * resumed.
     */
    fun showApplyState() {
        val adPlacement = NativeAdPlacement.WpUnlockPopNative
        adPlacement.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        // Relabels the ad layout's tvApply view when it exists; any error here is swallowed.
        runCatching {
            val adLayout = binding.adLayout
            val tvApply = adLayout.findViewById<TextView>(R.id.tvApply)
            tvApply?.text = "APPLY"
        }
        adPlacement.showAd(requireActivity())
    }

    companion object
}
