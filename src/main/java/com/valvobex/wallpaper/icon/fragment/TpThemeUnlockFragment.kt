/*
 * Bottom sheet that offers to unlock a theme's icons, widgets or wallpaper, either through an ad
 * button or a VIP button, both handled by ThemeUnlockClickListener. onViewCreated reads the type,
 * theme and tab arguments, logs a show event, loads the theme's saved progress counts into the
 * activity-scoped SettingsViewModel and keeps the subtitle in step with unlockEvent. The loaded ad
 * is stored in the activity-scoped ThemeUnlockViewModel, so it outlives this sheet. When
 * iconViewModel.result emits true, loadNativeAd places that ad in adContainer. The lifecycle
 * callbacks refresh the ad after a stop, close the sheet for remove-ads subscribers and release
 * the native ad slot on destroy.
 */
package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseBottomSheetDialogFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import app.databinding.NativeAdItemBinding
import com.valvobex.wallpaper.databinding.TpThemeUnlockBinding
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.SettingsViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemeUnlockViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.launch
import maxad.LoadedAd
import app.utils.SPUtils
import androidx.lifecycle.MutableLiveData

class TpThemeUnlockFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /** The unlock sheet for [theme]'s [type] ("icon", "widget" or "wallpaper") opened from [tab]. */
        @JvmStatic
        fun newThemeUnlockFragment(theme: Theme?, type: String?, tab: String?): TpThemeUnlockFragment =
            ShortcutHelper.newThemeUnlockFragment(theme, type, tab)
    }

    /**
     * Read from the "theme_wallpaper" argument. When it is null, the title and subtitle keep their
     * layout text and no counts are loaded.
     */
    var theme: Theme? = null
    private var previewTitle: String? = null
    lateinit var type: String

    private var binding: TpThemeUnlockBinding by autoCleared()

    val iconViewModel: SettingsViewModel by activityViewModels()

    val themeViewModel: ThemeUnlockViewModel by activityViewModels()

    /**
     * Set in onStop and read in onStart. This tells a return to the screen apart from the first
     * start, which leaves the ad alone.
     */
    private var isPaused = false

    /**
     * Because of the toString() call in onViewCreated, a missing "type_tab" argument becomes the
     * text "null", not an empty string.
     */
    var tab: String = ""

    /** Unlock key of the rewarded part ("widget": theme key, "icon": icon set key, "wallpaper": image url). */
    var url: String = ""

    /** The binding under the name the unlock callbacks use. */
    val binding10: TpThemeUnlockBinding
        get() = binding

    /** Rewarded-ad listener of the watch-ad button (UnlockAdCallback reward flow). */
    val rewardListener = UnlockAdCallback(this, 1)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TpThemeUnlockBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Coming back after being stopped: drop the old ad and load a fresh one
        if (isPaused) {
            // loadedAd is cleared and the container emptied before checkUnlockState. Until a new
            // ad is stored, loadNativeAd matches neither branch and leaves the old ad off screen.
            isPaused = false
            themeViewModel.loadedAd = null
            binding.adContainer.removeAllViews()
            themeViewModel.checkUnlockState()
        }
    }

    /**
     * The callback turns itself off before forwarding the press, so the dispatcher passes the
     * press to the next handler instead of calling this one again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        isPaused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If any step throws, the rest of the block is skipped without an error. For example, if
        // the parent is not a View, none of the argument reads below run.
        runCatching {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            // With dragging off, a swipe cannot close the sheet. The close button, a tap outside
            // and back still can.
            BottomSheetBehavior.from(parent).isDraggable = false
            dialog?.setCanceledOnTouchOutside(true)
            // A missing "arguments_type" becomes the text "null", which matches none of the when
            // branches below.
            type = arguments?.getString("arguments_type").toString()
            theme = arguments?.getParcelable("theme_wallpaper")
            tab = arguments?.getString("type_tab").toString()
        }
        ReportEvents.logLayoutItemWithExtra(
            "theme_unlockpage", "show", bundleOf(
                "name" to theme?.title,
                "tab" to tab,
                "sub_type" to type
            )
        )
        theme?.let {
            val key = it.key
            iconViewModel.keyword = key
            // Progress is read from keys made of the theme key plus a suffix. For key "neon", the
            // icon count comes from "neonicon" and the widget count from "neonwidget". The keyword
            // was set to the key on the previous line, so both reads use the same prefix.
            iconViewModel.selectedIndex = SPUtils.getInt(key + "icon")
            iconViewModel.retryCount = SPUtils.getInt(iconViewModel.keyword + "widget")
            when (type) {
                "widget" -> {
                    binding.title.text = getString(R.string.unlock_widgets)
                    // With retryCount 2 this shows "( 2/" followed by maxItems and ")".
                    binding.subtitle.text =
                        "( ${iconViewModel.retryCount}/${iconViewModel.maxItems})"
                }
                "icon" -> {
                    binding.title.text = getString(R.string.unlock_icons)
                    binding.subtitle.text =
                        "( ${iconViewModel.selectedIndex}/${iconViewModel.maxItems})"
                }
                "wallpaper" -> {
                    binding.title.text = getString(R.string.unlock_wallpaper)
                    binding.subtitle.text = getString(R.string.preview_wallpaper_unlocked_desc)
                }
            }
        }
        binding.iconTab.setOnClickListener {
            binding.iconTab.setBackgroundResource(R.drawable.bg_tab_border)
            binding.widgetTab.setBackgroundResource(R.drawable.bg_tab_border_transparent)
        }
        binding.widgetTab.setOnClickListener {
            binding.iconTab.setBackgroundResource(R.drawable.bg_tab_border_transparent)
            binding.widgetTab.setBackgroundResource(R.drawable.bg_tab_border)
        }
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.unlockAd.setOnClickListener(ThemeUnlockClickListener(this, 0))
        binding.vipButton.setOnClickListener(ThemeUnlockClickListener(this, 1))
        // Each reward posts the new count for the unlocked part; the progress line follows it.
        iconViewModel.unlockEvent.observe(viewLifecycleOwner) { event ->
            val count = (event as? ValueHolder<*>)?.value as? Int ?: return@observe
            // The wallpaper subtitle is descriptive text, not a count, so it is not overwritten.
            if (type == "icon" || type == "widget") {
                binding.subtitle.text = "( $count/${iconViewModel.maxItems})"
            }
        }
        themeViewModel.promptStateLive.observe(this) {
        }
        themeViewModel.unlockedStateLive.observe(this) {
        }
        // Reuse an already loaded ad, otherwise start loading one
        if (themeViewModel.loadedAd == null) {
            themeViewModel.checkUnlockState()
        } else {
            // An ad kept from an earlier showing is reused by marking the unlocked state, without
            // calling checkUnlockState again.
            themeViewModel.unlockedState.value = true
        }
        // The cast assumes result is a MutableLiveData of ValueHolder<Boolean>.
        // UnhandledEventObserver passes the unwrapped Boolean, and only true starts loadNativeAd
        // in lifecycleScope.
        @Suppress("UNCHECKED_CAST") (iconViewModel.result as MutableLiveData<ValueHolder<Boolean>>).observe(this, UnhandledEventObserver {
            if (it) {
                lifecycleScope.launch {
                    loadNativeAd()
                }
            }
        })
    }

    /**
     * Chooses the branch by the runtime type of themeViewModel.loadedAd. For null or any other
     * type, the container is left untouched.
     */
    fun loadNativeAd() {
        val loadedAd = themeViewModel.loadedAd
        if (loadedAd is NativeAd) {
            val adContainer = binding.adContainer

            // Thiết lập Native Ad đơn giản
            val nativeItem = NativeItem(loadedAd)
            val nativeAdItemBinding =
                NativeAdItemBinding.inflate(LayoutInflater.from(adContainer.context), adContainer)
            val nativeAd = nativeItem.nativeAd
            val adView = nativeAdItemBinding.root

            // Thiết lập các view cơ bản
            adView.headlineView = nativeAdItemBinding.headline
            adView.bodyView = nativeAdItemBinding.body
            adView.callToActionView = nativeAdItemBinding.callToAction
            adView.iconView = nativeAdItemBinding.icon

            // Hiển thị nội dung
            nativeAdItemBinding.headline.text = nativeAd.headline
            // When the ad has no body, the body view is hidden rather than left as an empty line.
            nativeAd.body?.let {
                nativeAdItemBinding.body.visibility = View.VISIBLE
                nativeAdItemBinding.body.text = it
            } ?: run {
                nativeAdItemBinding.body.visibility = View.GONE
            }

            nativeAdItemBinding.callToAction.visibility = View.VISIBLE
            // The button text is fixed to "APPLY" whatever call to action the ad supplies.
            nativeAdItemBinding.callToAction.text = "APPLY"

            // With no icon in the ad, the icon view keeps the visibility set in its layout.
            nativeAd.icon?.let {
                nativeAdItemBinding.icon.setImageDrawable(it.drawable)
                nativeAdItemBinding.icon.visibility = View.VISIBLE
            }

            // Asset views are assigned before setNativeAd, so the ad is registered with the
            // headline, body, button and icon in place.
            adView.setNativeAd(nativeAd)

            // Thêm vào container
            adContainer.removeAllViews()
            adContainer.addView(adView)
            adContainer.visibility = View.VISIBLE
        } else if (loadedAd is LoadedAd) {
            val adContainer = binding.adContainer

            // Thiết lập Native Ad đơn giản
            val nativeItem = MaxNativeItem(loadedAd)
            val nativeAd = nativeItem.nativeAd

            nativeAd.adView.callToActionButton.text = "APPLY"
            val adView = nativeAd.adView
            // A View can have only one parent. An ad view still attached from an earlier showing
            // must be detached, or addView would throw IllegalStateException.
            val parentView = adView.parent
            if (parentView is ViewGroup) {
                parentView.removeView(adView)
            }
            adContainer.addView(adView)
            adView.visibility = View.VISIBLE
            adContainer.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Releases the ad slot whose oid is "ThemeUnlockNative". If no slot has that oid, nothing
        // happens.
        AdRegistry.slots.find { it.oid == "ThemeUnlockNative" }?.release()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so a remove-ads subscription that became active while
        // the sheet was in the background closes it.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            dismissAllowingStateLoss()
        }
    }
}
