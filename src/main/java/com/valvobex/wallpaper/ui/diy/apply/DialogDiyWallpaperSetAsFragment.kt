/*
 * Dialog for applying a DIY wallpaper. It reads the wallpaper from the arguments, hands the user's
 * choice to the view model, and reacts to the view model's events. For video, gravity and parallax
 * wallpapers it either reports success at once, when the app's matching live wallpaper service is
 * already current, or opens the system live-wallpaper chooser through setAsLauncher, whose result
 * flows through handleResultCode into dismissWithResult. dismissWithResult sends the success or
 * fail event; the block given with btnClose dismisses without any event. It also fills a native ad
 * slot, binding at most one ad per view and only for unsubscribed users.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.valvobex.wallpaper.misc.util.autoCleared
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.google.android.exoplayer2.o_2
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.gwp.GravityWallpaperManager
import com.valvobex.videowallpaper.VideoWallpaperService
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.wallpaper.UnhandledEventObserver as EventObserver
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.databinding.DialogWallpaperSetAsBinding
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement.SetAsNative
import com.valvobex.wallpaper.misc.ad.NativeAdHolder
import com.valvobex.wallpaper.ui.base.BaseDialogFragment
import com.valvobex.wallpaper.ui.setas.SetAsResult
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.bumptech.glide.AppHelpers
import app.util.z_2
import views.gone
import views.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.f0_2
import kotlinx.coroutines.launch
import maxad.LoadedAd
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely

class DialogDiyWallpaperSetAsFragment : BaseDialogFragment() {

    private var binding: DialogWallpaperSetAsBinding by autoCleared()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // runs in onCreate rather than later.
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

    /**
     * The view model's wallpaper is filled from the arguments in onViewCreated before any button
     * can trigger applyWallpaper.
     */
    private val viewModel: DialogDiyWallpaperSetAsViewModel by viewModels()

    /**
     * Stays null if the arguments lack "arguments_args"; the null is still passed to the success
     * and fail events.
     */
    private var wallpaper: DiyWallpaper? = null

    /**
     * Track whether wallpaper change is pending, so the gravity engine is only notified when the wallpaper actually changes.
     */
    private var wallpaperChangePending = false

    /**
     * Registered as a field initializer because activity-result callers must be registered before
     * the fragment is created. Any result code other than RESULT_OK, including a cancelled
     * chooser, counts as failure.
     */
    private val setAsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleResultCode(result.resultCode)
        }

    private fun dismissWithResult(success: Boolean) {
        // Only the gravity path sets this flag. It is cleared on failure too, so a later dismissal
        // cannot notify the gravity engine for an earlier attempt.
        if (wallpaperChangePending) {
            if (success) {
                GravityWallpaperManager.notifyWallpaperChanged(requireContext().applicationContext)
            }
            wallpaperChangePending = false
        }

        if (success) {
            viewModel.sendSetWallpaperSuccessEvent(wallpaper)
        } else {
            viewModel.sendSetWallpaperFailEvent(wallpaper)
        }
        AppHelpers.dismissAllowingStateLoss(this)
    }

    /**
     * Example: the chooser returns RESULT_CANCELED (0), so isSuccess is false, the fail event is
     * sent and no toast is shown; RESULT_OK (-1) sends the success event and shows the success
     * toast.
     */
    private fun handleResultCode(resultCode: Int) {
        val isSuccess = resultCode == Activity.RESULT_OK
        dismissWithResult(isSuccess)
        if (isSuccess) {
            Toast.makeText(
                requireContext().applicationContext,
                R.string.wallpaper_set_success_msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Replaced each time loadNativeAd binds an ad; onDestroyView releases the ad objects it holds.
     */
    private var nativeAdHolder: NativeAdHolder? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps do not close the dialog, but the back key still does.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.window?.let {
            z_2.b0(it, 0)
        }
        // The key must match the one used when the fragment's arguments were built. A null
        // wallpaper is none of the three live types, so on API 24 and above it gets the wheel.
        wallpaper = arguments?.getParcelable("arguments_args")
        viewModel.wallpaper = wallpaper

        // True for every live wallpaper type, and for any wallpaper below API 24 (N), where the
        // platform has no separate lock screen target. On those versions a static DIY wallpaper
        // also gets the fixed group with no home or lock choice.
        val isVideoWallpaper = wallpaper is DiyVideoWallpaper ||
                wallpaper is DiyParallaxWallpaper ||
                wallpaper is DiyGravityWallpaper ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.N

        if (isVideoWallpaper) {
            binding.wheelWallpaperSetAs.gone()
            binding.groupWallpaperSetAs.visible()
        } else {
            binding.wheelWallpaperSetAs.visible()
            binding.groupWallpaperSetAs.gone()
            // The order is part of the contract with applyWallpaper: index 0 is both, 1 is home
            // wallpaper and 2 is lock screen. Reordering this list changes what gets applied.
            // Position 1 is preselected.
            binding.wheelWallpaperSetAs.setData(
                listOf(
                    getString(R.string.set_as_both),
                    getString(R.string.set_as_wallpaper),
                    getString(R.string.set_as_screenlock)
                )
            )
            binding.wheelWallpaperSetAs.setSelectedItemPosition(1, false)
        }

        f0_2.W(binding.btnClose) {
            AppHelpers.dismissAllowingStateLoss(this)
        }
        f0_2.W(binding.btnSet) {
            // isVideoWallpaper is captured once at view creation. currentItem is passed even when
            // the wheel is hidden.
            viewModel.applyWallpaper(isVideoWallpaper, binding.wheelWallpaperSetAs.currentItem)
        }

        // The current live wallpaper counts as already applied only when both the package and the
        // service class name match VideoWallpaperService. Any exception during the lookup is
        // treated as "not set", so the chooser opens instead.
        viewModel.setVideoResult.observe(viewLifecycleOwner, EventObserver<Unit> {
            val activity = requireActivity()
            val serviceSet = try {
                val info = AppHelpers.currentLiveWallpaper(activity)
                info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, VideoWallpaperService::class.qualifiedName)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (serviceSet) {
                handleResultCode(Activity.RESULT_OK)
                return@EventObserver
            }
            // The action and extra name this app's service component for the system live-wallpaper
            // chooser; its result returns through setAsLauncher to handleResultCode.
            val intent = o_2.c(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    requireContext().applicationContext,
                    VideoWallpaperService::class.java
                )
            )
            setAsLauncher.launchSafely(intent)
        })
        // Same check as the video path, except this path raises wallpaperChangePending so that
        // dismissWithResult can notify the gravity engine.
        viewModel.setGravityResult.observe(viewLifecycleOwner, EventObserver<Unit> {
            val activity = requireActivity()
            val serviceSet = try {
                val info = AppHelpers.currentLiveWallpaper(activity)
                info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, GravityWallpaperService::class.qualifiedName)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (serviceSet) {
                // Set before handleResultCode so that dismissWithResult sees it and notifies
                // the gravity engine even though no picker was shown.
                wallpaperChangePending = true
                handleResultCode(Activity.RESULT_OK)
                return@EventObserver
            }
            val intent = o_2.c(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    requireContext().applicationContext,
                    GravityWallpaperService::class.java
                )
            )
            setAsLauncher.launchSafely(intent)
            // Set after launching; the activity result arrives later, so dismissWithResult sees
            // the flag and notifies only on RESULT_OK.
            wallpaperChangePending = true
        })
        // Same flow as the video path; the gravity flag is not involved.
        viewModel.setParallaxResult.observe(viewLifecycleOwner, EventObserver<Unit> {
            val activity = requireActivity()
            val serviceSet = try {
                val info = AppHelpers.currentLiveWallpaper(activity)
                info != null && TextUtils.equals(info.packageName, activity.packageName) &&
                        TextUtils.equals(info.serviceName, ParallaxWallpaperService::class.qualifiedName)
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
            if (serviceSet) {
                handleResultCode(Activity.RESULT_OK)
                return@EventObserver
            }
            val intent = o_2.c(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(
                    requireContext().applicationContext,
                    ParallaxWallpaperService::class.java
                )
            )
            setAsLauncher.launchSafely(intent)
        })
        // Lets the view model request an ad bind; the guards in loadNativeAd keep a second call
        // from binding twice.
        viewModel.loadAdEvent.observe(viewLifecycleOwner, EventObserver<Unit> {
            loadNativeAd()
        })
        // Handles outcomes the view model completes itself. Unlike handleResultCode, this can show
        // an error toast, and only when showToast is set. It also hides the loading view.
        viewModel.setAsResult.observe(viewLifecycleOwner, EventObserver<SetAsResult> {
            dismissWithResult(it.success)
            if (it.showToast) {
                Toast.makeText(
                    context,
                    if (it.success) {
                        R.string.wallpaper_set_success_msg
                    } else {
                        R.string.wallpaper_set_error_msg
                    },
                    Toast.LENGTH_SHORT
                ).show()
            }
            binding.loadingView.visibility = View.GONE
        })

        // If dismissal has already begun, the ad setup is skipped. Subscribers get the ad
        // container hidden. Otherwise a cached ad is bound now, or a load listener is registered
        // before requesting a load, so the listener is in place when the ad arrives.
        lifecycleScope.launch(Dispatchers.Main) {
            if (isRemoving) {
                return@launch
            }
            if (SubscriptionStateHelper.isSubscribed()) {
                binding.adContainer.visibility = View.GONE
            } else {
                if (binding.adLayout.childCount <= 0) {
                    val adLoader = SetAsNative
                    if (adLoader.hasAd()) {
                        loadNativeAd()
                    } else {
                        adLoader.addOnLoadListener(this@DialogDiyWallpaperSetAsFragment::loadNativeAd)
                        adLoader.loadAd(requireActivity())
                    }
                }
            }
        }
    }

    /**
     * Releases the native ad objects of the bound ad before the view is torn down.
     */
    override fun onDestroyView() {
        nativeAdHolder?.maxNativeItem?.nativeAd?.destroy()
        nativeAdHolder?.nativeItem?.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Requests another load on every resume, so the placement can have an ad ready for the
        // next bind.
        SetAsNative.loadAd(requireActivity())
    }

    /**
     * The guards run in order: ivAdIcon is hidden even when a subscription then stops the bind.
     * When the fragment is below STARTED, the call returns without binding, and a later call from
     * the listener or from loadAdEvent can bind.
     */
    private fun loadNativeAd() {
        // A callback that arrives after the view was destroyed has nothing to bind to.
        if (view == null) {
            return
        }
        binding.ivAdIcon.visibility = View.GONE
        if (SubscriptionStateHelper.isSubscribed()) {
            return
        }
        if (binding.adLayout.childCount > 0) {
            return
        }
        val curState = lifecycle.currentState
        if (!curState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // The binding is chosen by runtime type: a Google NativeAd is wrapped in NativeItem and a
        // LoadedAd in MaxNativeItem. Anything else, including null, leaves the layout empty and
        // keeps the previous holder.
        when (val item = SetAsNative.getAd()) {
            is NativeAd -> {
                nativeAdHolder = NativeAdHolder().apply {
                    bindNativeAd(binding.adLayout, NativeItem(item))
                }
            }

            is LoadedAd -> {
                nativeAdHolder = NativeAdHolder().apply {
                    bindNativeAd(binding.adLayout, MaxNativeItem(item))
                }
            }

            else -> {

            }
        }
        // runCatching keeps a failure here from escaping. When no adCta view exists, findViewById
        // returns null and the safe call skips the text.
        binding.adLayout.runCatching {
            val ctaText = findViewById<TextView>(R.id.adCta)
            ctaText?.text = "APPLY"
        }
        // The ad just taken from the placement is replaced by requesting the next one.
        SetAsNative.loadAd(requireActivity())
    }
}
