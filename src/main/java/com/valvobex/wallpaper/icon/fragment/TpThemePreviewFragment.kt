/*
 * Shows one theme as a full-screen dialog preview, taking its data from the fragment arguments,
 * with a native ad area for users who are not subscribed. onCreateView builds the binding, and
 * onViewCreated then reads the arguments, logs a show event, loads the thumbnail and wires the
 * buttons and a fragment-result listener. onResume either shows the ThemePreviewPopNative ad at
 * once or starts loading it, and adLoading stops a second load until showAd clears the flag.
 * onDestroyView releases the matching AdRegistry slot, and releaseResources drops the ad cached in
 * the activity-scoped view model.
 */
package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.base.KeepScreenOnFragment
import com.bumptech.glide.Glide
import com.valvobex.view.RatioImageView
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewThemeViewModel
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.DialogTpThemePreviewBinding
import views.ViewVisibility
import logging.LoggerUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import util.ViewBindings

class TpThemePreviewFragment : KeepScreenOnFragment() {

    companion object

    /**
     * Set in onResume when a load starts and cleared only by showAd, so each resume during a
     * pending load skips starting another one.
     */
    var adLoading = false
    /**
     * Read from the "wallpaper" argument in onViewCreated; stays null when that argument is
     * missing.
     */
    var theme: Theme? = null
    var binding: DialogTpThemePreviewBinding by autoCleared()
        private set
    /**
     * Replaced in onViewCreated and sent as the "tab" value of the show event.
     */
    var typeTab = ""
    private val viewModel: ThemeBottomPreviewThemeViewModel by activityViewModels()

    /** The binding; only valid while the view exists. */
    fun requireBinding(): DialogTpThemePreviewBinding = binding

    /**
     * The view model is shared with the activity, so clearing loadedAd here also clears it for
     * other fragments of that activity; the fragment is then passed to
     * AppHelpers.dismissAllowingStateLoss.
     */
    fun releaseResources() {
        viewModel.loadedAd = null
        com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(this)
    }

    /**
     * Needs a live view, since it uses binding and viewLifecycleOwner, so it is only valid between
     * onCreateView and onDestroyView.
     */
    fun showAd() {
        ViewVisibility.setVisible(binding.adLayout)
        val nativeAdPlacement = NativeAdPlacement.ThemePreviewPopNative
        val lifecycle = viewLifecycleOwner.lifecycle
        nativeAdPlacement.show(binding.adLayout, lifecycle)
        adLoading = false
        nativeAdPlacement.markShown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(2, R.style.comm_dialog_full_screen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_tp_theme_preview, container, false)
        // Every required child view is looked up; the first missing one is reported by its ID
        var id = 2131361897
        val adLayout = ViewBindings.findChildViewById(2131361897, view) as CardView?
        if (adLayout != null) {
            id = 2131361982
            // This view and the Space and CardView checked below only have to exist; they are not
            // passed to the binding.
            if (ViewBindings.findChildViewById(2131361982, view) as CardView? != null) {
                id = 2131361985
                val topShade = ViewBindings.findChildViewById<View>(2131361985, view)
                if (topShade != null) {
                    id = 2131362046
                    if (ViewBindings.findChildViewById(2131362046, view) as Space? != null) {
                        id = 2131362082
                        if (ViewBindings.findChildViewById(2131362082, view) as CardView? != null) {
                            id = 2131362621
                            val secondaryButton = ViewBindings.findChildViewById(2131362621, view) as AppCompatImageView?
                            if (secondaryButton != null) {
                                id = 2131362634
                                val primaryButton = ViewBindings.findChildViewById(2131362634, view) as AppCompatImageView?
                                if (primaryButton != null) {
                                    id = 2131362647
                                    val previewBackground = ViewBindings.findChildViewById(2131362647, view) as RatioImageView?
                                    if (previewBackground != null) {
                                        id = 2131362648
                                        val previewImage = ViewBindings.findChildViewById(2131362648, view) as RatioImageView?
                                        if (previewImage != null) {
                                            id = 2131362650
                                            val bottomShade = ViewBindings.findChildViewById<View>(2131362650, view)
                                            if (bottomShade != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // root is cast to ConstraintLayout, so a different
                                                // root type throws ClassCastException instead of the
                                                // NullPointerException below.
                                                binding = DialogTpThemePreviewBinding(
                                                    view as ConstraintLayout, adLayout, topShade, secondaryButton,
                                                    primaryButton, previewBackground, previewImage, bottomShade
                                                )
                                                return binding.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last lookup attempted, so the message names the first missing view, e.g.
        // the bottom shade when every earlier view was found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Only the first slot whose oid matches is released; when there is none the safe call does
        // nothing.
        AdRegistry.slots.firstOrNull { it.oid == "ThemePreviewPopNative" }?.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Loads are skipped for subscribers, while the fragment is being removed, and while an
        // earlier load is still pending.
        if (!SubscriptionStateHelper.isSubscribed() && !isRemoving && !adLoading) {
            val nativeAdPlacement = NativeAdPlacement.ThemePreviewPopNative
            // A ready ad is shown at once, and the return skips the load below.
            if (nativeAdPlacement.isReady()) {
                showAd()
                return
            }
            // The ad container is made visible before the load finishes, so its space is already
            // reserved while loading.
            adLoading = true
            ViewVisibility.setVisible(binding.adLayout)
            nativeAdPlacement.setLoadListener(FragmentAdListener(this, 6))
            nativeAdPlacement.load(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        dialog?.window?.let { app.util.z_2.b0(it, 0) }
        dialog?.setOnKeyListener(BackKeyListener(this, 1))
        // theme stays null when the arguments or the "wallpaper" entry are missing.
        theme = arguments?.getParcelable<Theme>("wallpaper")
        // With no "type_tab" argument, toString on the null String? gives the text "null", not the
        // empty default.
        typeTab = arguments?.getString("type_tab").toString()
        // Execution continues after this call, so the event below logs a null name and Glide
        // receives a null URL.
        if (theme == null) {
            releaseResources()
        }
        val bundle = Bundle()
        bundle.putString("name", theme?.title)
        bundle.putString("tab", typeTab)
        ReportEvents.logLayoutItemWithExtra("theme_previewpage", "show", bundle)
        // On a low-memory device the thumbnail is loaded with no cross-fade and skips the memory
        // cache; on other devices it cross-fades and may be cached.
        val lowEndDevice = ViewBindings.isLowMemoryDevice(requireContext())
        val transitionOptions: DrawableTransitionOptions = if (lowEndDevice) {
            DrawableTransition.withNoTransition()
        } else {
            DrawableTransition.withCrossFade()
        }
        Glide.with(requireContext())
            .load(theme?.thumbUrl)
            .placeholder(R.color.black)
            .transition(transitionOptions)
            .skipMemoryCache(lowEndDevice)
            .listener(GlideLoadListener(this, 1))
            .into(binding.previewImage)
        binding.primaryButton.setOnClickListener(ThemePreviewClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(ThemePreviewClickListener(this, 1))
        // The listener is registered with this fragment as lifecycle owner, so results for
        // "theme_download_request_code" arrive only while it is at least started.
        childFragmentManager.setFragmentResultListener("theme_download_request_code", this, ThemeResultListener(this, 3))
        LoggerUtils.logEvent("theme_pic_click")
        // Each of these two placements is loaded only when it is not already ready, so creating
        // the view again does not reload an ad that is ready.
        val preloadPrimary = NativeAdPlacement.ThemeBottomPreviewPop
        if (!preloadPrimary.isReady()) {
            preloadPrimary.load(requireActivity())
        }
        val preloadSecondary = NativeAdPlacement.ThemeBottomPreviewPopTheme
        if (!preloadSecondary.isReady()) {
            preloadSecondary.load(requireActivity())
        }
    }
}
