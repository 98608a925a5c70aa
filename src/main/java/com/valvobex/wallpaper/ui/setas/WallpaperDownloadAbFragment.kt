package com.valvobex.wallpaper.ui.setas

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import adcallback.AdCallback2
import ads.AdRegistry
import app.base.BaseBottomSheetDialogFragment
import app.util3.AppUtils.setDebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.misc.ad.CardApplyAdRenderer
import databinding.WallpaperDownloadAbBindingImpl
import views.setGone
import views.setVisible

/**
 * Bottom sheet that fetches a wallpaper before it is set (the A/B variant of the download step).
 * The first tap starts the download (progress through [WallpaperDownloadLambda]); once it reads
 * "complete" a tap closes the sheet, and the parent gets "download_request_code" with
 * download_result = true. Arguments: "arguments_type" (the report type).
 */
class WallpaperDownloadAbFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: WallpaperDownloadAbBindingImpl

    val viewModel: DownloadProgressViewModel by viewModels {
        SetAsLazy(this, 3).invoke() as ViewModelProvider.Factory
    }

    /** Set on the tap that starts the download. */
    var downloadClicked = false

    /** Shows the download ad once it loads; hides its card when it fails. */
    private val adListener = object : AdCallback2() {
        override fun onAdLoaded(oid: String) {
            if (isAdded && isResumed) showAd()
        }

        override fun onAdFailed(oid: String, errorMsg: String) {
            super.onAdFailed(oid, errorMsg)
            if (!isRemoving && isAdded) binding.adCardView.setGone()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WallpaperDownloadAbBindingImpl.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runCatching {
            val parent = view.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(parent).isDraggable = false
        }
        dialog?.setCanceledOnTouchOutside(true)
        val onDownloadClick = WallpaperDownloadLambda(this, 0)
        binding.tvDownload.setDebouncedClickListener(500L) { onDownloadClick.invoke(binding.tvDownload) }
        val onProgress = WallpaperDownloadLambda(this, 1)
        viewModel.progress.observe(viewLifecycleOwner) { onProgress.invoke(it) }
        loadAd()
    }

    /** Shows a ready ad at once; otherwise waits for the slot's listener to call [showAd]. */
    private fun loadAd() {
        val slot = AdRegistry.slot(OID)
        if (slot == null) {
            binding.adCardView.setGone()
            return
        }
        if (slot.hasAd()) {
            showAd()
        } else {
            slot.addListener(adListener)
            activity?.let { slot.load(it) }
        }
    }

    /** Puts the slot's native ad into the card; the card stays hidden when there is none. */
    fun showAd() {
        val slot = AdRegistry.slot(OID) ?: return
        val renderer = AdRegistry.findRenderer(OID) ?: CardApplyAdRenderer
        if (slot.show(binding.adCardView, renderer) != null) {
            binding.adCardView.setVisible()
        } else {
            binding.adCardView.setGone()
        }
    }

    /** True once the download reached 100 %. */
    val isDownloaded: Boolean
        get() = downloadClicked && (viewModel.progress.value ?: 0) >= 100

    override fun onDismiss(dialog: DialogInterface) {
        if (isAdded && isDownloaded) {
            parentFragmentManager.setFragmentResult("download_request_code", bundleOf("download_result" to true))
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        AdRegistry.slot(OID)?.removeListener(adListener)
        super.onDestroyView()
    }

    companion object {
        const val OID = "download_native"
    }
}
