package com.valvobex.wallpaper.ui.setas

import ads.AdRegistry
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBottomSheetDialogFragment
import app.util3.AppUtils.setDebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.misc.ad.CardApplyAdRenderer
import databinding.ThemeDownloadBindingImpl
import views.setGone
import views.setVisible

/**
 * Bottom sheet that downloads a theme's resources before it is applied. The first tap on the
 * button starts the download (progress through [ThemeDownloadLambda]); once it reads "complete"
 * a tap closes the sheet, and the parent gets "download_request" with download_result = true.
 */
class ThemeDownloadFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding: ThemeDownloadBindingImpl

    val viewModel: DownloadProgressViewModel by viewModels {
        SetAsLazy(this, 1).invoke() as ViewModelProvider.Factory
    }

    /** Report source ("w_theme_lockscreen", "w_theme_chat", ...), from "arguments_type". */
    var source: String? = null

    /** The theme's title, from "arguments_args". */
    var themeName: String? = null

    /** Set on the tap that starts the download. */
    var downloadClicked = false

    private val adListener = NativeAdEventHandler(this, 13)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThemeDownloadBindingImpl.inflate(inflater, container, false)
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
        source = arguments?.getString("arguments_type")
        themeName = arguments?.getString("arguments_args")
        themeName?.let { binding.tvTitle.text = it }
        val onDownloadClick = ThemeDownloadLambda(this, 0)
        binding.tvDownload.setDebouncedClickListener(500L) { onDownloadClick.invoke(binding.tvDownload) }
        val onProgress = ThemeDownloadLambda(this, 1)
        viewModel.progress.observe(viewLifecycleOwner) { onProgress.invoke(it) }
        loadAd()
    }

    /** Shows a ready ad at once; otherwise waits for NativeAdEventHandler (kind 13) to call [showAd]. */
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
            parentFragmentManager.setFragmentResult("download_request", bundleOf("download_result" to true))
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        AdRegistry.slot(OID)?.removeListener(adListener)
        super.onDestroyView()
    }

    companion object {
        const val OID = "theme_download_native"

        @JvmStatic
        fun newThemeDownloadFragment(source: String?, themeName: String?): ThemeDownloadFragment =
            ThemeDownloadFragment().apply {
                arguments = bundleOf("arguments_type" to source, "arguments_args" to themeName)
            }

        @JvmStatic
        fun newInstance(source: String?, themeName: String?): ThemeDownloadFragment =
            newThemeDownloadFragment(source, themeName)
    }
}
