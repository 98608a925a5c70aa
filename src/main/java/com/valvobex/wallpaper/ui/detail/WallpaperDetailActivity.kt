package com.valvobex.wallpaper.ui.detail

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import ads.AdRegistry
import app.base.BaseActivity
import app.base.KeepScreenOnBaseFragment
import app.databinding.WallpaperDetailBinding
import app.util.TransientStore
import app.util3.AppUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.AnimWallpaper
import com.valvobex.wallpaper.data.model.GravityWallpaper
import com.valvobex.wallpaper.data.model.ParallaxWallpaper
import com.valvobex.wallpaper.data.model.VideoWallpaper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.detail.child.AnimDetailFragment
import com.valvobex.wallpaper.ui.detail.child.GravityDetailFragment
import com.valvobex.wallpaper.ui.detail.child.ParallaxDetailFragment
import com.valvobex.wallpaper.ui.detail.child.PhotoDetailFragment
import com.valvobex.wallpaper.ui.detail.child.VideoDetailFragment
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedBindings
import com.valvobex.wallpaper.ui.my.like.WallpaperLikedViewModel
import com.valvobex.wallpaper.ui.setas.DialogWallpaperSetAsFragment
import com.valvobex.wallpaper.ui.setas.SetWpSuccessActivity
import wallpaper.util.WallpaperUtils

/**
 * Wallpaper detail for remove-ads subscribers (Navigation.createDetailIntent). Same layout idea as
 * the default detail (type-specific child fragment, like, author info, download / apply) but with
 * no unlock step: a subscriber never needs one ([isLocked] is false for them). The wallpaper and
 * source come through TransientStore ("wallpaper_details", "source").
 */
class WallpaperDetailActivity : BaseActivity<WallpaperDetailBinding>() {

    /** Selected wallpaper (shared with the child fragment) and its lock state. */
    val viewModel: WallpaperDetailViewModel by viewModels { WallpaperUtils.createActivityViewModelFactory(this) }

    /** Apply requests from the child fragment. */
    val detailViewModel: DetailViewModel by viewModels()

    val likeViewModel: WallpaperLikedViewModel by viewModels {
        // Building the app factory first makes sure the shared repository exists.
        WallpaperUtils.createActivityViewModelFactory(this)
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                WallpaperLikedViewModel(di.ServiceLocator.wallpapersRepository!!) as T
        }
    }

    var wallpaper: Wallpaper? = null
    var source = ""

    /** Set once the wallpaper file has been fetched on this screen. */
    var downloaded = false

    /** Set while an unlock flow started from here is running. */
    var isUnlocking = false

    /** Whether the wallpaper still needs an unlock (never for a subscriber). */
    val isLocked: Boolean
        get() = viewModel.needsUnlock()

    /** [detailViewModel] under the name the result handlers use. */
    val sharedViewModel: DetailViewModel
        get() = detailViewModel

    override fun inflateBinding(): WallpaperDetailBinding = WallpaperDetailBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "w_detail")
        wallpaper = TransientStore.getObject(null, "wallpaper_details", false) as Wallpaper?
            ?: viewModel.selectedWallpaper.value
        intent?.let { source = AppUtils.getSourceFromIntent(it) }
        try {
            val fragment: KeepScreenOnBaseFragment = when (wallpaper) {
                is ParallaxWallpaper -> ParallaxDetailFragment()
                is VideoWallpaper -> VideoDetailFragment()
                is GravityWallpaper -> GravityDetailFragment()
                is AnimWallpaper -> AnimDetailFragment()
                else -> PhotoDetailFragment()
            }
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, null)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            ReportEvents.recordThrowable(e)
        }
    }

    override fun initData() {
        viewModel.source = source
        wallpaper?.let {
            viewModel.setSelectedWallpaper(it)
            likeViewModel.setWallpaper(it)
            WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, it.state.likedState)
            ReportEvents.reportWallpaperDetailShow(source, it)
        }
        TransientStore.removeKeys("wallpaper_details")
        binding.btnDownload.setText(R.string.setting)

        binding.viewUnlockMask.setOnClickListener(DetailClickListener3(this, 0))
        binding.layoutUnlock.setOnClickListener(DetailClickListener3(this, 7))
        binding.btnDownload.setOnClickListener(DetailClickListener3(this, 2))
        binding.ivWallpaperInfo.setOnClickListener(DetailClickListener3(this, 3))
        binding.backButton.setOnClickListener(DetailClickListener3(this, 4))
        binding.ivLikeWallpaper.setOnClickListener(DetailClickListener3(this, 6))
        binding.tvWallpaperAuthor.setOnClickListener { binding.tvWallpaperAuthor.visibility = View.GONE }

        supportFragmentManager.setFragmentResultListener("set_as_request", this, DetailResultCallback(this, 1))
        supportFragmentManager.setFragmentResultListener("download_request_code", this, DetailResultCallback(this, 2))
        supportFragmentManager.setFragmentResultListener("rate_as_request", this, DetailResultCallback(this, 3))
        // A tap on the preview (child fragment helpers) counts as an apply request.
        viewModel.previewClickEvent.observe(this, UnhandledEventObserver<Unit> { detailViewModel.requestApply() })
        detailViewModel.apply.observe(this, UnhandledEventObserver<Unit> {
            if (binding.tvWallpaperAuthor.isShown) {
                binding.tvWallpaperAuthor.visibility = View.GONE
            } else {
                downloadWallpaper(true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Subscribers get no ad: showNativeAd returns at once for them. The container stays for
        // a subscription that lapsed while the screen was open.
        val adLayout = binding.adLayout
        if (adLayout.childCount == 0) {
            NativeAdPlacement.DetailBottomNativeBanner.showNativeAd(adLayout, lifecycle)
        }
        adLayout.visibility = if (adLayout.childCount > 0) View.VISIBLE else View.GONE
    }

    /** The like button toggles the like at once: subscribers watch no like ad. */
    fun onUnlockClick() {
        val current = wallpaper ?: return
        likeViewModel.changeLockLikedWallpaper { state -> onWallpaperLiked(state) }
        ReportEvents.reportLikedClick("w_detail", source, viewModel.coinsBalance.value ?: 0, current)
    }

    fun onWallpaperLiked(likeStatus: Int) {
        WallpaperLikedBindings.setLikeIcon(binding.ivLikeWallpaper, likeStatus)
        if (likeStatus == 1) com.bumptech.glide.AppHelpers.toast(this, R.string.you_liked)
    }

    /** Result of an unlock started here: an unlocked wallpaper goes straight on to set-as. */
    fun onShowUnlockResult(unlocked: Boolean) {
        isUnlocking = false
        if (unlocked) showSetAsDialog(false)
    }

    /** The set-as dialog fetches the file itself; next is true when the tap came from the preview. */
    fun downloadWallpaper(next: Boolean) {
        showSetAsDialog(next)
    }

    /** Opens the unlock sheet for a wallpaper that still needs one (a lapsed subscription). */
    fun showUnlockDialog() {
        val current = viewModel.selectedWallpaper.value ?: return
        val dialog = UnlockDialog()
        dialog.arguments = bundleOf("arguments_args" to WallpaperArgs(source, current))
        com.bumptech.glide.AppHelpers.showAllowingStateLoss(dialog, supportFragmentManager, TAG)
    }

    fun showSetAsDialog(fromWallpaper: Boolean) {
        if (!isNetworkConnected()) {
            com.bumptech.glide.AppHelpers.toast(this, R.string.network_error)
            return
        }
        val current = viewModel.selectedWallpaper.value ?: return
        val dialog = DialogWallpaperSetAsFragment()
        dialog.arguments = bundleOf("arguments_args" to WallpaperArgs(source, current))
        com.bumptech.glide.AppHelpers.showAllowingStateLoss(dialog, supportFragmentManager, TAG)
        ReportEvents.reportSetAsClick(current, source, if (fromWallpaper) "wallpaper" else "button")
    }

    /** The success page gets its arguments through TransientStore, then this screen closes. */
    fun goToSetAsSuccess(source: String, followType: String) {
        val current = viewModel.selectedWallpaper.value ?: return
        TransientStore.put(WallpaperArgs(source, current), "wallpaper_args")
        TransientStore.put(followType, "rate_follow_type")
        startActivity(Intent(this, SetWpSuccessActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        if (binding.tvWallpaperAuthor.isShown) {
            binding.tvWallpaperAuthor.visibility = View.GONE
            return
        }
        if (binding.layoutUnlock.visibility == View.VISIBLE) {
            binding.layoutUnlock.visibility = View.GONE
            binding.viewUnlockMask.visibility = View.GONE
            return
        }
        val intent = Intent()
        intent.putExtra("start_activity_result_exit_ad", 2)
        intent.putExtra("refresh_data", false)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        AdRegistry.slots.firstOrNull { it.oid == "detail_bottom_native_banner" }?.release()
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
