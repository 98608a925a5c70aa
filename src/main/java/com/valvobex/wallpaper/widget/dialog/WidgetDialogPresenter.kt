/*
 * Holds the state of a widget dialog (its binding, ad holder, loading dialog and widget info) and
 * runs the dialog's actions against that state. refreshWeather shows the progress bar, then either
 * asks the fused location client for a position or goes straight to the repository's stored
 * weather, and every path ends in one WeatherLoadCallback. pinWidget adds the widget to the
 * library in all three sizes, then tries to pin the size shown in the pager, with a guide screen
 * as fallback. showAd and dismissAd both act on adHolder.
 */
package com.valvobex.wallpaper.widget.dialog

import maxad.LoadedAd
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.valvobex.wallpaper.icon.ui.GuideWidgetActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.icon.viewmodel.WidgetChoiceViewModel
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.widget.fragment.ThemeDetailWidgetFragment
import com.valvobex.wallpaper.widget.manager.WeatherRepository
import com.valvobex.wallpaper.widget.manager.EmptyCancellationToken
import com.valvobex.wallpaper.widget.manager.LocationResultHandler
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import app.databinding.NativeAdItemBinding
import dialogbinding.WidgetDialogBinding
import wallpaper.dialog.LoadingDialogFragment
import app.util4.AppUtils

class WidgetDialogPresenter(
    val weatherRepository: WeatherRepository
) {
    var adHolder: WidgetChoiceViewModel? = null
    var loadingDialog: LoadingDialogFragment? = null
    var widgetInfo: WidgetInfo? = null
    var requestTime = 0L
    var themeFragment: ThemeDetailWidgetFragment? = null
    var binding: WidgetDialogBinding? = null
    var items = arrayListOf<androidx.fragment.app.Fragment>()
    var title = ""
    var subtitle = ""

    fun refreshWeather(
        activity: FragmentActivity,
        widgetInfo: WidgetInfo,
        from: String
    ) {

        // The visible progress bar serves as the in-flight flag: a second call while it shows
        // returns at once, so repeated taps during a load cannot start parallel location requests.
        if (binding?.progressLayout?.progressBar?.isVisible == true) {
            return
        }

        // With location off, only the rationale prompt is shown and the progress bar stays hidden,
        // so the user can try again after turning location on.
        if (!weatherRepository.isLocationEnabled(activity)) {
            val requestText = activity.getString(R.string.require_access)
            AppUtils.showPermissionRationaleWithClick(
                activity,
                requestText,
                PermissionRequestAction(activity)
            )
            return
        }

        this.binding?.progressLayout?.progressBar?.isVisible = true
        this.binding?.progressLayout?.label?.text = ""

        // One callback instance serves the location, failure, fallback and exception paths, so the
        // result is handled the same way whichever source produced it.
        val callback = WeatherLoadCallback(
            this,
            activity,
            widgetInfo,
            from
        )

        try {
            // When checkUpdate(false) returns false, no location is requested and the stored
            // weather goes to the callback synchronously.
            if (weatherRepository.checkUpdate(false)) {
                val locationResultCallback = LocationResultHandler(weatherRepository) { callback(it) }
                LocationServices.getFusedLocationProviderClient(AppContextHolder.appContext())
                    .getCurrentLocation(
                        Priority.PRIORITY_LOW_POWER,
                        EmptyCancellationToken()
                    )
                    .addOnSuccessListener { location -> locationResultCallback(location) }
                    .addOnFailureListener {
                        // A failed location request still completes the flow, using the stored
                        // weather instead of a new fetch.
                        callback(weatherRepository.getWeather())
                    }
            } else {
                callback(weatherRepository.getWeather())
            }
        } catch (ignore: Exception) {
            // Any exception thrown while checking or starting the request ends the same way as a
            // failed location request.
            callback(weatherRepository.getWeather())
        }
    }

    fun pinWidget(
        activity: FragmentActivity,
        widgetInfo: WidgetInfo,
        from: String
    ) {
        // Without a binding the pager position defaults to 0, and WidgetManager.getWidgetSize maps
        // that position to the size to pin.
        val position = binding?.viewPager?.currentItem ?: 0
        val size = WidgetManager.getWidgetSize(position)

        // All three sizes are added whatever size is being pinned; the paired number is passed as
        // the week argument, 24 for SMALL and 28 for MEDIUM and LARGE.
        listOf(
            WidgetSize.SMALL to 24,
            WidgetSize.MEDIUM to 28,
            WidgetSize.LARGE to 28
        ).forEach { (size, week) ->
            WidgetManager.addWidgetToLibrary(size, widgetInfo, week)
        }

        val lowercaseBrand = Build.MANUFACTURER.lowercase()

        // Below Android O (API 26) the platform has no pin-request API, and these two brands also
        // skip it and go straight to the guide screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            "xiaomi" == lowercaseBrand || "vivo" == lowercaseBrand
        ) {
            GuideWidgetActivity.start(activity)
            return
        }

        // When requestPinWidget returns false, the guide screen opens as well; when it returns
        // true, nothing else happens here.
        if (!WidgetManager.requestPinWidget(activity, size, widgetInfo)) {
            GuideWidgetActivity.start(activity)
        }
    }

    /**
     * widgetInfo is cleared first; if dismiss throws, the exception is swallowed and adHolder and
     * loadingDialog keep their values.
     */
    fun dismissAd() {
        try {
            val loadedAd = adHolder?.loadedAd
            if (loadedAd is LoadedAd || loadedAd is NativeAd) {
            }
            widgetInfo = null
            loadingDialog?.dismiss()
            adHolder = null
            loadingDialog = null
        } catch (ignore: Exception) {
        }
    }

    fun updateStatusText(selectedPosition: Int) {
        val statusTextView = binding?.statusText as? TextView ?: return
        val context = statusTextView.context

        // Position 0 maps to the standard title, 1 to elite and 2 to advanced; any other value,
        // such as -1, falls back to standard.
        statusTextView.text = when (selectedPosition) {
            2 -> context.getString(R.string.tp_theme_vip_advanced_title)
            1 -> context.getString(R.string.tp_theme_vip_elite_title)
            0 -> context.getString(R.string.tp_theme_vip_standard_title)
            else -> context.getString(R.string.tp_theme_vip_standard_title)
        }
    }

    fun showAd() {
        // Only a NativeAd or a LoadedAd is rendered; a null holder, a null ad or any other type
        // leaves the container untouched.
        val loadedAd = adHolder?.loadedAd
        when (loadedAd) {
            is NativeAd -> {
                binding?.adContainer?.let { container ->
                    val nativeItem = NativeItem(loadedAd)
                    val binding =
                        NativeAdItemBinding.inflate(LayoutInflater.from(container.context), container)
                    val nativeAd = nativeItem.nativeAd
                    // The root is a NativeAdView; the headline, body, call-to-action and icon
                    // views are registered before setNativeAd, so the SDK knows which view shows
                    // which asset.
                    val nativeAdView = binding.root
                    nativeAdView.headlineView = binding.headline
                    nativeAdView.bodyView = binding.body
                    nativeAdView.callToActionView = binding.cta
                    nativeAdView.iconView = binding.icon

                    (nativeAdView.headlineView as TextView).text = nativeAd.headline

                    if (nativeAd.body == null) {
                        nativeAdView.bodyView?.isGone = true
                    } else {
                        nativeAdView.bodyView?.isVisible = true
                        (nativeAdView.bodyView as TextView).text = nativeAd.body
                    }

                    // The ad's own call-to-action text is replaced by a fixed "GO", and a pulse
                    // animation starts on the button right away.
                    nativeAdView.callToActionView?.isVisible = true
                    (nativeAdView.callToActionView as AppCompatButton).text = "GO"
                    WallpaperUtils.createPulseAnimator(nativeAdView.callToActionView as AppCompatButton).start()

                    if (nativeAd.icon == null) {
                        nativeAdView.iconView?.isGone = true
                    } else {
                        (nativeAdView.iconView as AppCompatImageView).setImageDrawable(nativeAd.icon?.drawable)
                        nativeAdView.iconView?.isVisible = true
                    }

                    nativeAdView.setNativeAd(nativeAd)
                    // Clearing the container first means a repeat call replaces the earlier ad
                    // view instead of stacking another one.
                    container.removeAllViews()
                    container.addView(nativeAdView)
                    container.isVisible = true
                }
            }

            is LoadedAd -> {
                binding?.adContainer?.let { container ->
                    val nb = MaxNativeItem(loadedAd)
                    val nativeAd = nb.nativeAd
                    nativeAd.adView.callToActionButton.text = "GO"
                    WallpaperUtils.createPulseAnimator(nativeAd.adView.callToActionButton).start()

                    // The ad view may still be attached from an earlier call; ViewGroup.addView
                    // throws IllegalStateException for a child that already has a parent, so it is
                    // detached first.
                    val parent = nativeAd.adView.parent
                    if (parent is ViewGroup) {
                        parent.removeView(nativeAd.adView)
                    }

                    container.addView(nativeAd.adView)
                    nativeAd.adView.isVisible = true
                    container.isVisible = true
                }
            }
        }
    }

}
