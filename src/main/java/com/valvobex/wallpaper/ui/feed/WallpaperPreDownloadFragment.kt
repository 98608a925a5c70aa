/*
 * Shows a non-draggable bottom-sheet dialog that logs a show event for the wallpaper passed in its
 * arguments and displays a native ad cached in the activity-scoped preview view model. The ad is
 * bound only when that model's visible LiveData turns true, and an adLoaded value of false hides
 * the ad container. After the sheet has been stopped and started again, the cached ad is cleared
 * and a new one is requested. Tapping the title, or any emission from the fragment's own view
 * model, posts a fragment result under "theme_download_request_code" and closes the sheet.
 * Destroying the fragment releases the registry slot with oid "ThemeBottomPreviewPop".
 */
package com.valvobex.wallpaper.ui.feed

import ads.AdRegistry
import android.graphics.Color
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
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogPreDownloadBinding
import com.valvobex.wallpaper.icon.viewmodel.ThemeBottomPreviewViewModel
import com.valvobex.wallpaper.icon.viewmodel.ThemePreDownloadViewModel
import com.valvobex.wallpaper.misc.ad.CardNativeAdRenderer
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import kotlinx.coroutines.launch
import maxad.LoadedAd
import app.util3.AppUtils
import app.util3.AppUtils.setDebouncedClickListener

class WallpaperPreDownloadFragment : BaseBottomSheetDialogFragment() {

    companion object

    private var binding: DialogPreDownloadBinding by autoCleared()
    /**
     * Set in onStop and read in onStart, so the first start does not refresh the ad; only a
     * restart after a stop does.
     */
    private var wasStopped = false

    val viewModel: ThemePreDownloadViewModel by viewModels()

    val activityViewModel: ThemeBottomPreviewViewModel by activityViewModels()

    var wallpaper: Wallpaper? = null

    /**
     * The result is posted before dismissing, so the parent's listener still gets it if
     * dismissAllowingStateLoss throws; runCatching swallows that exception.
     */
    private fun dismissWithResult() {
        parentFragmentManager.setFragmentResult("theme_download_request_code", Bundle.EMPTY)
        runCatching {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Chooses a renderer by the runtime type of the cached ad: a NativeAd goes through
     * CardNativeAdRenderer, while a LoadedAd has its view added to adLayout by hand with the
     * call-to-action text "Apply". Any other value, including null, leaves the layout untouched.
     */
    private fun bindAd() {
        val obj = activityViewModel.loadedAd
        if (obj is NativeAd) {
            CardNativeAdRenderer.renderCardAd(binding.adLayout, NativeItem(obj))
        } else if (obj is LoadedAd) {
            val viewGroup: ViewGroup = binding.adLayout
            val maxNativeItem = MaxNativeItem(obj)
            val nativeAd = maxNativeItem.nativeAd
            nativeAd.adView.callToActionButton.text = "Apply"
            // Detach the ad view from any previous container before adding it to the card
            val adView: View = nativeAd.adView
            val parent = adView.parent
            if (parent is ViewGroup) {
                parent.removeView(adView)
            }
            // A View can have only one parent, and addView throws IllegalStateException if adView
            // is still attached elsewhere.
            viewGroup.addView(adView)
            adView.visibility = View.VISIBLE
            viewGroup.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPreDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Releases the first slot whose oid matches; if no slot matches, nothing is released.
        val logicUnit = AdRegistry.slots.firstOrNull { it.oid == "ThemeBottomPreviewPop" }
        logicUnit?.release()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (wasStopped) {
            wasStopped = false
            // Drop the shown ad so a fresh one is requested after returning
            val activityViewModel = activityViewModel
            activityViewModel.loadedAd = null
            // Removing the old views keeps the stale ad out of the container until checkPreviewAd
            // supplies a new one.
            binding.adLayout.removeAllViews()
            activityViewModel.checkPreviewAd()
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast fails when the view has no parent, and BottomSheetBehavior.from throws when the
        // parent carries no bottom-sheet behavior. In either case runCatching skips the
        // transparent background and the drag lock.
        runCatching {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(parent)
            behavior.isDraggable = false
        }
        dialog?.setCanceledOnTouchOutside(true)
        // If the argument is missing, wallpaper stays null and the report's "name" is stored as
        // null.
        wallpaper = arguments?.getParcelable("wallpaper")
        val bundle2 = Bundle()
        val wallpaper = this.wallpaper
        bundle2.putString("name", wallpaper?.title)
        bundle2.putString("source", "wallpaper")
        bundle2.putInt("test_group", 0)
        ReportEvents.logLayoutItemWithExtra("w_theme_bottom", "show", bundle2)
        binding.titleText.setDebouncedClickListener(500L) {
            dismissWithResult()
        }
        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                // Each emission starts a child coroutine, so the collector keeps receiving events
                // while dismissal runs.
                launch {
                    dismissWithResult()
                }
            }
        }
        activityViewModel.adLoaded.observe(this) { loaded ->
            if (loaded == false) {
                binding.adLayout.visibility = View.GONE
            }
        }
        activityViewModel.visible.observe(this) { visible ->
            if (visible == true) {
                lifecycleScope.launch {
                    bindAd()
                }
            }
        }
        val activityViewModel = activityViewModel
        // With an ad already cached, setting visible to true makes the observer above bind it
        // right away; otherwise checkPreviewAd is asked for one.
        if (activityViewModel.loadedAd == null) {
            activityViewModel.checkPreviewAd()
        } else {
            activityViewModel.visible.setValue(true)
        }
    }
}
