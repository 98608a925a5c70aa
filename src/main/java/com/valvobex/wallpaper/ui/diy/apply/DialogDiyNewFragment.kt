/*
 * Shows a bottom sheet for applying the DIY wallpaper passed in the fragment arguments.
 * onViewCreated hands that wallpaper to DiyApplyViewModel, hides the settings group for video,
 * parallax and gravity types, and routes both button clicks and view-model events to
 * DiyDialogActionHandler with distinct indexes. onApplyResult and dismissWithResult close the
 * sheet, saving WallpaperSettings only when isAdRequested is set and the result succeeded. A
 * native ad fills adLayout unless the remove-ads subscription is active, and its registry slot is
 * released when the view is destroyed.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.databinding.DialogWallpaperNewSetBinding
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.detail.SetAsProgressCallback
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.base.BaseBottomSheetDialogFragment
import app.base.PickContract
import ads.AdRegistry
import app.util3.AppUtils.setDebouncedClickListener
import app.util.z_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wallpaper.engine.WallpaperSettings
import views.gone
import views.visible

class DialogDiyNewFragment : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so a new sheet gets a new view model with no wallpaper until
     * onViewCreated sets it.
     */
    val viewModel by viewModels<DiyApplyViewModel>()

    /**
     * Assigned in onCreateView; every read in this class happens after that point.
     */
    var binding: DialogWallpaperNewSetBinding by autoCleared()

    private var wallpaper: DiyWallpaper? = null

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the fragment reaches STARTED.
     */
    val resultLauncher =
        registerForActivityResult(PickContract<android.content.Intent, androidx.activity.result.ActivityResult>(4), DiyDispatchCallback(this, 0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWallpaperNewSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the registry slot with oid "set_as_native" on each view teardown; if no slot
        // matches, nothing happens.
        AdRegistry.slots.firstOrNull { it.oid == "set_as_native" }?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the load is requested again after the user
        // returns from another screen.
        AdPlacement.SET_SUCCESS_ENTER_I.load(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any failure here, such as a parent that is not a View, is swallowed, and the sheet keeps
        // its default behavior.
        runCatching {
            val bg = (view.parent as View)
            bg.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bg)
            behavior.isDraggable = false
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.window?.let { window -> z_2.b0(window, 0) }
        }

        (view.parent as View).setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // With no "arguments_args" entry the wallpaper is null, isVideo is false and the settings
        // group stays visible.
        wallpaper = arguments?.getParcelable("arguments_args")
        viewModel.wallpaper = wallpaper

        val isVideo = wallpaper is DiyVideoWallpaper ||
                wallpaper is DiyParallaxWallpaper ||
                wallpaper is DiyGravityWallpaper

        if (isVideo) {
            binding.groupSet.gone()
        } else {
            binding.groupSet.visible()
        }

        binding.footerText.setDebouncedClickListener(500L) { DiyDialogActionHandler(this, 0).invoke(it) }
        binding.subtitleText.setDebouncedClickListener(500L) { DiyDialogActionHandler(this, 1).invoke(it) }
        binding.titleText.setDebouncedClickListener(500L) { DiyDialogActionHandler(this, 2).invoke(it) }

        // Video settings saved: the system picker opens for the video service.
        viewModel.toastMessageData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { _ ->
            DiyDialogActionHandler(this, 3).invoke(Unit)
        })

        // Gravity elements and 4D settings stored: the picker opens for the gravity / parallax
        // service, whose result comes back through resultLauncher.
        viewModel.heightOsApplyResultData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { _ ->
            DiyDialogActionHandler(this, 4).invoke(Unit)
        })

        viewModel.parallaxApplyResultData.observe(viewLifecycleOwner, UnhandledEventObserver<Unit> { _ ->
            DiyDialogActionHandler(this, 5).invoke(Unit)
        })

        // isVideo is passed along so the progress callback knows which kind of wallpaper is being
        // applied.
        viewModel.applyStatusData.observe(viewLifecycleOwner, UnhandledEventObserver(SetAsProgressCallback(this, isVideo, 1)))

        viewModel.applyErrorData.observe(viewLifecycleOwner, UnhandledEventObserver { message ->
            DiyDialogActionHandler(this, 6).invoke(message)
        })

        lifecycleScope.launch(Dispatchers.Main) {
            // Launched on the fragment's lifecycleScope on the main thread, so binding is touched
            // on the UI thread after the subscription check returns.
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                binding.adLayout.gone()
                binding.adDivider.gone()
                return@launch
            }
            // An empty adLayout is the only case that loads or shows an ad; an already filled
            // layout is left as it is.
            if (binding.adLayout.childCount <= 0) {
                val nativeAd = NativeAdPlacement.SetAsNative
                // A loaded ad is shown at once; otherwise the handler is registered before the load
                // so the load event is not missed.
                if (nativeAd.isLoaded()) {
                    setupAdLayout()
                } else {
                    nativeAd.setListener(NativeAdEventHandler(this@DialogDiyNewFragment, 3))
                    nativeAd.load(requireActivity())
                }
            }
        }
    }

    fun onApplyResult(resultCode: Int) {
        // Any code other than RESULT_OK, including RESULT_CANCELED, counts as failure and closes
        // the sheet without a toast.
        val isSuccess = resultCode == android.app.Activity.RESULT_OK
        dismissWithResult(isSuccess)
        if (isSuccess) {
            // Uses the application context so the toast does not depend on the sheet that was just
            // dismissed.
            Toast.makeText(requireContext().applicationContext, R.string.apply_wallpaper_success, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only cleared in this class; while true, the next dismissWithResult may save settings and
     * then resets it.
     */
    var isAdRequested = false

    fun dismissWithResult(isSuccess: Boolean) {
        // Settings are saved only on the success path of a flagged request, and the flag is reset
        // either way, so a second call saves nothing.
        if (isAdRequested) {
            if (isSuccess) {
                WallpaperSettings.saveSettings(requireContext().applicationContext)
            }
            isAdRequested = false
        }
        // Dismissing while allowing state loss avoids an exception when the result arrives after
        // the host state has been saved.
        com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(this)
    }

    fun setupAdLayout() {
        val nativeAd = com.valvobex.wallpaper.misc.ad.NativeAdPlacement.SetAsNative
        nativeAd.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        runCatching {
            // A missing tv_ad_btn view yields null and skips the label.
            binding.adLayout.findViewById<TextView>(R.id.tv_ad_btn)?.text = "Apply"
        }
        nativeAd.showAd(requireActivity())
    }

    companion object {
        @JvmField
        val shortcutHelper = ShortcutHelper(8)
    }
}
