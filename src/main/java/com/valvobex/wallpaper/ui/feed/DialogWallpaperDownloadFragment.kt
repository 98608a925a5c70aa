package com.valvobex.wallpaper.ui.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import ads.AdRegistry
import app.base.BaseBottomSheetDialogFragment
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.databinding.DialogWallpaperDownloadBinding
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.autoCleared
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

/**
 * The download sheet of a wallpaper (opened from the detail screen): it shows the download
 * progress from WallpaperFeedCounterViewModel (handled by FeedCallbackFunction kind 0), a Done
 * button once it reaches 100%, and a native ad from the "load_native" slot for non-subscribers.
 * It can only be closed with Done once the download completed.
 */
class DialogWallpaperDownloadFragment : BaseBottomSheetDialogFragment() {

    var binding: DialogWallpaperDownloadBinding by autoCleared()

    /** The wallpaper being downloaded and the analytics source of the screen that asked. */
    var wallpaper: Wallpaper? = null
    var source: String? = null

    private val viewModel: WallpaperFeedCounterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wallpaper = arguments?.getParcelable("wallpaper")
        source = arguments?.getString("source")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogWallpaperDownloadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closable only once the download is done (FeedCallbackFunction makes it cancelable).
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        val source = source
        val wallpaper = wallpaper
        val bundle = if (source != null && wallpaper != null) {
            ReportEvents.buildWallpaperCountBundle(source, wallpaper)
        } else {
            Bundle.EMPTY
        }
        AnalyticsLogger.logEvent("w_detail_load", "show", bundle)
        viewModel.counter.observe(viewLifecycleOwner, FunctionObserverWrapper(FeedCallbackFunction(this, 0)))
        // A recreated sheet keeps the progress it had; only a new one starts the download.
        if (savedInstanceState == null) {
            viewModel.downloadWallpaper()
        }
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            showNativeAd()
        }
    }

    /** Renders the next "load_native" ad into the ad frame; the frame stays hidden without one. */
    fun showNativeAd() {
        val frame = binding.adLayout
        if (frame.childCount > 0) {
            return
        }
        val slot = AdRegistry.slots.firstOrNull { it.oid == "load_native" }
        if (slot != null && slot.show(frame, null) != null) {
            frame.visibility = View.VISIBLE
        } else {
            frame.visibility = View.GONE
        }
    }

    companion object {
        /** A sheet for the wallpaper (first) opened from the source (second). */
        @JvmStatic
        fun newInstance(args: Pair<Wallpaper, String?>): DialogWallpaperDownloadFragment {
            val fragment = DialogWallpaperDownloadFragment()
            fragment.arguments = bundleOf("wallpaper" to args.first, "source" to args.second)
            return fragment
        }
    }
}
