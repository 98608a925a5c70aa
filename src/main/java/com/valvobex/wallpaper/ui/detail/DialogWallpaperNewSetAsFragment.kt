package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.base.BaseBottomSheetDialogFragment
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.UnityWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.databinding.DialogWallpaperNewSetAsBinding
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.setas.SetAsResult
import com.valvobex.wallpaper.ui.setas.WallpaperSetAsViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import wallpaper.util.WallpaperUtils

/**
 * Set-as sheet of WallpaperDetailNewActivity. "Set as wallpaper" sets by type (a static wallpaper
 * to the home screen, a live one through the system picker); a static wallpaper also offers both
 * screens or the lock screen alone. The outcome goes back under "set_as_request" (set_as_result,
 * and on success result_follow_rate when the success page is enabled), then the sheet closes.
 * Arguments: "arguments_args" (WallpaperArgs).
 */
class DialogWallpaperNewSetAsFragment : BaseBottomSheetDialogFragment() {

    var binding: DialogWallpaperNewSetAsBinding by autoCleared()

    val viewModel: WallpaperSetAsViewModel by viewModels { WallpaperUtils.createFragmentViewModelFactory(this) }

    /** The system live-wallpaper picker for video, 4D and gravity wallpapers. */
    val setAsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandlerImpl(this, 0))

    /** The picker for animated wallpapers, whose config is saved on success. */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandlerImpl(this, 1))

    /** Set while a gravity wallpaper is being applied. */
    var firstSetPending = false

    private var wallpaperArgs: WallpaperArgs? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogWallpaperNewSetAsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wallpaperArgs = arguments?.getParcelable("arguments_args")
        val wallpaper = wallpaperArgs?.wallpaper
        viewModel.currentWallpaper = wallpaper
        viewModel.sourceTag = wallpaperArgs?.source ?: "w_detail"

        // Home / lock / both only exist for static wallpapers.
        val isLive = wallpaper is VideoWallpaper || wallpaper is ParallaxWallpaper ||
            wallpaper is GravityWallpaper || wallpaper is AnimWallpaper || wallpaper is UnityWallpaper
        binding.groupSet.visibility = if (isLive) View.GONE else View.VISIBLE

        binding.setAsWallpaperTV.setOnClickListener { SetAsHandlerImpl(this, 0).invoke(it as TextView) }
        binding.tvSetBoth.setOnClickListener { SetAsHandlerImpl(this, 1).invoke(it as TextView) }
        binding.tvSetLock.setOnClickListener { SetAsHandlerImpl(this, 2).invoke(it as TextView) }

        viewModel.loadingEvent.observe(viewLifecycleOwner) {
            // Progress state, as SetAsProgressCallback kind 0 sets it: bar shown, label and
            // options hidden.
            binding.progressBar.visibility = View.VISIBLE
            binding.setAsWallpaperTV.visibility = View.INVISIBLE
            binding.groupSet.visibility = View.INVISIBLE
        }
        viewModel.setEvent.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? com.valvobex.wallpaper.ValueHolder<Int>)?.getContentIfNotHandled()?.let { action ->
                SetAsHandlerImpl(this, action).invoke(Unit)
            }
        }
        viewModel.setResult.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? com.valvobex.wallpaper.ValueHolder<SetAsResult>)?.getContentIfNotHandled()?.let { result ->
                SetAsHandlerImpl(this, 7).invoke(result)
            }
        }

        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            val placement = NativeAdPlacement.SetAsNative
            if (placement.isAdLoaded()) {
                showAdLayout()
            } else {
                placement.setListener(DetailAdCallback(this, 1))
                placement.load(requireActivity())
            }
        }
    }

    /** Shows the set-as native ad under the options. */
    fun showAdLayout() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) return
        NativeAdPlacement.SetAsNative.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        if (binding.adLayout.childCount > 0) {
            binding.adLayout.visibility = View.VISIBLE
            binding.adDivider.visibility = View.VISIBLE
        }
    }

    /** Result of the system picker (or RESULT_OK at once when this app's service already runs). */
    fun onSetAsActivityResult(resultCode: Int) {
        val success = resultCode == Activity.RESULT_OK
        firstSetPending = false
        finishWithResult(success)
        ReportEvents.reportSetAsResult(viewModel.currentWallpaper, viewModel.sourceTag, "both", if (success) "ok" else "fail")
    }

    /** Stores the set state, reports the result to the detail screen and closes the sheet. */
    fun finishWithResult(success: Boolean) {
        val wallpaper = viewModel.currentWallpaper
        if (success) viewModel.onWallpaperSetSuccessful(wallpaper) else viewModel.onWallpaperSetCancelled(wallpaper)
        val result = bundleOf("set_as_result" to success)
        if (success && RemoteConfigHelper.getString("set_success_page") == "1") {
            result.putString("result_follow_rate", "")
            result.putString("subsequent_page", "show_set_wallpaper_success")
        }
        setFragmentResult("set_as_request", result)
        runCatching { dismissAllowingStateLoss() }
    }

    companion object
}
