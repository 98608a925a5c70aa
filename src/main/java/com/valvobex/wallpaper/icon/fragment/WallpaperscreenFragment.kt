package com.valvobex.wallpaper.icon.fragment

import android.app.WallpaperManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BindingFragment
import app.databinding.WallpaperScreenBinding
import app.util3.AppUtils.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.icon.model.ApplyStatus
import com.valvobex.wallpaper.icon.viewmodel.ThemeApplyViewModel
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lock-screen (screenType 0) or home-screen (1) tab of a theme: previews the theme's image for
 * that screen and applies it. A locked theme shows the watch-ad card first (rewarded ad,
 * FragmentAdListener kind 7); with remote "theme_download" = "1" the image is fetched through the
 * download sheet before it can be applied.
 */
class WallpaperscreenFragment : BindingFragment<WallpaperScreenBinding>() {

    val viewModel: ThemeApplyViewModel by viewModels()

    /** The apply-status view model under the name the result listener uses. */
    val iconViewModel: ThemeApplyViewModel
        get() = viewModel

    var wallpaper: Wallpaper? = null

    /** The theme shown here: the tab's wallpaper entry. */
    val theme: Wallpaper?
        get() = wallpaper

    val wallpaperId: String?
        get() = wallpaper?.key

    /** 0 lock screen, 1 home screen (pager argument "position"). */
    var screenType = 0

    /** Picks the placeholder: 0 the lock-screen one, else the generic one. */
    val screenMode: Int
        get() = screenType

    /** The binding while the view exists, else null. */
    val viewBinding: WallpaperScreenBinding?
        get() = if (view != null) binding else null

    var isProcessing = false
    var imageLoaded = false
    var expanded = false
    var downloaded = false
    var downloadType = 0
    var skipApplyDialog = false
    var applyJob: Job? = null

    /** The preview toggle works only once the image is on screen. */
    val previewVisible: Boolean
        get() = imageLoaded

    private val reportName: String
        get() = if (screenType == 0) "w_theme_lockscreen" else "w_theme_homescreen"

    private val imageUrl: String?
        get() = wallpaper?.let { (if (screenType == 0) it.lockscreen else it.homescreen) ?: it.imageUrl }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): WallpaperScreenBinding =
        WallpaperScreenBinding.inflate(inflater, container, false)

    override fun initView() {
        wallpaper = arguments?.getParcelable("wallpaper")
        screenType = arguments?.getInt("position") ?: 0
        binding.ivPreviewToggle.setImageResource(R.drawable.ic_preview_expand_2)
        binding.clWatchAd.setOnClickListener(WallpaperscreenClickListener(this, 0))
        binding.tvDownload.setOnClickListener(WallpaperscreenClickListener(this, 1))
        binding.ivPreviewToggle.setOnClickListener(WallpaperscreenClickListener(this, 2))
        val onApplyClick = WallpaperscreenFragmentHandler(this, 1)
        binding.layoutApply.setDebouncedClickListener(500L) { if (!isProcessing) onApplyClick(it) }
        binding.tvUnlock.setDebouncedClickListener(500L) { startUnlockAd() }
        binding.ivClose.setOnClickListener { setUnlockVisible(false) }
        binding.tvDownload.isVisible = RemoteConfigHelper.getString("theme_download") == "1"
        childFragmentManager.setFragmentResultListener("download_request", this, WallpaperscreenResultListener(this, 0))
    }

    override fun initData() {
        refreshPreview()
    }

    override fun initObserves() {
        val onStatus = WallpaperscreenFragmentHandler(this, 0)
        viewModel.status.observe(viewLifecycleOwner) { holder ->
            (holder as? ValueHolder<*>)?.value?.let { onStatus(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        WallpaperscreenFragmentHandler(this, 2).invoke(true)
    }

    override fun onPause() {
        WallpaperscreenFragmentHandler(this, 2).invoke(false)
        super.onPause()
    }

    /** Loads this screen's image (GlideLoadListener type 2 ends the loading state) and the apply state. */
    fun refreshPreview() {
        if (view == null) return
        binding.loadingLayout.isVisible = true
        binding.process.isVisible = true
        Glide.with(this)
            .load(imageUrl)
            .listener(GlideLoadListener(this, 2))
            .into(binding.homescreenOn)
        refreshApplyState()
    }

    /** UNLOCK while the theme is locked and not unlocked by ad or subscription, else APPLY. */
    fun refreshApplyState() {
        val locked = wallpaper?.lock?.isLock() == true && !SubscriptionStateHelper.isRemoveAdsSubscribed()
        viewModel.updateApplyStatus(wallpaperId, screenType.toString(), locked)
    }

    /** Switches between the watch-ad card and the apply row. */
    fun setUnlockVisible(visible: Boolean) {
        val b = viewBinding ?: return
        b.clWatchAd.isVisible = visible
        b.layoutApply.isVisible = !visible
    }

    /** "theme_download" = "1" routes an apply through the download sheet until the image is downloaded. */
    fun isThemeDownload(): Boolean =
        !downloaded && RemoteConfigHelper.getString("theme_download") == "1"

    fun needsDownload(): Boolean = !downloaded

    private fun startUnlockAd() {
        val activity = activity ?: return
        val b = viewBinding ?: return
        b.tvUnlock.isVisible = false
        b.tvUnlockBar.isVisible = false
        b.ivArrow.isVisible = false
        b.progressBar.isVisible = true
        b.progressUnlockBar.isVisible = true
        ReportEvents.logLayoutItemWithSource(reportName, "unlock_click", wallpaper?.title.orEmpty())
        val listener = FragmentAdListener(this, 7)
        if (AdPlacement.AD_COINS_REWARD.isLoaded()) {
            AdPlacement.AD_COINS_REWARD.setAdCallback(listener)
            AdPlacement.AD_COINS_REWARD.showIfConnected(activity, true)
        } else {
            AdPlacement.AD_COINS_REWARD.load(activity, listener)
        }
    }

    /** Downloads this screen's image and sets it on the lock or home screen. */
    fun applyTheme() {
        val context = context?.applicationContext ?: return
        val url = imageUrl ?: return
        if (isProcessing) return
        isProcessing = true
        viewModel.updateApplyStatus(ApplyStatus.APPLYING)
        binding.pbApplyProgress.isVisible = true
        val flag = if (screenType == 0) WallpaperManager.FLAG_LOCK else WallpaperManager.FLAG_SYSTEM
        applyJob = lifecycleScope.launch {
            val file = WallpaperUtils.downloadAndTransform(context, url)
            val ok = file != null && WallpaperUtils.setWallpaperWithFlag(context, file, flag)
            isProcessing = false
            viewBinding?.pbApplyProgress?.isVisible = false
            if (ok) {
                viewModel.updateApplyStatus(ApplyStatus.APPLIED)
            } else {
                viewModel.updateApplyStatus(ApplyStatus.FAIL)
                Toast.makeText(context, R.string.system_error_and_try_later, Toast.LENGTH_SHORT).show()
                refreshApplyState()
            }
        }
    }

    /** After a successful apply: the applied row and the fireworks, and the report. */
    fun applied() {
        applyJob = null
        val b = viewBinding ?: return
        b.ivAppliedBg.isVisible = true
        b.tvApply.isVisible = true
        b.ivApply.isVisible = true
        b.applyBtn.isVisible = false
        b.fireworksLeft.isVisible = true
        b.fireworksRight.isVisible = true
        ReportEvents.logLayoutItemWithExtra(reportName, "apply_success", Bundle().apply {
            putString("name", wallpaper?.title)
        })
    }

    override fun onDestroyView() {
        applyJob?.cancel()
        applyJob = null
        isProcessing = false
        super.onDestroyView()
    }
}
