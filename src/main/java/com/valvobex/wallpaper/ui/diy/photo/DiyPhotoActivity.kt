package com.valvobex.wallpaper.ui.diy.photo

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.PickContract
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.ui.detail.AdLoadCallback
import com.valvobex.wallpaper.ui.diy.DiyBottomSheetCallback
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.DiyPhotoBinding
import kotlin.reflect.z_2
import app.util.TransientStore
import util.CollectionUtils

/**
 * Photo-picking DIY screen. Its inputs come from TransientStore, and a banner ad is handled on
 * every resume.
 */
class DiyPhotoActivity : BaseActivity<DiyPhotoBinding>() {

    private val viewModel by viewModels<DiyPhotoViewModel> { getViewModelFactory() }

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    private val adapter = PhotoPromotionAdapter(0)
    private var source = ""
    private var diyType = 1
    private var inputUri: Uri? = null

    private val photoPickerLauncher = registerForActivityResult(PickContract(0)) { }

    override fun inflateBinding(): DiyPhotoBinding {
        return DiyPhotoBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.ivPhoto.setOnClickListener {
            onBackPressed()
        }

        adapter.cachedRecyclerView = { _, _ ->
            photoPickerLauncher.safeLaunch("photo")
        }
        viewModel.items.observe(this) {
            adapter.submitList(it)
        }
    }

    override fun initView() {
        z_2.a0(this, binding.toolbar.fakeStatusBarView)
        source = TransientStore.getTransientString("source", "")
        diyType = TransientStore.getTransientInt(1, 4, "diy_type")
        // With no stored "input_uri", inputUri stays null.
        inputUri = TransientStore.getTransientObject(null, "input_uri", true)
        binding.toolbar.setToolBarListener(toolBarListener)

        binding.rvPhotoList.run {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(this@DiyPhotoActivity.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@DiyPhotoActivity.adapter
        }

        Glide.with(context)
            .load(inputUri)
            .skipMemoryCache(true)
            .into(binding.ivPhoto)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.llSheetGroup).apply {
            addBottomSheetCallback(
                DiyBottomSheetCallback(::onBottomSheetCollapsed, ::onBottomSheetExpanded)
            )
            // The collapsed height comes from the first value of DiyUtils.getSheetBackgrounds().
            // The sheet then starts expanded.
            peekHeight = DiyUtils.getSheetBackgrounds().first
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen checks the banner and
        // continueAfterAd again.
        showAdThenContinue()
    }

    private fun showAdThenContinue() {
        val placement = BannerAdPlacement.instance
        val adLayout = binding.adLayout
        // Subscribers skip all banner work and go straight to continueAfterAd.
        if (!SubscriptionStateHelper.isSubscribed()) {
            adContainers.add(adLayout)
            val page = pageName
            // Detail pages share their banner container, so it is re-registered there
            val isDetailPage = page == "WallpaperDetailTestActivity" ||
                page == "ThemeDetailActivity" ||
                page == "ThemeSuccessActivity" ||
                page == "TpThemeDetailActivity" ||
                page == "WallpaperDetailNewActivity"
            // A banner is requested only when the container is empty, except on detail pages,
            // which always request one.
            if (adLayout.childCount <= 0 || isDetailPage) {
                if (isDetailPage) {
                    CollectionUtils.removeLastItem(adContainers)
                    adContainers.add(adLayout)
                }
                if (placement.isLoaded()) {
                    placement.showAd(adLayout, lifecycle)
                } else {
                    placement.setAdListener(AdLoadCallback(this, adLayout, this, 7))
                    // When loadAd returns true, continueAfterAd is skipped for this resume.
                    if (placement.loadAd(this)) {
                        return
                    }
                }
            }
        }
        // Reached when subscribed, when a banner is already present, when a loaded ad was shown,
        // or when loadAd returned false.
        continueAfterAd {
            Bundle().setupAd("detail_ad_open_diy")
        }
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy() so the toolbar keeps no reference to this activity's
        // listener.
        binding.toolbar.setToolBarListener(null)
        super.onDestroy()
    }

    private val toolBarListener: LoadingToolBarListener = {
        when (it.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_photo -> {
                photoPickerLauncher.safeLaunch("photo")
            }
        }
    }

    private fun onBottomSheetExpanded(targetHeight: Int) {
    }

    private fun onBottomSheetCollapsed() {
    }
}
