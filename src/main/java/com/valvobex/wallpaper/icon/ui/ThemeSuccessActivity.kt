package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.app.ActivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.adapter.StringIconAdapter
import com.valvobex.wallpaper.icon.adapter.WrapperLinearLayoutManager
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import app.databinding.ThemeSuccessBinding
import helper.AdViewUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.LoggerUtils

class ThemeSuccessActivity : BaseActivity<ThemeSuccessBinding>(), View.OnClickListener {
    companion object {
        /**
         * Both flows are shared by every instance and have no replay, so anything emitted while no
         * activity is collecting is dropped.
         */
        val sourceFlow: MutableSharedFlow<Any> = MutableSharedFlow()
        val resultFlow: MutableSharedFlow<Any> = MutableSharedFlow()
    }

    val iconAdapter: StringIconAdapter by lazy {
        StringIconAdapter()
    }

    var source = "wallpaper"

    var tab = ""

    var title = ""

    var setType = ""

    var iconCount = 0

    override fun inflateBinding(): ThemeSuccessBinding {
        return ThemeSuccessBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.cl.setOnClickListener(this)
        binding.rv.setOnClickListener(this)
        binding.clEdit.setOnClickListener(this)
        iconAdapter.onItemClickListener = ThemeTabConfigurator(this)
        binding.igBack.setOnClickListener(BackClickListener(this, 2))
        lifecycleScope.launch {
            sourceFlow.collect {
                when (it) {
                    is ThemeIconParam -> {
                        val themeIcon = it
                        val iconType = themeIcon.iconType
                        if ("1" == iconType) {
                            setType = "diy_theme"
                            source = "diy_icon"
                        } else {
                            setType = "icon_theme"
                            source = "icon"
                        }
                    }

                    is IconParam -> {
                        source = "icon_detail"
                    }
                }
            }
        }
        lifecycleScope.launch {
            resultFlow.collect {
                when (it) {
                    is String -> {
                        // A String result is used as the loading message. Only a SetResult
                        // dismisses the loading state.
                        showLoading(it)
                    }

                    is SetResult -> {
                        val result = it
                        dismissLoading()
                        if (result.isSuccess) {
                            // A successful set opens a fresh success page built from the current
                            // fields. setType is then cleared for the next result.
                            startActivity(
                                ThemeSuccessActivity::class.java, Bundle().apply {
                                    putString("source", source)
                                    putString("img_url", result.url)
                                    putParcelable("widget", result.widget)
                                    putInt("size", result.size)
                                    putString("tab", tab)
                                    putString("title", title)
                                    putInt("icon_count", iconCount)
                                },
                                NavOptions.Builder().setEnterAnim(R.anim.edit_success_in)
                                    .setExitAnim(R.anim.edit_success_out).build()
                            )
                            setType = ""
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
        }
        binding.rv.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = iconAdapter
        }
        val intent = intent
        // Without extras the page keeps its field defaults, including source "wallpaper", and only
        // logs the show event.
        if (intent == null || intent.extras == null) {
            LoggerUtils.logEvent("result_enter_show")
            return
        }
        val bundle = intent.extras!!
        // When extras exist but carry no source, it becomes "widget" rather than the field
        // default.
        source = bundle.getString("source", "widget")
        tab = bundle.getString("tab", "")
        title = bundle.getString("title", "")
        iconCount = bundle.getInt("icon_count", 0)
        // Widget results start with an empty set type. The size mapping below fills it in when no
        // image URL is present.
        setType = if ("widget" != source) bundle.getString("set_type", "") else ""

        val widgetInfo = bundle.getParcelable<WidgetInfo>("widget")
        val url = bundle.getString("img_url")
        when (source) {
            "wallpaper" -> {
                binding.iv.visibility = View.VISIBLE
                // The low-memory flag is computed once and cached
                if (com.bumptech.glide.d_2.d == null) {
                    val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    // Devices with under 1,000,000,000 bytes of available memory skip the
                    // cross-fade. The flag is stored in a static field, so it is measured once per
                    // process.
                    com.bumptech.glide.d_2.d = info.availMem < 1000000000L
                }
                val transitionOptions =
                    if (com.bumptech.glide.d_2.d ?: false) J1.a_2.withNoTransition()
                    else J1.a_2.withCrossFade()
                Glide.with(this)
                    .load(url)
                    .transition(transitionOptions)
                    .t(R.drawable.ic_default)
                    .A(true)
                    .into(binding.uiv)
            }

            "icon" -> {
                binding.llIcon.visibility = View.VISIBLE
                Glide.with(this)
                    .load(url)
                    .t(R.drawable.ic_default)
                    .A(true)
                    .into(binding.iconUiv)
            }

            "icon_detail", "diy_icon" -> {
                binding.llIcon.visibility = View.VISIBLE
                binding.llEdit.visibility = View.GONE
                Glide.with(this)
                    .load(url)
                    .t(R.drawable.ic_default)
                    .A(true)
                    .into(binding.iconUiv)
                // Clears both the absolute and the relative compound drawables so no edit icon
                // remains beside the text.
                binding.tvEdit.setCompoundDrawables(null, null, null, null)
                binding.tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.tvEdit.text = getString(R.string.Btn_Theme_SeeTheme)
            }
        }

        if (TextUtils.isEmpty(url)) {
            if ("icon" == source || "icon_detail" == source || "diy_icon" == source) {
                try {
                    binding.lottieLike.visibility = View.VISIBLE
                    binding.lottieLike.setAnimation("add_success.json")
                    binding.lottieLike.f()
                } catch (e: Exception) {
                }
                // Set again outside the try so the view stays visible even if loading or starting
                // the animation threw.
                binding.lottieLike.visibility = View.VISIBLE
            } else {
                if ("widget" != source) {
                    binding.groupImage.visibility = View.GONE
                    binding.llEdit.visibility = View.GONE
                }
                // A missing size defaults to 1, which is reported as "medium". Any value other
                // than 1 or 2 becomes "small".
                val size = bundle.getInt("size", 1)
                setType = when (size) {
                    1 -> {
                        "medium"
                    }

                    2 -> {
                        "max"
                    }

                    else -> {
                        "small"
                    }
                }
                widgetInfo?.let {
                    val widgetAdapter by lazy { WidgetAdapter(this, size) }
                    widgetAdapter.setData(listOf(it))
                    binding.rvWidget.setHasFixedSize(true)
                    binding.rvWidget.adapter = widgetAdapter
                    binding.rvWidget.layoutManager = WrapperLinearLayoutManager()
                    binding.cardWidget.visibility = View.VISIBLE

                }
                // The listener fires on every layout pass and re-lays out the first child each
                // time. It returns early until that child exists.
                if (size == WidgetSize.SMALL.ordinal || size == WidgetSize.LARGE.ordinal) {
                    binding.rvWidget.viewTreeObserver.addOnGlobalLayoutListener {
                        val child = binding.rvWidget.getChildAt(0) ?: return@addOnGlobalLayoutListener
                        val density = resources.displayMetrics.density
                        val l: Int
                        val t: Int
                        val params = child.layoutParams
                        // Small widgets are a centred 160dp square. For example, at density 2 on a
                        // 1080px-wide list, the side is 320px and l is 380.
                        if (setType == "small") {
                            val width = (160 * density).toInt()
                            val height = (160 * density).toInt()
                            l = (binding.rvWidget.width - width) / 2
                            t = (binding.rvWidget.height - height) / 2
                            params.width = width
                            params.height = height

                        } else {
                            // Other sizes keep 50dp side margins and a 7:4 width-to-height ratio.
                            // For example, at density 3 on a 1080px-wide list, the margin is 150,
                            // the width 780 and the height 445.
                            val margin = (50 * density).toInt()
                            val width = binding.rvWidget.width - 2 * margin
                            val height = (binding.rvWidget.width - 2 * margin) * 4 / 7
                            l = margin
                            t = (binding.rvWidget.height - height) / 2
                            params.width = width
                            params.height = height
                        }
                        child.layoutParams = params
                        child.layout(l, t, l + params.width, t + params.height)
                    }
                }
            }
        }
        LoggerUtils.logEvent("result_enter_show")
    }

    override fun onBackPressed() {
        exitWithReport()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl -> {
                reportSuccessStep("icon")
                // 1002 and 1003 tell the caller which button closed the page.
                setResult(1002)
                exitWithReport()
            }

            R.id.cl_edit -> {
                reportSuccessStep("widget")
                setResult(1003)
                exitWithReport()
            }
        }
    }


    /**
     * These reports read fields after super.onCreate, so they carry intent values only if initView
     * has already run by then. They are skipped on recreation to avoid logging twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null == savedInstanceState) {
            val param = Bundle().apply {
                putString("name", title)
                putString("tab", tab)
                putString("sub_type", source)
                putString("set_type", setType)
                if (iconCount > 0) {
                    putString("num", iconCount.toString())
                }
            }
            ReportEvents.logLayoutItemWithExtra("theme_set",
                "success",
                param)

            val showParam = Bundle().apply {
                putString("name", title)
                putString("tab", tab)
                putString("sub_type", source)
            }
            ReportEvents.logLayoutItemWithExtra(
                "theme_successpage",
                "show",
                showParam
            )
        }
    }

    override fun onDestroy() {
        // Releases this page's native ad before the base class tears down.
        AdRegistry.slots.firstOrNull { it.oid == "SetupSuccessfullyNative" }?.release()
        super.onDestroy()
    }

    // ==================================================== 广告 ========================================================
    override fun onResume() {
        super.onResume()
        // Checked on every resume so the ad hides once the user subscribes, even if this page is
        // still open.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
            return
        }
        val ad = NativeAdPlacement.instance
        val containNativeView = binding.adContainer
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            adContainers.add(containNativeView)
            val nativeName = pageName
            // The listed pages reload the ad even when the container already holds a view. Other
            // pages load only into an empty container.
            if ((containNativeView.childCount <= 0) || nativeName == "WallpaperDetailTestActivity"
                || nativeName == "ThemeDetailActivity"
                || nativeName == "ThemeSuccessActivity"
                || nativeName == "TpThemeDetailActivity"
                || nativeName == "WallpaperDetailNewActivity"
            ) {
                if (nativeName == "WallpaperDetailTestActivity"
                    || nativeName == "ThemeDetailActivity"
                    || nativeName == "ThemeSuccessActivity"
                    || nativeName == "TpThemeDetailActivity"
                    || nativeName == "WallpaperDetailNewActivity"
                ) {
                    // Clears every tracked ad container, then tracks this one again so it is the
                    // only one left.
                    AdViewUtils.clearAdViews(adContainers)
                    adContainers.add(containNativeView)
                }
                if (ad.isReady()) {
                    ad.showNativeAd(containNativeView, lifecycle)
                } else {
                    ad.setLoadCallback {
                        val loadedAd = NativeAdPlacement.instance
                        // The load can finish after the page has closed, so the ad is shown only
                        // while the activity is alive.
                        if (!isFinishing && !isDestroyed && loadedAd.isReady()) {
                            loadedAd.showNativeAd(containNativeView, lifecycle)
                        }
                    }
                    ad.showAd(this@ThemeSuccessActivity)
                }
            }
        }
    }

    fun exitWithReport() {
        LoggerUtils.logEvent("result_back_show")
        finish()
    }

    fun reportSuccessStep(btn: String) {
        val reportParams = Bundle().apply {
            putString("name", title)
            putString("tab", tab)
            putString("sub_type", source)
        }
        ReportEvents.logLayoutItemWithExtra(
            "theme_successpage",
            if (btn == "icon") "step2" else "step3",
            reportParams
        )
    }

}
