/*
 * Bottom-sheet dialog that sets the wallpaper passed in its arguments and shows a native ad.
 * onViewCreated copies the arguments into the fragment-scoped viewModel, wires three buttons to
 * its home, lock and both setters, and observes its events. applyEvent starts
 * SetAsProgressCallback, and setEvent opens the system live-wallpaper picker. Both setResult and
 * the picker's result end in onSetFinished, which records and reports the outcome. The native ad
 * is cached on the activity-scoped viewModelShared, so it outlives this dialog; onStop marks it
 * stale and the next onStart drops it and loads a new one.
 */
package com.valvobex.wallpaper.ui.setas

import ads.AdRegistry
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import androidx.activity.result.contract.ActivityResultContracts
import app.wallpaper.WallpaperSettings
import com.kk.parallax.threed.wallpaper.ParallaxWallpaperService
import com.valvobex.animwallpaper.AnimWallpaperService
import com.valvobex.gwp.GravityWallpaperManager
import com.valvobex.gwp.GravityWallpaperService
import com.valvobex.videowallpaper.VideoWallpaperService
import com.valvobex.wallpaper.ValueHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseBottomSheetDialogFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import app.databinding.DialogWallpaperTpSetBinding
import app.databinding.NativeAdItemBinding
import com.valvobex.wallpaper.icon.viewmodel.WallpaperSetViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.detail.SetAsProgressCallback
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.util3.AppUtils.setDebouncedClickListener
import kotlinx.coroutines.launch
import maxad.LoadedAd
import views.setGone
import views.setVisible

class TpWallpaperSetFragment : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to this fragment and built by WallpaperSetAsVmFactory, whereas viewModelShared is
     * shared with the host activity and every fragment that asks for it there.
     */
    val viewModel: WallpaperSetAsViewModel by viewModels { WallpaperSetAsVmFactory() }
    private val viewModelShared: WallpaperSetViewModel by activityViewModels()
    private var wallpaper: Wallpaper? = null
    private var tabType = ""
    private val sourceTag = "tp_theme"
    private var subType: String = "wallpaper"
    var binding: DialogWallpaperTpSetBinding by autoCleared()
    /**
     * Set only by onStop and cleared by onStart. The first onStart after creation therefore never
     * reloads, since onViewCreated already loads or reuses the ad; only a return after a stop
     * does.
     */
    private var shouldReload = false

    /** "wallpaper", "lockscreen" or "both": stored by the tapped button, reported with the result. */
    var setType = ""

    /** The set actions and the ad flags both live on [viewModel]. */
    val setAsViewModel: WallpaperSetAsViewModel
        get() = viewModel
    /**
     * Returns the same instance as setAsViewModel, so ad flags and set actions share one state.
     */
    val adViewModel: WallpaperSetAsViewModel
        get() = viewModel

    /** Which live wallpaper the system picker was opened for (the setEvent action). */
    private var pickerAction = 0

    /** The system live-wallpaper picker; its result ends the set like a static set does. */
    private val livePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onLivePickerResult(result.resultCode == Activity.RESULT_OK)
    }

    /** A gravity wallpaper's engine reloads its elements and an animated one's config is saved on success. */
    private fun onLivePickerResult(success: Boolean) {
        // Any result code other than RESULT_OK, including a back press in the picker, arrives here
        // as false and skips both side effects. Example: pickerAction 5 with RESULT_OK notifies
        // GravityWallpaperManager, and pickerAction 6 saves WallpaperSettings instead.
        if (success && pickerAction == 5) {
            GravityWallpaperManager.notifyWallpaperChanged(requireContext().applicationContext)
        }
        if (success && pickerAction == 6) {
            WallpaperSettings.saveConfig(requireContext().applicationContext)
        }
        onSetFinished(SetAsResult(success, true))
    }

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogWallpaperTpSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the ad slot registered under the oid "WallpaperSetNative" before the view goes
        // away; if no slot has that oid, nothing happens.
        AdRegistry.slots.firstOrNull { it.oid == "WallpaperSetNative" }?.release()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Order matters: nativeAd is cleared and the old ad view removed before the new load
        // starts, so the layout never keeps showing the stopped ad.
        if (shouldReload) {
            shouldReload = false
            viewModelShared.nativeAd = null
            binding.adLayout.removeAllViews()
            viewModelShared.loadNativeAd()
        }
    }

    override fun onStop() {
        super.onStop()
        shouldReload = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent, non-draggable sheet that closes on an outside touch
        runCatching {
            // The sheet setup sits in runCatching because the cast can fail, and
            // BottomSheetBehavior.from throws when the parent is not a CoordinatorLayout child
            // with a BottomSheetBehavior.
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(parent)
            behavior.isDraggable = false
            dialog?.setCanceledOnTouchOutside(true)
        }
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Null when there are no arguments or nothing is stored under "arguments_type"; then
        // applyEvent does nothing and downloads receive null.
        wallpaper = arguments?.getParcelable("arguments_type")
        // When arguments is null the safe call yields null, and toString() turns it into the text
        // "null" rather than "".
        tabType = arguments?.getString("type_tab", "").toString()
        viewModel.sourceTag = sourceTag
        viewModel.wallpaper = wallpaper
        // Video, 4D, gravity and animated wallpapers all count as live here: for them groupSet is
        // hidden and the applied message says "Live wallpaper applied!".
        val isVideoWallpaper =
            wallpaper is VideoWallpaper || wallpaper is ParallaxWallpaper ||
                    wallpaper is GravityWallpaper || wallpaper is AnimWallpaper
        if (isVideoWallpaper){
            binding.groupSet.setGone()
        }else{
            binding.groupSet.setVisible()
        }

        binding.flagHome.setDebouncedClickListener(500L) {
            viewModel.settingHome()
        }
        binding.flagLock.setDebouncedClickListener(500L) {
            viewModel.settingLock()
        }

        binding.flagHomeLock.setDebouncedClickListener(500L) {
            viewModel.settingHomeAndLock()
        }

        // The property is copied into a local val because a mutable property cannot be smart-cast
        // after the null check. The pair's two values are passed on unchanged to
        // SetAsProgressCallback.
        viewModel.applyEvent.observe(viewLifecycleOwner, UnhandledEventObserver { pair ->
            val wallpaper = wallpaper
            if (wallpaper != null) {
                val shortcutTile = if (isVideoWallpaper){
                    "Live wallpaper applied!"
                }else{
                    "Wallpaper applied!"
                }
                SetAsProgressCallback.invoke(this@TpWallpaperSetFragment, wallpaper, subType,pair.first, pair.second, sourceTag, shortcutTile,false)
            }
        })

        viewModel.downloadEvent.observe(viewLifecycleOwner, UnhandledEventObserver { pair ->
            viewModel.download(wallpaper, pair.first, sourceTag)
        })

        // Both events end in showNativeAd; the second runs it in a coroutine on the fragment's
        // lifecycleScope, which is cancelled once the fragment is destroyed.
        viewModelShared.nativeAdEvent.observe(viewLifecycleOwner) {
            showNativeAd()
        }
        viewModelShared.showNativeAdEvent.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                showNativeAd()
            }
        }

        // An ad already cached on the shared viewModel, such as one loaded for an earlier dialog,
        // is marked ready instead of being fetched again.
        if (viewModelShared.nativeAd == null) {
            viewModelShared.loadNativeAd()
        } else {
            viewModelShared.nativeAdReady.setValue(true)
        }

        // The title may be null, in which case "name" is stored as null in the bundle.
        val b = Bundle()
        b.putString("name", wallpaper?.title)
        b.putString("tab", tabType)
        b.putString("sub_type", "wallpaper")
        ReportEvents.logEvent("theme_setpage", "show", b)
        // Runs last, after viewModel already holds the wallpaper and sourceTag.
        observeSetAs()
    }

    /** The set result, the live-wallpaper picker requests and the ad flags (TpWallpaperSetLambda kinds). */
    private fun observeSetAs() {
        // Anything that is not a ValueHolder is ignored, and a holder for which
        // getContentIfNotHandled returns null is skipped.
        viewModel.setResult.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? ValueHolder<SetAsResult>)?.getContentIfNotHandled()?.let { onSetFinished(it) }
        }
        viewModel.setEvent.observe(viewLifecycleOwner) { event ->
            @Suppress("UNCHECKED_CAST")
            (event as? ValueHolder<Int>)?.getContentIfNotHandled()?.let { openLivePicker(it) }
        }
        viewModel.nativeAdLoaded.observe(viewLifecycleOwner) { TpWallpaperSetLambda(this, 0).invoke(it) }
        viewModel.interstitialAdLoaded.observe(viewLifecycleOwner) { TpWallpaperSetLambda(this, 5).invoke(it) }
    }

    /** Opens the system picker for this app's live wallpaper service: 3 video, 4 4D, 5 gravity, 6 animated. */
    private fun openLivePicker(action: Int) {
        // Any action other than 3, 4 or 5 maps to AnimWallpaperService. Example: action 6 opens
        // the animated service and, on success, onLivePickerResult saves WallpaperSettings.
        val service = when (action) {
            3 -> VideoWallpaperService::class.java
            4 -> ParallaxWallpaperService::class.java
            5 -> GravityWallpaperService::class.java
            else -> AnimWallpaperService::class.java
        }
        // Stored before the picker launches because the result callback reads it to pick its side
        // effect.
        pickerAction = action
        // The app's service already being the live wallpaper counts as applied, without the picker.
        val active = runCatching {
            // Any exception thrown while reading the current live wallpaper makes active false, so
            // the picker is opened.
            val info = com.bumptech.glide.AppHelpers.currentLiveWallpaper(requireActivity())
            info != null && info.serviceName == service.name && info.packageName == requireContext().packageName
        }.getOrDefault(false)
        if (active) {
            onLivePickerResult(true)
            return
        }
        // EXTRA_LIVE_WALLPAPER_COMPONENT preselects this app's service in the system
        // change-live-wallpaper screen.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(requireContext().applicationContext, service))
        // launch throws when no activity handles the intent; that case is reported at once as a
        // failed set.
        val opened = runCatching { livePicker.launch(intent) }.isSuccess
        if (!opened) onSetFinished(SetAsResult(false, true))
    }

    /** Stores the set state, reports it and hands the result to TpWallpaperSetLambda kind 4. */
    private fun onSetFinished(result: SetAsResult) {
        val success = result.success
        // A failed picker launch, a cancelled picker and a failed static set all take the
        // cancelled path.
        if (success) viewModel.onWallpaperSetSuccessful(wallpaper) else viewModel.onWallpaperSetCancelled(wallpaper)
        ReportEvents.reportSetAsResult(wallpaper, sourceTag, setType, if (success) "ok" else "fail")
        TpWallpaperSetLambda(this, 4).invoke(result)
    }

    fun showNativeAd() {
        if (SubscriptionStateHelper.isSubscribed()) {
            binding.adLayout.setGone()
        }

        val nativeADs: Any? = viewModelShared.nativeAd
        // Handles a Google Mobile Ads NativeAd and a LoadedAd; a null ad or any other type changes
        // nothing.
        when (nativeADs) {
            is NativeAd -> {
                val viewGroup = binding.adLayout
                val nativeItem = NativeItem(nativeADs)
                val adBinding = NativeAdItemBinding.inflate(
                    LayoutInflater.from(viewGroup.context),
                    viewGroup,
                    false
                )
                val nativeAd = nativeItem.nativeAd
                val adView = adBinding.root
                val headline = adBinding.adHeadline
                // Headline, body, call-to-action and icon are registered on the NativeAdView
                // before setNativeAd, so that the ad SDK binds them as the ad's asset views.
                adView.headlineView = headline
                val body = adBinding.adBody
                adView.bodyView = body
                val callToAction = adBinding.adCallToAction
                adView.callToActionView = callToAction
                val icon = adBinding.adIcon
                adView.iconView = icon
                headline.text = nativeAd.headline
                // An asset the ad lacks hides its view. The call-to-action button shows "Apply"
                // rather than the ad's own text.
                if (nativeAd.body == null) {
                    body.visibility = View.GONE
                } else {
                    body.visibility = View.VISIBLE
                    body.text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    callToAction.visibility = View.GONE
                } else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = "Apply"
                }
                val adIcon = nativeAd.icon
                if (adIcon == null) {
                    icon.visibility = View.GONE
                } else {
                    icon.setImageDrawable(adIcon.drawable)
                    icon.visibility = View.VISIBLE
                }
                adView.setNativeAd(nativeAd)
                // Old views are removed first, so the layout holds only this ad view.
                viewGroup.removeAllViews()
                viewGroup.addView(adView)
            }

            is LoadedAd -> {
                val viewGroup = binding.adLayout
                val nativeItem = MaxNativeItem(nativeADs)
                val nativeAd = nativeItem.nativeAd
                nativeAd.adView.callToActionButton.text = "Apply"
                val nativeAdView = nativeAd.adView
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the ad view is detached from any previous container first.
                val parent = nativeAdView.parent
                if (parent is ViewGroup) {
                    parent.removeView(nativeAdView)
                }
                viewGroup.addView(nativeAdView)
                nativeAdView.visibility = View.VISIBLE
                viewGroup.visibility = View.VISIBLE
            }
        }
    }
}
