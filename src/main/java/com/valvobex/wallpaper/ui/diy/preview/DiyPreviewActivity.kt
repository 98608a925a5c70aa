package com.valvobex.wallpaper.ui.diy.preview

import android.os.Bundle
import androidx.activity.viewModels
import app.base.BaseActivity
import app.databinding.DiyPreviewBinding
import app.ui.listener.AdLoadCallback
import app.util.TransientStore
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import views.gone
import wallpaper.dialog.LoadingDialogFragment

/**
 * DIY preview: shows the wallpaper made in the editors (or picked from My > Diy) and
 * offers "Save" (copy its files into the DIY list, then the result page) and "Apply" (the set-as
 * dialog). Inputs come through TransientStore: "source", "diy_type", "diy_wallpaper" and
 * "diy_preview_mode" (0 new from an editor, 2 an already saved one: no "Save").
 */
class DiyPreviewActivity : BaseActivity<DiyPreviewBinding>() {

    private val viewModel: DiyPreviewViewModel by viewModels()

    var source = ""
        private set

    var diyType = 1
        private set

    var previewMode = 0
        private set

    /** The view model, for the helpers that ask for it by its getter name. */
    @JvmName("requireViewModel")
    fun getViewModel(): DiyPreviewViewModel = viewModel

    /** Extra parameters of this page's analytics events. */
    val reportParams = Bundle()

    /** The "saving" dialog while a save runs (see PreviewResultHandler type 0). */
    var loadingDialog: LoadingDialogFragment? = null

    override fun inflateBinding(): DiyPreviewBinding = DiyPreviewBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "")
        diyType = TransientStore.getInt(1, 0, "diy_type")
        previewMode = TransientStore.getInt(0, 0, "diy_preview_mode")
        val wallpaper = TransientStore.getObject(null, "diy_wallpaper", true) as? DiyWallpaper
        if (wallpaper == null) {
            finish()
            return
        }
        viewModel.wallpaper = wallpaper
        reportParams.putString("source", source)
        reportParams.putInt("type", diyType)
        app.util.z_2.a0(this, binding.fakeStatusBar)

        binding.previewLayout.bindWallpaper(lifecycle, wallpaper)
        binding.backButton.setOnClickListener(PreviewClickListener(this, 1))
        binding.saveButton.setOnClickListener(PreviewClickListener(this, 0))
        binding.applyButton.setOnClickListener(PreviewClickListener(this, 3))
        // A wallpaper opened from the DIY list is saved already.
        if (previewMode == 2) binding.saveButton.gone()
        AnalyticsLogger.logEvent("diy_preview", "show", reportParams)
    }

    override fun initObserves() {
        // true while a save runs: shows the loading dialog, false dismisses it.
        viewModel.result.observe(this) { saving ->
            PreviewResultHandler(this, 0).invoke(saving == true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) return
        val placement = BannerAdPlacement.ThemeBottomNativeBanner
        val adLayout = binding.adLayout
        if (adLayout.childCount > 0) return
        if (placement.isLoaded()) {
            placement.showNativeAd(adLayout, lifecycle)
        } else {
            placement.load(this, AdLoadCallback(6, this, adLayout))
        }
    }
}
