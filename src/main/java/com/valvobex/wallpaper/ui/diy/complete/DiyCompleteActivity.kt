package com.valvobex.wallpaper.ui.diy.complete

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import app.databinding.DiyCompleteBinding
import app.ui.listener.AdLoadCallback
import app.ui.listener.DiyCompleteClickListener
import app.util.TransientStore
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.data.model.diy.DiyGravityWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyParallaxWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyVideoWallpaper
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.emptyDiyWallpaper
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import views.gone

/**
 * DIY result page: shown after the preview saved the wallpaper into the DIY list.
 * "Done" / back close the DIY flow and switch the main screen to My > Diy; "Upload" hands the
 * wallpaper to DiyUploadActivity. Inputs come through TransientStore ("source", "diy_wallpaper").
 */
class DiyCompleteActivity : BaseActivity<DiyCompleteBinding>() {

    var source = ""
        private set

    var diyWallpaper: DiyWallpaper = emptyDiyWallpaper()
        private set

    /** 1 photo, 2 video, 3 parallax, 4 gravity, from the saved wallpaper. */
    val diyType: Int
        get() = DiyUtils.getWallpaperType(diyWallpaper)

    /** Extra parameters of this page's analytics events. */
    val reportBundle = Bundle()

    override fun inflateBinding(): DiyCompleteBinding = DiyCompleteBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "")
        diyWallpaper = TransientStore.getObject(null, "diy_wallpaper", true) as? DiyWallpaper
            ?: emptyDiyWallpaper()
        reportBundle.putString("source", source)
        reportBundle.putInt("type", diyType)
        app.util.z_2.a0(this, binding.fakeStatusBar)

        Glide.with(this).load(previewUrl(diyWallpaper)).into(binding.previewImage)
        binding.backButton.setOnClickListener(DiyCompleteClickListener(this, 0))
        binding.doneButton.setOnClickListener(DiyCompleteClickListener(this, 1))
        binding.uploadButton.setOnClickListener(DiyCompleteClickListener(this, 2))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
                ReportEvents.logLayoutItemWithExtra("diy_result", "back_click", reportBundle)
            }
        })
        ReportEvents.logLayoutItemWithExtra("diy_result", "show", reportBundle)
    }

    override fun initData() {
        // Subscribers see no ad; otherwise the success native ad fills the card when it loads.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.gone()
            return
        }
        val placement = NativeAdPlacement.SuccessNative
        if (placement.isLoaded()) {
            placement.showNativeAd(binding.adContainer, lifecycle)
        } else {
            placement.load(this, AdLoadCallback(0, this, binding.adContainer))
        }
    }

    /** Closes the editing screens and this page, and shows the DIY list on the main screen. */
    fun handleBack() {
        DiyUtils.openDiyEditor(applicationContext, diyWallpaper)
        finish()
    }

    private fun previewUrl(wallpaper: DiyWallpaper): String? = when (wallpaper) {
        is DiyGravityWallpaper -> wallpaper.thumbUrl.ifEmpty { wallpaper.imgUrl }
        is DiyParallaxWallpaper -> wallpaper.imgUrl
        is DiyVideoWallpaper -> wallpaper.imgUrl
        else -> wallpaper.imgUrl
    }
}
