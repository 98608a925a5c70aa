/*
 * Shows a preview of one wallpaper and manages the native ads around it. initView restores the
 * wallpaper and its source from TransientStore and the launching intent, then loads the image with
 * Glide and wires the download and back buttons. It also logs a show event and preloads ad
 * placements; two of those preloads depend on a remote-config value cached in a process-wide
 * field. onResume fills adContainer with the big-preview native ad once per activity instance,
 * either at once or through a load callback. onDestroy releases two ad slots, found by their oid.
 */
package com.valvobex.wallpaper.ui.detail

import com.valvobex.wallpaper.misc.report.FirebaseAnalyticsHolder
import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.base.PickContract
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.AppContextHolder
import app.databinding.WallpaperPreviewBinding
import helper.ActivityHelper
import kotlinx.coroutines.launch
import ads.AdRegistry
import dimens.dpToPx
import app.util.TransientStore
import app.util3.AppUtils.getSourceFromIntent
import app.util3.AppUtils.setDebouncedClickListener

class WallpaperPreviewActivity : BaseActivity<WallpaperPreviewBinding>() {

    /**
     * Null until initView reads it from TransientStore; every click, logging and image path checks
     * it for null before using it.
     */
    var wallpaper: Wallpaper? = null

    /**
     * Set first to the stored source (default "w_detail"), then replaced by the intent's source;
     * both unlock bundles built here carry it.
     */
    var source = ""
    var firstResume = true

    
    override fun initView() {
        // Launched on lifecycleScope, so this setup is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch {

            // 恢复页面状态
            source = TransientStore.getString("source", "w_detail")
            wallpaper = TransientStore.getObject(null, "wallpaper_details", false) as Wallpaper?
            intent?.let {
                // Whenever an intent is present, its source overrides the one restored from
                // TransientStore.
                source = getSourceFromIntent(it)
                it.getStringExtra("wallpaper_key")
                it.getBooleanExtra("has_push_wallpaper", false)
            }
            // 清理Bundle数据
            TransientStore.removeKeys("wallpaper_details")

            // Very dense screens (640 dpi and up) and Android 8.0 or older get a card corner
            // radius of 20 and an inset of 5 on every side, both passed through dpToPx.
            if (resources.displayMetrics.densityDpi >= 640 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                binding.previewCard.radius = 20.dpToPx()
                val margins = binding.previewCard.layoutParams as ViewGroup.MarginLayoutParams
                val dp = 5.dpToPx().toInt()
                margins.setMargins(dp, dp, dp, dp)
                // The margins only take effect once the changed layoutParams are assigned back to
                // the view.
                binding.previewCard.layoutParams = margins
            }

            val isDarkTheme = ActivityHelper.isDarkTheme(this@WallpaperPreviewActivity)
            // In dark theme the image appears without a fade and bypasses Glide's memory cache;
            // otherwise it cross-fades in.
            val transitionOption = if (isDarkTheme) DrawableTransition.withNoTransition()
            else DrawableTransitionOptions.withCrossFade()

            wallpaper?.imageUrl?.let { shareImage ->
                Glide.with(this@WallpaperPreviewActivity).load(shareImage).placeholder(R.drawable.preview_place_bg)
                    .transition(transitionOption)
                    .skipMemoryCache(isDarkTheme)
                    .listener(
                        PreviewLoadListener(this@WallpaperPreviewActivity)
                    )
                    .into(binding.previewImage)
            }

            // Logging runs in its own coroutine, so opening the download fragment does not wait
            // for it; the fragment receives the wallpaper as the "wallpaper" parcelable argument.
            binding.downloadButton.setDebouncedClickListener(500) {
                if (wallpaper != null) {
                    lifecycleScope.launch {
                        AnalyticsLogger.logEvent(
                            layout = "w_preview",
                            item = "click",
                            bundle = wallpaper?.let { w ->
                                ReportEvents.buildUnlockBundle(
                                    wallpaper = w,
                                    source = source,
                                    testGroup = 1
                                )
                            }
                        )
                    }
                }

                wallpaper?.let { w ->
                    val bundle = Bundle()
                    bundle.putParcelable("wallpaper", w)
                    val fragment = NewPreDownFragment()
                    fragment.arguments = bundle
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, supportFragmentManager, "NewPreDownFragment")
                }
            }

            binding.backButton.setOnClickListener {
                onBackPressed()
            }
        }

        // Bound to this activity as lifecycle owner, so results arrive only while it is started
        // and the listener is dropped on destroy.
        supportFragmentManager.setFragmentResultListener(
            "download_request_code",
            this@WallpaperPreviewActivity
        ) { _, _ ->
        }

        // 仅在有壁纸数据时上报
        if (wallpaper != null) {
            lifecycleScope.launch {
                AnalyticsLogger.logEvent(
                    "w_preview", "show",
                    wallpaper?.let {
                        ReportEvents.buildUnlockBundle(
                            it,
                            source = source,
                            testGroup = 1
                        )
                    }
                )
            }
        }

        // 检查是否需要预加载广告
        NativeAdPlacement.WpDownloadPreviewPop.let { ad ->
            if (!ad.isAdLoaded()) {
                // Each load in this method is skipped when its placement already reports a loaded
                // ad, so reopening the screen does not start a second load.
                ad.load(this@WallpaperPreviewActivity)
            }
        }
        // 缓存的实验配置值，-1 表示尚未读取
        var processTest = com.bumptech.glide.cachedIndex
        // Remote config is read only on the first pass in the process, and an empty value becomes
        // 0; for example "2" is stored as 2 and turns on the two extra preloads below.
        if (processTest == -1) {
            val value = RemoteConfigHelper.getString("wp_detail_process_test")
            processTest = if (value.isEmpty()) 0 else value.toInt()
            com.bumptech.glide.cachedIndex = processTest
        }
        if (processTest != 0) {
            NativeAdPlacement.WpUnlockPopNative.let { placement ->
                if (!placement.isAdLoaded()) {
                    placement.load(this@WallpaperPreviewActivity)
                }
            }
            NativeAdPlacement.WpSavePageNative.let { placement ->
                if (!placement.isAdLoaded()) {
                    placement.load(this@WallpaperPreviewActivity)
                }
            }
        }
    }

    
    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(PickContract<Intent, ActivityResult>(4)) {
    }

    
    /**
     * Fires once per activity creation, after onCreate and state restoration have run.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        FirebaseAnalyticsHolder.analytics.logEvent("wallpaper_pic_click", null)
    }

    
    override fun initData() {
    }

    
    override fun inflateBinding() = WallpaperPreviewBinding.inflate(layoutInflater)

    
    companion object {
        const val REQUEST_CODE_REWARDED_AD = 0
    }

    
    override fun onDestroy() {
        // firstOrNull turns a missing slot into a no-op; both releases run before super.onDestroy.
        AdRegistry.slots.firstOrNull { it.oid == "WPBigPreviewPageNative" }?.release()
        AdRegistry.slots.firstOrNull { it.oid == "WPDownloadPreviewPop" }?.release()

        super.onDestroy()
    }

    
    override fun onResume() {
        super.onResume()
        // 确保只在第一次 onResume 时加载广告
        if (firstResume) {
            // Cleared before any early exit, so no later resume repeats the ad setup, even when
            // this block returns early.
            firstResume = false

            NativeAdPlacement.WpBigPreviewPageNative.let { ad ->
                val localViewGroup: ViewGroup = binding.adContainer

                // return@let leaves only this block, so subscribers get no ad and no listener, and
                // safeRunOnUiThread below still runs.
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    return@let
                }

                // 添加广告容器到 jobs 列表
                jobs.add(localViewGroup)

                // For any tagName outside these five, a container that already has children is
                // kept as it is. With one child and tagName "ThemeDetailActivity", the code goes
                // on to reload instead.
                if (localViewGroup.childCount > 0 && tagName != "WallpaperDetailTestActivity" && tagName != "ThemeDetailActivity" && tagName != "ThemeSuccessActivity" && tagName != "TpThemeDetailActivity" && tagName != "WallpaperDetailNewActivity") {
                    // 对普通壁纸：如果广告容器中已有广告，无需重新加载
                    return@let
                }
                // 其他情况需要加载广告：包括容器为空、或者特殊界面需要刷新广告
                if (tagName == "WallpaperDetailTestActivity" || tagName == "ThemeDetailActivity" || tagName == "ThemeSuccessActivity" || tagName == "TpThemeDetailActivity" || tagName == "WallpaperDetailNewActivity") {
                    // releaseAll also covers the container added just above, which is why it is
                    // added to jobs again afterwards.
                    AppContextHolder.releaseAll(jobs)
                    jobs.add(localViewGroup)
                }

                // 尝试立即加载广告
                if (ad.isAdLoaded()) {
                    // 如果广告已经加载，直接填充到容器
                    ad.showNativeAd(localViewGroup, lifecycle)
                } else {
                    // 设置加载回调，在广告加载完成或失败时处理
                    AdRegistry.addListener(
                        ad.oid, AdLoadCallback(this, binding.adContainer, this, 1)
                    )

                    // 同时触发广告加载
                    if (ad.load(this@WallpaperPreviewActivity)) {
                        // A true result from load returns from onResume itself and skips
                        // safeRunOnUiThread; the listener on ad.oid was registered before loading
                        // started.
                        return
                    }
                }
            }
            safeRunOnUiThread {
            }
        }
    }
}
