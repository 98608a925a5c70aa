/*
 * Shows a full-screen dialog that applies the wallpaper passed in its arguments. Static images on
 * Android 7.0 and later get a wheel to pick home, lock or both; live types and older devices get a
 * single set button. Tapping set asks the view model to apply the wallpaper. The view model
 * answers with events that either open the system live-wallpaper chooser or carry a finished
 * SetAsResult. Every path ends in handleSetAsResult, which notifies the gravity service when
 * needed, records the outcome, posts a fragment result and dismisses the dialog, while a native ad
 * fills the bottom for users who are not subscribed.
 */
package com.valvobex.wallpaper.ui.setas

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import anim.AnimWallpaperManager
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.google.android.gms.ads.nativead.NativeAd
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.unity3d.player.UnityWallpaperService
import com.valvobex.animwallpaper.AnimWallpaperService
import com.valvobex.gwp.GravityWallpaperManager
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.UnhandledEventObserver as EventObserver
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.UnityWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.databinding.DialogWallpaperSetAsBinding
import com.valvobex.wallpaper.misc.ad.NativeAdHolder
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.WallpaperAdController
import views.gone
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.misc.report.ReportEvents.reportSetAsResult
import androidx.core.view.WindowCompat.setDecorFitsSystemWindows
import app.util3.AppUtils.setDebouncedClickListener
import com.valvobex.wallpaper.misc.util.autoCleared
import views.visible
import com.valvobex.wallpaper.ui.base.BaseDialogFragment
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import maxad.LoadedAd

class DialogWallpaperSetAsFragment : BaseDialogFragment() {

    private val viewModel: DialogWallpaperSetAsViewModel by viewModels()
    /**
     * Assigned in onCreateView and read only while the view exists, which is why loadNativeAd
     * checks the lifecycle before touching it.
     */
    private var binding: DialogWallpaperSetAsBinding by autoCleared()

    /**
     * Filled from the arguments in onViewCreated and also handed to the view model, so the
     * fragment and view model report the same wallpaper and source.
     */
    private var wallpaper: Wallpaper? = null
    private var wallpaperArgs: WallpaperArgs? = null
    private var source = ""

    // Set while a gravity wallpaper is applied, so the running service is notified on success
    private var pendingGravityReset = false
    /**
     * adHolder is set for both ad kinds, but nativeAd only for the NativeAd branch; onDestroyView
     * reaches the other kind through adHolder.
     */
    private var adHolder: NativeAdHolder? = null
    private var nativeAd: NativeAd? = null

    /**
     * Receives the system chooser's answer; only RESULT_OK counts as success, so backing out of
     * the chooser reports a failure.
     */
    private val wallpaperLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleActivityResult(it.resultCode) }

    private val animLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // As the other set-as sheets do: the animated service reads the config saved here.
            if (it.resultCode == Activity.RESULT_OK) app.wallpaper.WallpaperSettings.saveConfig(requireContext().applicationContext)
            // Runs after the config is saved, so the success path is reached with the config
            // already stored.
            handleActivityResult(it.resultCode)
        }

    /**
     * Read once when the fragment is built; only the value "1" turns the success page on, and any
     * other value leaves it off.
     */
    private val showSuccessPage = RemoteConfigHelper.getString("set_success_page") == "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame plus a transparent full-screen style lets the layout draw its own sheet and
        // background.
        setStyle(STYLE_NO_FRAME, R.style.TransparentFullscreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWallpaperSetAsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The native ad held by the Max item, or the bound native ad, is destroyed together with the view.
        adHolder?.maxNativeItem?.nativeAd?.destroy()
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Asks the SET_SUCCESS_ENTER_I placement to load on every resume, including the return
        // from the system chooser, so it has time to be ready before a set finishes.
        AdPlacement.SET_SUCCESS_ENTER_I.load(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.apply {
            // A tap outside does not close the dialog, but the back button still does.
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }

        dialog?.window?.let {
            // Lets the dialog content extend behind the system bars.
            setDecorFitsSystemWindows(it, false)
        }

        // With no arguments, wallpaper stays null and source becomes an empty string; a null
        // wallpaper counts as not common on Android 7.0 and later, so the wheel is shown.
        wallpaperArgs = arguments?.getParcelable(ARG_ARGUMENTS)
        source = wallpaperArgs?.source ?: ""
        wallpaper = wallpaperArgs?.wallpaper

        viewModel.source = source
        viewModel.wallpaper = wallpaper
        // For example, a VideoWallpaper gives true and shows the single button. A plain image on
        // API 24 or later gives false and shows the wheel. Below API 24 every wallpaper gives
        // true, because the separate home and lock targets need that level.
        val isCommonWallpaper = wallpaper.run {
            this is VideoWallpaper || this is ParallaxWallpaper || this is GravityWallpaper
                    || this is AnimWallpaper || this is UnityWallpaper || Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        }

        if (isCommonWallpaper) {
            binding.wheelWallpaperSetAs.gone()
            binding.groupWallpaperSetAs.visible()
        } else {
            binding.wheelWallpaperSetAs.visible()
            binding.groupWallpaperSetAs.gone()
            binding.wheelWallpaperSetAs.setData(
                listOf(
                    getString(R.string.set_as_both),
                    getString(R.string.set_as_wallpaper),
                    getString(R.string.set_as_screenlock)
                )
            )
            // Index 1 is set_as_wallpaper, the home screen, which matches the when branch below.
            binding.wheelWallpaperSetAs.setSelectedItemPosition(1, false)
        }

        binding.btnClose.setDebouncedClickListener { dismissAllowingStateLoss() }
        binding.btnSet.setDebouncedClickListener {
            if (isCommonWallpaper) {
                viewModel.setCommon(wallpaperArgs)
            } else {
                // Positions follow the order of the list above: 0 both, 1 home, 2 lock. Any other
                // position does nothing.
                when (binding.wheelWallpaperSetAs.currentItem) {
                    0 -> viewModel.setBoth(wallpaperArgs)
                    1 -> viewModel.setHome(wallpaperArgs)
                    2 -> viewModel.setLock(wallpaperArgs)
                }
            }
        }

        // If this app's video service is already the live wallpaper, the chooser is skipped and
        // success is reported at once. Otherwise the chooser opens with the service preselected,
        // and the answer comes back through wallpaperLauncher.
        viewModel.setVideoWallpaperEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            if (isLiveWallpaperRunning(requireActivity(), VideoWallpaperService::class)) {
                handleActivityResult(Activity.RESULT_OK)
            } else {
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireContext().applicationContext, VideoWallpaperService::class.java)
                )
                wallpaperLauncher.launchSafely(intent)
            }
        })

        viewModel.setParallaxWallpaperEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            if (isLiveWallpaperRunning(requireActivity(), ParallaxWallpaperService::class)) {
                handleActivityResult(Activity.RESULT_OK)
            } else {
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireContext().applicationContext, ParallaxWallpaperService::class.java)
                )
                wallpaperLauncher.launchSafely(intent)
            }
        })

        viewModel.setGravityWallpaperEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            if (isLiveWallpaperRunning(requireActivity(), GravityWallpaperService::class)) {
                // Set before handleActivityResult, because handleSetAsResult reads it on this same
                // call and tells the running service to reload.
                pendingGravityReset = true
                handleActivityResult(Activity.RESULT_OK)
            } else {
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireContext().applicationContext, GravityWallpaperService::class.java)
                )
                wallpaperLauncher.launchSafely(intent)
                // Here the flag is read later, when the chooser result arrives. A cancelled
                // chooser clears it without notifying the service.
                pendingGravityReset = true
            }
        })

        viewModel.setAnimWallpaperEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            if (isLiveWallpaperRunning(requireActivity(), AnimWallpaperService::class)) {
                // A running anim service is told to reload directly. The chooser path instead
                // saves the config in animLauncher before reporting.
                AnimWallpaperManager.notifyWallpaperChanged(requireContext().applicationContext)
                handleActivityResult(Activity.RESULT_OK)
            } else {
                val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    ComponentName(requireContext().applicationContext, AnimWallpaperService::class.java)
                )
                animLauncher.launchSafely(intent)
            }
        })

        // Unlike the other live types, this path always opens the chooser, even when the service
        // is already running.
        viewModel.setUnityWallpaperEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(requireContext().applicationContext, UnityWallpaperService::class.java)
            )
            wallpaperLauncher.launchSafely(intent)
        })

        viewModel.showLoadingEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            binding.loadingView.visibility = View.VISIBLE
        })

        // Delivers outcomes the view model produces itself. A toast appears only when the result
        // asks for one, and the loading overlay shown by showLoadingEvent is hidden afterwards.
        viewModel.setResultEvent.observe(viewLifecycleOwner, EventObserver<SetAsResult> { result ->
            handleSetAsResult(result.success)
            if (result.showToast) {
                val message = if (result.success) {
                    R.string.wallpaper_set_success_msg
                } else {
                    R.string.wallpaper_set_error_msg
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            binding.loadingView.visibility = View.GONE
        })

        // Skipped while the dialog is being removed. Subscribers get no ad container, and the
        // childCount check stops a second ad from being added. A cached ad is shown at once;
        // otherwise the listener is registered before loading starts.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isRemoving) {
                if (SubscriptionStateHelper.isSubscribed()) {
                    binding.adContainer.visibility = View.GONE
                } else if (binding.adLayout.childCount <= 0) {
                    if (WallpaperAdController.hasCachedAd()) {
                        loadNativeAd()
                    } else {
                        WallpaperAdController.addLoadListener { loadNativeAd() }
                        WallpaperAdController.loadAd(requireActivity())
                    }
                }
            }
        }
    }

    /**
     * Matches both this app's package and the service's qualified class name against the current
     * live wallpaper. A static wallpaper gives null info and so false. Any exception also gives
     * false, so callers fall back to opening the chooser.
     */
    private fun isLiveWallpaperRunning(context: Context, serviceClass: KClass<*>): Boolean {
        return try {
            val info = WallpaperManager.getInstance(context).wallpaperInfo
            info != null && TextUtils.equals(info.packageName, context.packageName)
                    && TextUtils.equals(info.serviceName, serviceClass.qualifiedName)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    private fun loadNativeAd() {
        // The load listener can fire after the view is gone or before the dialog is started, and
        // in either case binding must not be touched.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        // Hidden before the subscription and duplicate checks, so it stays hidden even when no ad
        // is bound.
        binding.ivAdIcon.visibility = View.GONE

        if (SubscriptionStateHelper.isSubscribed()) return
        if (binding.adLayout.childCount > 0) return

        // nextNativeAd may return either ad kind. Any other value binds nothing, but the CTA step
        // and the reload below still run.
        when (val ad = WallpaperAdController.nextNativeAd()) {
            is NativeAd -> {
                nativeAd = ad
                adHolder = NativeAdHolder().apply {
                    bindNativeAd(binding.adLayout, NativeItem(ad))
                }
            }

            is LoadedAd -> {
                adHolder = NativeAdHolder().apply {
                    bindNativeAd(binding.adLayout, MaxNativeItem(ad))
                }
            }
        }
        runCatching {
            // The call sets the button label when the bound layout has an adCta view; runCatching
            // keeps any failure here from crashing the dialog.
            binding.adLayout.findViewById<TextView>(R.id.adCta)?.text = "APPLY"
        }
        // One ad has just been taken, so another is requested for the next dialog.
        WallpaperAdController.loadAd(requireActivity())
    }

    private fun handleSetAsResult(success: Boolean) {
        // The flag is cleared whatever the outcome, so a later, unrelated result cannot notify the
        // gravity service.
        if (pendingGravityReset) {
            if (success) {
                GravityWallpaperManager.notifyWallpaperChanged(requireContext().applicationContext)
            }
            pendingGravityReset = false
        }
        if (success) {
            viewModel.onSetSuccess(wallpaper)
        } else {
            viewModel.onSetFailed(wallpaper)
        }
        // A failure carries only set_as_result false. On success, the rate dialog takes precedence
        // over the success page, and neither is added if both are off.
        val result = bundleOf("set_as_result" to success)
        if (success) {
            if (viewModel.shouldShowRateDialog()) {
                result.putString("subsequent_page", "show_set_rate_dialog")
            } else if (showSuccessPage) {
                result.putString("subsequent_page", "show_set_wallpaper_success")
            }
        }
        setFragmentResult(ARG_REQUEST_SET_AS, result)
        // State loss is allowed because this can run straight from an activity result or observer
        // callback.
        dismissAllowingStateLoss()
    }

    /**
     * Converts a chooser result code into the shared success path. The toast is shown only when
     * the success page is off, since that page announces success itself. The outcome is then
     * reported as "ok" or "fail" with the target label "both".
     */
    private fun handleActivityResult(resultCode: Int) {
        val success = resultCode == Activity.RESULT_OK
        handleSetAsResult(success)
        if (success && !showSuccessPage) {
            Toast.makeText(
                requireContext().applicationContext, R.string.wallpaper_set_success_msg,
                Toast.LENGTH_SHORT
            ).show()
        }
        val result = if (success) "ok" else "fail"
        reportSetAsResult(wallpaper, viewModel.source, "both", result)
    }

    companion object {
        private const val ARG_ARGUMENTS = "arguments_args"
        /**
         * Public key that callers listen on with setFragmentResultListener; the arguments key
         * stays private.
         */
        const val ARG_REQUEST_SET_AS = "set_as_request"
    }

}
