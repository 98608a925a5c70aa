package com.valvobex.wallpaper.ui.diy.apply

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.base.BaseBottomSheetDialogFragment
import com.bumptech.glide.AppHelpers
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.databinding.DialogWallpaperNewSetAsBinding
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.detail.SetAsProgressCallback
import com.valvobex.wallpaper.ui.setas.SetAsResult
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import wallpaper.engine.WallpaperSettings

/**
 * The A/B variant of the DIY "set as" sheet (remote `wp_detail_process_test` = 0), on the same
 * layout as the detail screen's set-as sheet: "set as wallpaper" applies by kind (static to the
 * home screen, video / 4D / gravity through the system live-wallpaper picker), the option group
 * (static wallpapers only) sets the lock screen or both. Click and result handling is in
 * [DiyApplyCallback]; the picker's result comes back to [onSetAsResult].
 * Argument: "arguments_args" (DiyWallpaper).
 */
class DialogDiyWallpaperSetAsAbFragment : BaseBottomSheetDialogFragment() {

    val viewModel by viewModels<DiyApplyViewModel>()

    var binding: DialogWallpaperNewSetAsBinding by autoCleared()

    /** The system live-wallpaper picker (video, 4D, gravity). */
    val setWallpaperLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSetAsResult(it.resultCode) }

    /**
     * Set when a gravity wallpaper is being applied: its elements (already in WallpaperSettings)
     * are saved only once the apply succeeded.
     */
    var isGravityWallpaper = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWallpaperNewSetAsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        AdPlacement.SET_SUCCESS_ENTER_I.load(requireActivity())
    }

    override fun onDestroyView() {
        // The set_as_native slot goes with the view, so it cannot outlive this dialog.
        ads.AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)

        val wallpaper: DiyWallpaper? = arguments?.getParcelable("arguments_args")
        viewModel.wallpaper = wallpaper
        // Live kinds have no home / lock / both choice.
        val isLive = wallpaper is DiyVideoWallpaper || wallpaper is DiyParallaxWallpaper ||
            wallpaper is DiyGravityWallpaper
        binding.groupSet.visibility = if (isLive) View.GONE else View.VISIBLE

        binding.setAsWallpaperTV.setOnClickListener { DiyApplyCallback(this, 0).invoke(it as TextView) }
        // Mode 2 is the lock-screen flag; setWallpaper applies to both screens.
        binding.tvSetLock.setOnClickListener { DiyApplyCallback(this, 1).invoke(it as TextView) }
        binding.tvSetBoth.setOnClickListener { DiyApplyCallback(this, 2).invoke(it as TextView) }

        viewModel.applyStatusData.observe(viewLifecycleOwner, UnhandledEventObserver(SetAsProgressCallback(this, isLive, 2)))
        // The video settings are saved: open the picker for the video service.
        viewModel.toastMessageData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { DiyApplyCallback(this, 3).invoke(it) })
        // The gravity elements are in WallpaperSettings: open the picker for the gravity service.
        viewModel.heightOsApplyResultData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { DiyApplyCallback(this, 4).invoke(it) })
        // The 4D settings are saved: open the picker for the parallax service.
        viewModel.parallaxApplyResultData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { DiyApplyCallback(this, 5).invoke(it) })
        viewModel.applyErrorData.observe(viewLifecycleOwner, UnhandledEventObserver<SetAsResult> { DiyApplyCallback(this, 6).invoke(it) })

        // Subscribers get no ad.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adLayout.visibility = View.GONE
            return
        }
        if (binding.adLayout.childCount <= 0) {
            val nativeAd = NativeAdPlacement.SetAsNative
            if (nativeAd.isLoaded()) {
                setupAdLayout()
            } else {
                // Registered before the load so the load event is not missed (kind 4: show on
                // load, hide the layout on failure).
                nativeAd.setListener(NativeAdEventHandler(this, 4))
                nativeAd.load(requireActivity())
            }
        }
    }

    /** Shows the loaded set-as native ad in the ad layout. */
    fun setupAdLayout() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) return
        NativeAdPlacement.SetAsNative.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        if (binding.adLayout.childCount > 0) {
            binding.adLayout.visibility = View.VISIBLE
            binding.adDivider.visibility = View.VISIBLE
        }
    }

    /** Result of the system live-wallpaper picker. */
    fun onSetAsResult(resultCode: Int) {
        finishWithResult(resultCode)
    }

    /**
     * Ends the sheet with the picker's outcome (or RESULT_OK at once when this app's service is
     * already the live wallpaper); a success shows the "applied" toast.
     */
    fun finishWithResult(resultCode: Int) {
        val isSuccess = resultCode == Activity.RESULT_OK
        onWallpaperSet(isSuccess)
        if (isSuccess) {
            Toast.makeText(requireContext().applicationContext, R.string.apply_wallpaper_success, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Saves the gravity elements for a successful gravity apply (the flag is cleared either way,
     * so a later result cannot save again) and dismisses the sheet.
     */
    fun onWallpaperSet(isSuccess: Boolean) {
        if (isGravityWallpaper) {
            if (isSuccess) {
                WallpaperSettings.saveSettings(requireContext().applicationContext)
            }
            isGravityWallpaper = false
        }
        AppHelpers.dismissAllowingStateLoss(this)
    }

    companion object
}
