package com.valvobex.wallpaper.ui.my

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.util.Navigation
import app.util.TransientStore
import com.google.android.material.tabs.TabLayoutMediator
import com.valvobex.wallpaper.data.model.args.MyWallpaperArgs
import databinding.ActivityMyWallpaperBinding
import wallpaper.util.WallpaperUtils

/**
 * My wallpapers (jobs E1-E3): saved (history), my DIY wallpapers and liked wallpapers, one page
 * each. Opened with a [MyWallpaperArgs] left in the TransientStore under "my_wallpaper_args":
 * its source, and the page to select ("Saved", "Diy" or "Liked").
 */
class MyWallpaperActivity : BaseActivity<ActivityMyWallpaperBinding>() {

    var source = "unknown"

    /** The details a preview sheet was opened for; reopened when the sheet asks for them. */
    var pendingDetails: OpenDetailsData? = null

    val viewModel by viewModels<MyWallpaperViewModel>(
        factoryProducer = { WallpaperUtils.createActivityViewModelFactory(this) as ViewModelProvider.Factory }
    )

    val resultHandler = MyWallpaperResultHandler(this)

    /** Starts the DIY preview; its result code 2 (saved) shows the interstitial. */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        object : ActivityResultContract<Intent, Int>() {
            override fun createIntent(context: Context, input: Intent): Intent = input
            override fun parseResult(resultCode: Int, intent: Intent?): Int = resultCode
        },
        resultHandler,
    )

    lateinit var pagerAdapter: MyWallpaperPagerAdapter

    override fun inflateBinding(): ActivityMyWallpaperBinding = ActivityMyWallpaperBinding.inflate(layoutInflater)

    override fun initView() {
        val args = TransientStore.getCached("my_wallpaper_args", true) as MyWallpaperArgs?
        source = args?.source ?: "unknown"
        binding.toolbar.setNavigationOnClickListener { finish() }
        pagerAdapter = MyWallpaperPagerAdapter(this, MyWallpaperActions(this, 5))
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager, resultHandler).attach()
        // Pages: 0 saved, 1 DIY, 2 liked.
        val page = when (args?.select?.lowercase()) {
            "diy" -> 1
            "liked", "like" -> 2
            else -> 0
        }
        binding.viewPager.setCurrentItem(page, false)
        supportFragmentManager.setFragmentResultListener("request_detail_code", this, resultHandler)
    }

    override fun initObserves() {
        val openDetailsAction = MyWallpaperActions(this, 1)
        val previewAction = MyWallpaperActions(this, 2)
        val startAction = MyWallpaperActions(this, 0)
        val createDiyAction = MyWallpaperActions(this, 3)
        val openDiyAction = MyWallpaperActions(this, 4)
        viewModel.firstResult.observe(this, Observer { it.getContentIfNotHandled()?.let(openDetailsAction) })
        viewModel.secondResult.observe(this, Observer { it.getContentIfNotHandled()?.let(previewAction) })
        viewModel.thirdResult.observe(this, Observer { it.getContentIfNotHandled()?.let(startAction) })
        viewModel.fourthResult.observe(this, Observer { it.getContentIfNotHandled()?.let(createDiyAction) })
        viewModel.fifthResult.observe(this, Observer { it.getContentIfNotHandled()?.let(openDiyAction) })
    }

    /** Opens the details screen of the wallpaper in [data] (source "liked" or "history"). */
    fun openDetails(data: OpenDetailsData) {
        val detailSource = if (data.useType == 1) "liked" else "history"
        startActivity(Navigation.createDetailIntent(this, detailSource, data.currentWallpaper))
    }
}
