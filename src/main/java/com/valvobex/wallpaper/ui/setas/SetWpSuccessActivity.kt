package com.valvobex.wallpaper.ui.setas

import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import adcallback.AdCallback2
import app.base.BaseActivity
import app.base.ViewClickListener
import app.util.Navigation
import app.util.TransientStore
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import databinding.ActivitySetWpSuccessBinding
import lifecycle.LifecycleDestroyer
import wallpaper.util.WallpaperUtils

/**
 * "Wallpaper set" page opened by the detail screens after a successful set-as. The arguments come
 * through TransientStore ("wallpaper_args": source and wallpaper, "rate_follow_type"). It lists
 * more wallpapers to try (SetWpSuccessViewModel, paged on scroll) with the `success_native` ad
 * inserted in the feed; a tap opens the wallpaper's preview or detail screen.
 */
class SetWpSuccessActivity : BaseActivity<ActivitySetWpSuccessBinding>() {

    val viewModel: SetWpSuccessViewModel by viewModels { WallpaperUtils.createActivityViewModelFactory(this) }

    /** Empties the feed's ad containers when this screen is destroyed. */
    private val adDestroyer = LifecycleDestroyer()

    val listAdapter: SetWpSuccessAdapter by lazy { SetWpSuccessAdapter(viewModel, adDestroyer, lifecycle) }

    /** The wallpaper whose preview sheet is open; opened in detail when the sheet asks for it. */
    var pendingWallpaper: Wallpaper? = null

    /** Hears the `success_native` slot: each newly loaded ad is put into the feed. */
    val adListener = object : AdCallback2() {
        override fun onAdLoaded(oid: String) {
            if (!isFinishing && !isDestroyed) {
                SetWpSuccessAdSupplier(this@SetWpSuccessActivity, 1).invoke()
            }
        }
    }

    /** [adListener] under the name the ad loader's callbacks use. */
    val nativeAdListener: AdCallback2
        get() = adListener

    var source = "set_success"

    override fun inflateBinding(): ActivitySetWpSuccessBinding = ActivitySetWpSuccessBinding.inflate(layoutInflater)

    override fun initView() {
        val args = TransientStore.getObject(null, "wallpaper_args", true) as? WallpaperArgs
        args?.let {
            source = it.source
        }
        // The history button opens My Wallpapers on its saved tab and closes this page.
        binding.historyButton.setOnClickListener(ViewClickListener(14, args, this))
        binding.titleText.setText(R.string.wallpaper_set_success_msg)
        binding.closeButton.setOnClickListener(SetWpSuccessCloseListener(this))

        val layoutManager = GridLayoutManager(this, 3)
        // Section titles, ads and the loading footer take a whole row; wallpapers take one cell.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position < 0 || position >= listAdapter.itemCount) return 3
                return when (listAdapter.getItemViewType(position)) {
                    1, 5 -> 1
                    else -> 3
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(SetWpSuccessScrollListener(layoutManager, this))
        lifecycle.addObserver(adDestroyer)
    }

    override fun initData() {
        supportFragmentManager.setFragmentResultListener("request_detail_code", this, SetWpSuccessResultListener(this, 0))
        supportFragmentManager.setFragmentResultListener("theme_download_request_code", this, SetWpSuccessResultListener(this, 1))
        AnalyticsLogger.logEvent("set_success", "show", null)
        AdPlacement.SET_SUCCESS_ENTER_I.showIfConnected(this, false)
    }

    override fun initObserves() {
        viewModel.liked.observe(this) { SetWpSuccessLambda(this, 0).invoke(it) }
        viewModel.applyEvent.observe(this, UnhandledEventObserver<Wallpaper> { SetWpSuccessLambda(this, 2).invoke(it) })
        viewModel.unlockRequiredEvent.observe(this, UnhandledEventObserver<Wallpaper> { SetWpSuccessLambda(this, 3).invoke(it) })
        listAdapter.themeEventsView.observe(this) { SetWpSuccessLambda(this, 5).invoke(it) }
        // Puts an ad already loaded into the feed and listens for the next one.
        SetWpSuccessAdSupplier(this, 1).invoke()
    }

    /** Opens the wallpaper's detail screen (the kind chosen by Navigation), from this page. */
    fun openPreview(wallpaper: Wallpaper) {
        startActivity(Navigation.createDetailIntent(this, "set_success", wallpaper))
    }

    override fun onDestroy() {
        adDestroyer.destroy()
        super.onDestroy()
    }
}
