package com.valvobex.wallpaper.ui.setas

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
import adcallback.AdCallback2
import com.valvobex.gwp.GravityWallpaperManager
import com.valvobex.wallpaper.ValueHolder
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
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import wallpaper.util.WallpaperUtils

/**
 * The A/B variant of the set-as sheet (same layout as the detail screen's sheet): set by type,
 * lock screen only, or both; live wallpapers go through the system picker (SetAsAbClickLambda
 * actions 3-6, results back through SetAsAbResultCallback). The outcome goes back under
 * "set_as_request" like the other set-as screens. Arguments: "arguments_args" (WallpaperArgs).
 */
class DialogWallpaperSetAsAbFragment : BaseBottomSheetDialogFragment() {

    var binding: DialogWallpaperNewSetAsBinding by autoCleared()

    val viewModel: WallpaperSetAsViewModel by viewModels { WallpaperUtils.createFragmentViewModelFactory(this) }

    /** The system live-wallpaper picker for video, 4D and gravity wallpapers. */
    val launchContext = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SetAsAbResultCallback(this, 0))

    /** The picker for animated wallpapers, whose config is saved on success. */
    val fallbackContext = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SetAsAbResultCallback(this, 1))

    /** Set when a gravity wallpaper was applied, so its engine reloads the elements on success. */
    var restartRequired = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogWallpaperNewSetAsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args: WallpaperArgs? = arguments?.getParcelable("arguments_args")
        val wallpaper = args?.wallpaper
        viewModel.currentWallpaper = wallpaper
        viewModel.sourceTag = args?.source ?: "w_detail"
        val isLive = wallpaper is VideoWallpaper || wallpaper is ParallaxWallpaper ||
            wallpaper is GravityWallpaper || wallpaper is AnimWallpaper || wallpaper is UnityWallpaper
        binding.groupSet.visibility = if (isLive) View.GONE else View.VISIBLE

        binding.setAsWallpaperTV.setOnClickListener { SetAsAbClickLambda(this, 0).invoke(it as TextView) }
        binding.tvSetLock.setOnClickListener { SetAsAbClickLambda(this, 1).invoke(it as TextView) }
        binding.tvSetBoth.setOnClickListener { SetAsAbClickLambda(this, 2).invoke(it as TextView) }

        viewModel.loadingEvent.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.VISIBLE
            binding.setAsWallpaperTV.visibility = View.INVISIBLE
            binding.groupSet.visibility = View.INVISIBLE
        }
        viewModel.setEvent.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? ValueHolder<Int>)?.getContentIfNotHandled()?.let { action ->
                SetAsAbClickLambda(this, action).invoke(Unit)
            }
        }
        viewModel.setResult.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? ValueHolder<SetAsResult>)?.getContentIfNotHandled()?.let { result ->
                SetAsAbClickLambda(this, 7).invoke(result)
            }
        }

        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            val placement = NativeAdPlacement.SetAsNative
            if (placement.isAdLoaded()) {
                setupAdLayout()
            } else {
                // Same handling as NativeAdEventHandler kind 11: show once loaded, hide on failure.
                placement.setListener(object : AdCallback2() {
                    override fun onAdLoaded(oid: String) {
                        if (isAdded && isResumed) setupAdLayout()
                    }

                    override fun onAdFailed(oid: String, errorMsg: String) {
                        super.onAdFailed(oid, errorMsg)
                        if (isAdded && isResumed) binding.adLayout.visibility = View.GONE
                    }
                })
                placement.load(requireActivity())
            }
        }
    }

    /** Shows the set-as native ad under the options. */
    fun setupAdLayout() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) return
        NativeAdPlacement.SetAsNative.showNativeAd(binding.adLayout, viewLifecycleOwner.lifecycle)
        if (binding.adLayout.childCount > 0) {
            binding.adLayout.visibility = View.VISIBLE
            binding.adDivider.visibility = View.VISIBLE
        }
    }

    /** Result of the system picker (or RESULT_OK at once when this app's service already runs). */
    fun setResultCode(resultCode: Int) {
        val success = resultCode == Activity.RESULT_OK
        if (restartRequired && success) {
            GravityWallpaperManager.notifyWallpaperChanged(requireContext().applicationContext)
        }
        restartRequired = false
        showResult(success)
        ReportEvents.reportSetAsResult(viewModel.currentWallpaper, viewModel.sourceTag, "both", if (success) "ok" else "fail")
    }

    /** Stores the set state, reports the result to the opening screen and closes the sheet. */
    fun showResult(success: Boolean) {
        val wallpaper = viewModel.currentWallpaper
        if (success) viewModel.onWallpaperSetSuccessful(wallpaper) else viewModel.onWallpaperSetCancelled(wallpaper)
        val result = bundleOf("set_as_result" to success)
        if (success) {
            if (WallpaperSetAsViewModel.shouldShowRateDialog()) {
                result.putString("subsequent_page", "show_set_rate_dialog")
            } else if (RemoteConfigHelper.getString("set_success_page") == "1") {
                result.putString("subsequent_page", "show_set_wallpaper_success")
            }
        }
        setFragmentResult("set_as_request", result)
        runCatching { dismissAllowingStateLoss() }
    }

    companion object
}
