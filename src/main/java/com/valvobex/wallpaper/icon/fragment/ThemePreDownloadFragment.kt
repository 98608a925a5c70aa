/*
 * Bottom sheet shown before a theme download that displays a native ad and tells its parent when
 * to continue. It reads a ThemeWallpaper from its arguments, logs a show event, and posts an empty
 * fragment result under "theme_download_request_code" when the title is tapped, when the
 * fragment's own view model emits an event, or when onDownloadComplete is called. The ad state
 * lives in the activity-scoped ThemeBottomPreviewViewModel: its visible LiveData switches the ad
 * and progress views, and adLoaded triggers rendering. After the sheet is stopped and restarted,
 * the cached ad is dropped and a new one is requested.
 */
package com.valvobex.wallpaper.icon.fragment

import ads.AdRegistry
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseBottomSheetDialogFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.ThemeWallpaper
import com.valvobex.wallpaper.databinding.DialogPreDownloadBinding
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemePreDownloadViewModel
import com.valvobex.wallpaper.misc.ad.CardNativeAdRenderer
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import maxad.LoadedAd
import app.util3.AppUtils.setDebouncedClickListener

class ThemePreDownloadFragment : BaseBottomSheetDialogFragment() {

    var binding: DialogPreDownloadBinding by autoCleared()

    val viewModel: ThemePreDownloadViewModel by viewModels()

    val activityViewModel: ThemeBottomPreviewViewModel by activityViewModels()

    /**
     * Set in onStop and read in onStart, so the ad is refreshed only on a restart after a stop,
     * not on the first start.
     */
    private var wasStopped: Boolean = false

    var wallpaper: ThemeWallpaper? = null

    /**
     * Every dismissal path goes through here, so the parent always receives the result before the
     * sheet closes; runCatching swallows any exception thrown by the dismissal.
     */
    private fun sendResultAndDismiss() {
        parentFragmentManager.setFragmentResult("theme_download_request_code", Bundle.EMPTY)
        runCatching { dismissAllowingStateLoss() }
    }

    /**
     * Chooses a renderer by the runtime type of the cached ad; any other value, including null,
     * leaves the ad layout unchanged.
     */
    fun showAd() {
        when (val ad = activityViewModel.loadedAd) {
            is NativeAd -> {
                CardNativeAdRenderer.renderCardAd(binding.adLayout, NativeItem(ad))
            }

            is LoadedAd -> {
                val nativeAd = MaxNativeItem(ad).nativeAd
                nativeAd.adView.callToActionButton.text = "Apply"
                val adView = nativeAd.adView
                (adView.parent as? ViewGroup)?.removeView(adView)
                binding.adLayout.addView(adView)
                adView.visibility = View.VISIBLE
                binding.adLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPreDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet's container is made transparent and fixed in place; runCatching covers a
        // parent that has no BottomSheetBehavior, since from() throws in that case.
        runCatching {
            (view.parent as View).let {
                it.setBackgroundColor(Color.TRANSPARENT)
                BottomSheetBehavior.from(it).isDraggable = false
            }
        }
        dialog?.setCanceledOnTouchOutside(true)
        wallpaper = arguments?.getParcelable("wallpaper")
        val params = Bundle()
        params.putString("name", wallpaper?.title)
        params.putString("source", "theme")
        ReportEvents.logLayoutItemWithExtra("w_theme_bottom", "show", params)

        binding.titleText.setDebouncedClickListener(500L) {
            sendResultAndDismiss()
        }

        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                // The sheet is dismissed on the main thread, whatever context the flow emits from.
                withContext(Dispatchers.Main) {
                    sendResultAndDismiss()
                }
            }
        }

        activityViewModel.visible.observe(this) {
            binding.adLayout.isGone = it
            binding.progressView.isVisible = !it
        }
        activityViewModel.adLoaded.observe(this) {
            if (it) {
                // Rendering is posted as a coroutine, so the ad is drawn after the observer
                // returns rather than inside it.
                lifecycleScope.launch { showAd() }
            }
        }

        // With no cached ad, a load is requested; otherwise the cached ad is reused and only the
        // visible state is pushed.
        if (activityViewModel.loadedAd == null) {
            activityViewModel.checkPreviewAd()
        } else {
            activityViewModel.mutableVisible.setValue(true)
        }
    }

    override fun onStart() {
        super.onStart()
        if (wasStopped) {
            wasStopped = false
            // The cached ad and the old views are cleared before checkPreviewAd, so the next
            // adLoaded event renders a newly loaded ad instead of the old one.
            activityViewModel.loadedAd = null
            binding.adLayout.removeAllViews()
            activityViewModel.checkPreviewAd()
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun onDestroy() {
        // Release the ad slot used by the bottom preview pop, if one is registered.
        AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }?.release()
        super.onDestroy()
    }

    companion object {
        /** Download reached 100%: sends the result and dismisses the sheet. */
        @JvmStatic
        fun onDownloadComplete(fragment: ThemePreDownloadFragment) = fragment.sendResultAndDismiss()
    }
}
