package com.valvobex.wallpaper.ui.diy.photo

import android.net.Uri
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.PickContract
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.ui.detail.AdLoadCallback
import com.valvobex.wallpaper.ui.diy.DiyBottomSheetCallback
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.diy.action.DiyAdLayoutAction
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.sheetBackgrounds
import diy.preview.ToolBarListener
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.DiyPhotoBinding
import app.util.z_2
import app.util.TransientStore

/**
 * Photo-picking DIY screen. Its inputs come from TransientStore, and a banner ad is handled on
 * every resume.
 */
class DiyPhotoActivity : BaseActivity<DiyPhotoBinding>() {

    private val viewModel by viewModels<DiyPhotoViewModel> { DiyPhotoActivityAction(this, 2).invoke() as ViewModelProvider.Factory }

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    val adapter = PhotoPromotionAdapter(0)
    var source = ""
    private var diyType = 1
    private var inputUri: Uri? = null

    /** The DIY type this screen was opened for (3 and 4 confirm with an empty wallpaper of that type). */
    val pickMode: Int
        get() = diyType

    /** The photo being edited: the one handed in as "input_uri" or the last one picked here. */
    val photoUri: Uri?
        get() = inputUri

    /** Opens the preview screen on confirm. */
    val previewLauncher = registerForActivityResult(PickContract<Intent, ActivityResult>(0)) { }

    private val photoPickerLauncher = registerForActivityResult(PickContract<PickVisualMediaRequest, Uri?>(2)) { uri ->
        // A cancelled pick gives null and keeps the current photo.
        if (uri != null) onPhotoPicked(uri)
    }

    override fun inflateBinding(): DiyPhotoBinding {
        return DiyPhotoBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.ivPhoto.setOnClickListener {
            onBackPressed()
        }

        adapter.listener = { _: Any, _: Int ->
            pickPhoto()
        }
        viewModel.items.observe(this) {
            adapter.run { items.clear(); items.addAll(it); notifyDataSetChanged() }
        }
    }

    override fun initView() {
        z_2.a0(this, binding.toolbar.fakeStatusBarView)
        source = TransientStore.getString("source", "")
        diyType = TransientStore.getInt(1, 4, "diy_type")
        // With no stored "input_uri", inputUri stays null.
        inputUri = TransientStore.getObject(null, "input_uri", true) as Uri?
        binding.toolbar.toolBarListener = toolBarListener

        binding.rvPhotoList.run {
            setHasFixedSize(true)
            layoutManager =
                LinearLayoutManager(this@DiyPhotoActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@DiyPhotoActivity.adapter
        }

        Glide.with(this)
            .load(inputUri)
            .skipMemoryCache(true)
            .into(binding.ivPhoto)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.llSheetGroup).apply {
            addBottomSheetCallback(
                DiyBottomSheetCallback(DiyPhotoActivityAction(this@DiyPhotoActivity, 0), DiyPhotoActivityAction(this@DiyPhotoActivity, 1))
            )
            // The sheet starts with the first of the sheet backgrounds (the callback switches
            // between the other two as it slides), and then expanded.
            binding.llSheetGroup.background = sheetBackgrounds.first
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
        val placement = BannerAdPlacement.ThemeBottomNativeBanner
        val adLayout = binding.adLayout
        // Subscribers skip all banner work and go straight to continueAfterAd.
        if (!SubscriptionStateHelper.isSubscribed()) {
            adContainers.add(adLayout)
            val page = tagName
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
                    adContainers.removeLastOrNull()
                    adContainers.add(adLayout)
                }
                if (placement.isLoaded()) {
                    placement.showNativeAd(adLayout, lifecycle)
                } else {
                    placement.setLoadCallback(AdLoadCallback(this, adLayout, this, 7))
                    // When loadAd returns true, continueAfterAd is skipped for this resume.
                    if (placement.load(this)) {
                        return
                    }
                }
            }
        }
        // Reached when subscribed, when a banner is already present, when a loaded ad was shown,
        // or when loadAd returned false.
        runIfNotFinishing(DiyAdLayoutAction(this, 3))
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy() so the toolbar keeps no reference to this activity's
        // listener.
        binding.toolbar.toolBarListener = null
        super.onDestroy()
    }

    private val toolBarListener = object : ToolBarListener {
        override fun onBackClick() {
            onBackPressed()
        }

        override fun onActionClick() {
            onConfirm()
        }
    }

    /** Opens the system photo picker (images only). */
    fun pickPhoto() {
        photoPickerLauncher.launchSafely(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /** A newly picked photo replaces the one being edited. */
    private fun onPhotoPicked(uri: Uri) {
        inputUri = uri
        Glide.with(this).load(uri).skipMemoryCache(true).into(binding.ivPhoto)
    }

    /**
     * Confirm: opens the preview with the photo (modes 3 and 4 with an empty wallpaper of that
     * type). The preview reads its inputs from TransientStore, so they are stored before the launch.
     */
    fun onConfirm() {
        val diyWallpaper = when (pickMode) {
            3 -> emptyDiyWallpaper(3)
            4 -> emptyDiyWallpaper(4)
            else -> DiyWallpaper().apply { imgUrl = photoUri?.toString().orEmpty() }
        }
        TransientStore.put(source, "source")
        TransientStore.put(1, "diy_type")
        TransientStore.put(diyWallpaper, "diy_wallpaper")
        TransientStore.put(0, "diy_preview_mode")
        previewLauncher.launchSafely(Intent(this, DiyPreviewActivity::class.java))
    }

    fun onBottomSheetExpanded(targetHeight: Int) {
    }

    fun onBottomSheetCollapsed() {
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
