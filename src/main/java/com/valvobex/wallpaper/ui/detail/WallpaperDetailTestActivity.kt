package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ads.AdRegistry
import app.base.BaseActivity
import app.base.KeepScreenOnBaseFragment
import app.util.TransientStore
import app.util3.AppUtils
import app.utils.SPUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.detail.child.ParallaxDetailTestFragment
import com.valvobex.wallpaper.ui.detail.child.VideoDetailTestFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel
import com.valvobex.wallpaper.ui.setas.DialogWallpaperSetAsFragment
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import databinding.WallpaperDetailTestBinding
import logging.LoggerUtils
import wallpaper.util.WallpaperUtils

/**
 * Default wallpaper detail for non-subscribers (Navigation.createDetailIntent when
 * `wp_detail_process_test` is 0). It hosts the type-specific child fragment, the apply button
 * (set-as dialog), unlock by rewarded ad for locked wallpapers, like, author info and the bottom
 * native banner. The wallpaper and source come through TransientStore ("wallpaper_details",
 * "source"); an intent's source wins over the stored one.
 */
class WallpaperDetailTestActivity : BaseActivity<WallpaperDetailTestBinding>() {

    /** Selected wallpaper, unlock state and coin balance; shared with the child fragment. */
    val mainViewModel: WallpaperDetailViewModel by viewModels { WallpaperUtils.createActivityViewModelFactory(this) }

    /** Apply requests and progress events from the child fragment. */
    val unlockViewModel: DetailViewModel by viewModels()

    val likeViewModel: WallpaperLikedViewModel by viewModels {
        // Building the app factory first makes sure the shared repository exists.
        WallpaperUtils.createActivityViewModelFactory(this)
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                WallpaperLikedViewModel(di.ServiceLocator.wallpapersRepository!!) as T
        }
    }

    var source = ""

    /** The wallpaper shown, as read when the screen opened. */
    var currentWallpaper: Wallpaper? = null

    /** True when the wallpaper needed an unlock when the screen opened. */
    var isPremium = false

    /** Set once the rewarded ad for this wallpaper has paid out. */
    var unlockRequested = false

    /** Set when the user left for the coins center to unlock. */
    var unlockStarted = false

    /** Set once the wallpaper file has been fetched for this screen. */
    var downloadDone = false

    private var fromPush = false
    private var setAsDone = false

    /** The activity the reward ad is loaded and shown for. */
    val adSource: Activity
        get() = this

    fun hostActivity(): Activity = this

    override fun inflateBinding(): WallpaperDetailTestBinding = WallpaperDetailTestBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "w_detail")
        currentWallpaper = TransientStore.getObject(null, "wallpaper_details", false) as Wallpaper?
            ?: mainViewModel.selectedWallpaper.value
        intent?.let {
            source = AppUtils.getSourceFromIntent(it)
            fromPush = it.getBooleanExtra("has_push_wallpaper", false)
        }
        if (fromPush) {
            AdPlacement.PUSH_ENTER_I.showIfConnected(this, false)
        } else {
            AdPlacement.DETAIL_ENTER_I.showIfConnected(this, false)
        }
        try {
            val fragment: KeepScreenOnBaseFragment = when (currentWallpaper) {
                is ParallaxWallpaper -> ParallaxDetailTestFragment()
                is VideoWallpaper -> VideoDetailTestFragment()
                is GravityWallpaper -> GravityDetailTestFragment()
                is AnimWallpaper -> AnimDetailTestFragment()
                else -> PhotoDetailTestFragment()
            }
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, null)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            ReportEvents.recordThrowable(e)
        }
    }

    override fun initData() {
        mainViewModel.source = source
        currentWallpaper?.let {
            mainViewModel.setSelectedWallpaper(it)
            likeViewModel.setWallpaper(it)
            WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, it.state.likedState)
            ReportEvents.reportWallpaperDetailShow(source, it)
        }
        TransientStore.removeKeys("wallpaper_details")
        isPremium = mainViewModel.needsUnlock()

        binding.download.setOnClickListener(DetailClickListener2(this, 0))
        binding.tvUnlock.setOnClickListener(DetailClickListener2(this, 0))
        binding.backButton.setOnClickListener(DetailClickListener2(this, 1))
        binding.ivLikeWallpaper.setOnClickListener(DetailClickListener2(this, 2))
        binding.guideLayout.setOnClickListener(DetailClickListener2(this, 3))
        binding.guideMask.setOnClickListener(DetailClickListener2(this, 4))
        binding.ivWallpaperInfo.setOnClickListener(DetailClickListener2(this, 6))
        binding.tvWallpaperAuthor.setOnClickListener { binding.tvWallpaperAuthor.visibility = View.GONE }

        // The rewarded unlock: DetailAdCallback2 shows the ad once loaded and unlocks on reward.
        AdPlacement.AD_COINS_REWARD.setListener(DetailAdCallback2(this, 0))

        supportFragmentManager.setFragmentResultListener("set_as_request", this, DetailResultListener(this, 0))
        supportFragmentManager.setFragmentResultListener("download_request_code", this, DetailResultListener(this, 1))
        supportFragmentManager.setFragmentResultListener("rate_as_request", this, DetailResultListener(this, 2))
        supportFragmentManager.setFragmentResultListener("wallpaper_unlock_request", this) { _, _ ->
            updateUnlockState()
        }
        // A tap on the preview (child fragment helpers) counts as an apply request.
        mainViewModel.previewClickEvent.observe(this, UnhandledEventObserver<Unit> { unlockViewModel.requestApply() })
        unlockViewModel.apply.observe(this, UnhandledEventObserver<Unit> {
            if (binding.tvWallpaperAuthor.isShown) {
                binding.tvWallpaperAuthor.visibility = View.GONE
            } else if (mainViewModel.unlockRequested) {
                showSetAsDialog(true)
            }
        })
        // The child fragment's mystery cover asks for an unlock (byPuzzle false): the rewarded
        // unlock runs while one is still needed.
        mainViewModel.unlockEvent.observe(this, UnhandledEventObserver { byPuzzle ->
            if (!byPuzzle && mainViewModel.needsUnlock()) loadAd() else updateUnlockState()
        })
        updateUnlockState()
    }

    override fun onResume() {
        super.onResume()
        updateUnlockState()
        loadBannerAd()
    }

    /**
     * A wallpaper that still needs unlocking shows the unlock-by-ad label in place of the apply
     * label; the progress bar is only shown while the reward ad is on its way.
     */
    fun updateUnlockState() {
        if (mainViewModel.needsUnlock()) {
            mainViewModel.unlockRequested = false
        } else {
            mainViewModel.unlockRequested = true
        }
        if (mainViewModel.unlockRequested) {
            binding.tvUnlock.visibility = View.GONE
            binding.download.visibility = View.VISIBLE
            binding.download.text = getString(R.string.setting)
        } else {
            binding.download.visibility = View.INVISIBLE
            binding.tvUnlock.visibility = View.VISIBLE
            if (!binding.progressUnlockBar.isShown) {
                binding.tvUnlock.text = getString(R.string.wp_details_unlock)
            }
        }
    }

    /** The bottom native banner, once per empty container; remove-ads subscribers get none. */
    private fun loadBannerAd() {
        val adLayout = binding.adLayout
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            DetailAdLayoutAction(this, 0).invoke()
            return
        }
        if (adLayout.childCount > 0) return
        val banner = NativeAdPlacement.DetailBottomNativeBanner
        jobs.add(adLayout)
        if (banner.isAdLoaded()) {
            banner.showNativeAd(adLayout, lifecycle)
            runIfNotFinishing(DetailAdLayoutAction(this, 0))
        } else {
            AdRegistry.addListener(banner.oid, AdLoadCallback(this, adLayout, this, 0))
            banner.load(this)
        }
        AdPlacement.DETAIL_EXIT_I.load(this)
        AdPlacement.WALLPAPER_LIKE_REWARD.load(this)
        AdPlacement.SET_SUCCESS_ENTER_I.load(this)
    }

    /**
     * For a premium wallpaper not fetched yet, the rewarded ad runs first; DetailAdCallback2 then
     * calls [tryDownload].
     */
    fun loadAd() {
        if (!isNetworkConnected()) {
            com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
            return
        }
        binding.progressUnlockBar.visibility = View.VISIBLE
        binding.tvUnlock.text = ""
        val reward = AdPlacement.AD_COINS_REWARD
        if (reward.isReady()) {
            reward.showIfConnected(this, true)
        } else {
            reward.load(this)
        }
    }

    /** After a reward: the wallpaper counts as fetched and the set-as dialog opens. */
    fun tryDownload() {
        downloadDone = true
        updateUnlockState()
        showSetAsDialog(false)
    }

    /**
     * Like toggles at once for subscribers and for a wallpaper already liked; everyone else
     * watches the like reward ad first, which toggles the like when it pays out.
     */
    fun onUnlockClick() {
        val wallpaper = currentWallpaper ?: return
        val liked = wallpaper.state.likedState == 1
        if (SubscriptionStateHelper.isRemoveAdsSubscribed() || liked) {
            toggleLike()
        } else {
            likeViewModel.registerCallbacks({}, {}, { toggleLike() })
            likeViewModel.rewardPending = true
            if (!AdPlacement.WALLPAPER_LIKE_REWARD.showIfConnected(this, true)) {
                if (!AdPlacement.WALLPAPER_LIKE_REWARD.load(this)) {
                    com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
                }
            }
        }
        ReportEvents.reportLikedClick("w_detail", source, mainViewModel.coinsBalance.value ?: 0, wallpaper)
    }

    private fun toggleLike() {
        likeViewModel.changeLockLikedWallpaper { state ->
            WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, state)
            if (state == 1) com.bumptech.glide.AppHelpers.toast(this, R.string.you_liked)
        }
    }

    /** Opens the set-as dialog; offline only a toast shows. fromWallpaper is true for the apply button. */
    fun showSetAsDialog(fromWallpaper: Boolean) {
        if (!isNetworkConnected()) {
            com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
            return
        }
        val wallpaper = mainViewModel.selectedWallpaper.value ?: return
        val dialog = DialogWallpaperSetAsFragment()
        dialog.arguments = bundleOf("arguments_args" to WallpaperArgs(source, wallpaper))
        com.bumptech.glide.AppHelpers.showAllowingStateLoss(dialog, supportFragmentManager, TAG)
        ReportEvents.reportSetAsClick(wallpaper, source, if (fromWallpaper) "wallpaper" else "button")
    }

    /** The success page gets its arguments through TransientStore, then this screen closes. */
    fun goToSetAsSuccess(source: String, followType: String) {
        val wallpaper = mainViewModel.selectedWallpaper.value ?: return
        TransientStore.put(WallpaperArgs(source, wallpaper), "wallpaper_args")
        TransientStore.put(followType, "rate_follow_type")
        startActivity(Intent(this, SetWpSuccessActivity::class.java))
        setAsDone = true
        finish()
    }

    override fun onBackPressed() {
        if (binding.tvWallpaperAuthor.isShown) {
            binding.tvWallpaperAuthor.visibility = View.GONE
            return
        }
        val intent = Intent()
        intent.putExtra("start_activity_result_exit_ad", 2)
        intent.putExtra("refresh_data", false)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun finish() {
        AdRegistry.slots.firstOrNull { it.oid == "detail_exit_i" }?.release()
        if (fromPush) {
            AdPlacement.PUSH_EXIT_I.showIfConnected(this, false)
        } else if (!setAsDone) {
            LoggerUtils.logEvent("back_inter_ad")
        }
        super.finish()
    }

    override fun onDestroy() {
        AdRegistry.slots.firstOrNull { it.oid == "ad_coins_reward" }?.release()
        super.onDestroy()
    }

    private fun isNetworkConnected(): Boolean {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo? = try {
            manager.activeNetworkInfo
        } catch (e: Exception) {
            null
        }
        return info != null && info.isConnected
    }

    companion object {
        /** Request code of the screens this one starts for a result. */
        const val requestCode = 0
    }
}
