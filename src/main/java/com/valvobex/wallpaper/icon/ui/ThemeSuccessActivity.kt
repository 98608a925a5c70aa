/*
 * Shows a success page whose preview depends on the "source" extra: a wallpaper image, an icon
 * image with a success animation, or a single widget card. initView reads the launch extras into
 * the source, tab, title, setType and iconCount fields. The first-creation reports in onCreate and
 * reportSuccessStep later reuse those fields. The sample icons and widget previews arrive through
 * the two companion flows, which initData collects for as long as the lifecycle scope lives. The
 * icon and edit buttons hand a result code back to the caller before closing, and onResume and
 * onDestroy show and release the SetupSuccessfullyNative native ad unless remove-ads is
 * subscribed.
 */
package com.valvobex.wallpaper.icon.ui

import ads.AdRegistry
import android.app.ActivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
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
import app.ui.listener.AdLoadCallback
import transition.DrawableTransition

class ThemeSuccessActivity : BaseActivity<ThemeSuccessBinding>(), View.OnClickListener {
    companion object {
        /**
         * These flows live on the companion, so every instance shares them. With the default
         * settings (no replay, no buffer), a value emitted while no page is collecting is dropped.
         */
        val sourceFlow: MutableSharedFlow<Any> = MutableSharedFlow()
        val resultFlow: MutableSharedFlow<Any> = MutableSharedFlow()
    }

    val iconAdapter: StringIconAdapter by lazy {
        StringIconAdapter(R.layout.item_simple_icon)
    }

    /**
     * This keeps "wallpaper" only when the activity starts without extras. If extras are present
     * but have no "source" key, initView sets it to "widget".
     */
    var source = "wallpaper"

    var tab = ""

    var title = ""

    var setType = ""

    /**
     * This is reported as "num" only when it is above zero.
     */
    var iconCount = 0

    override fun inflateBinding(): ThemeSuccessBinding {
        return ThemeSuccessBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.cl.setOnClickListener(this)
        binding.rv.setOnClickListener(this)
        binding.clEdit.setOnClickListener(this)
        // Tapping one of the sample icons leads to the icon step, like the icon button.
        iconAdapter.setOnItemClickListener { _, _, _ -> onClick(binding.cl) }
        binding.igBack.setOnClickListener(BackClickListener(this, 2))
        // The detail page emits the sample icon URLs to sourceFlow and the widget preview URLs to
        // resultFlow (TpThemeDetailActivity.loadIconList and loadWidgetPreview).
        lifecycleScope.launch {
            // Each collection runs until lifecycleScope is cancelled on destroy. The second
            // argument tells the collector which flow it is reading.
            sourceFlow.collect(ThemeSuccessFlowCollector(this@ThemeSuccessActivity, 0))
        }
        lifecycleScope.launch {
            resultFlow.collect(ThemeSuccessFlowCollector(this@ThemeSuccessActivity, 1))
        }
    }

    override fun initView() {
        // The container is hidden early here, and onResume repeats the same subscription check
        // before any ad is loaded.
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
        }
        binding.rv.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = iconAdapter
        }
        val intent = intent
        // Without extras the fields keep their initial values and no preview is set up, but the
        // show event is still logged.
        if (intent == null || intent.extras == null) {
            LoggerUtils.logEvent("result_enter_show")
            return
        }
        val bundle = intent.extras!!
        source = bundle.getString("source", "widget")
        tab = bundle.getString("tab", "")
        title = bundle.getString("title", "")
        iconCount = bundle.getInt("icon_count", 0)
        // For the widget source setType starts empty. The empty-URL branch below replaces it using
        // the "size" extra.
        setType = if ("widget" != source) bundle.getString("set_type", "") else ""

        val widgetInfo = bundle.getParcelable<WidgetInfo>("widget")
        val url = bundle.getString("img_url")
        // Any other source value shows no image preview in this block.
        when (source) {
            "wallpaper" -> {
                binding.iv.visibility = View.VISIBLE
                // The low-memory flag is computed once and cached
                if (com.bumptech.glide.d_2.d == null) {
                    val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    // availMem is in bytes, so the flag becomes true when less than 1,000,000,000
                    // bytes are free at the moment of this first check.
                    com.bumptech.glide.d_2.d = info.availMem < 1000000000L
                }
                // A null flag counts as false, so the image cross-fades unless the low-memory
                // check came out true.
                val transitionOptions =
                    if (com.bumptech.glide.d_2.d ?: false) DrawableTransition.withNoTransition()
                    else DrawableTransition.withCrossFade()
                Glide.with(this)
                    .load(url)
                    .transition(transitionOptions)
                    .placeholder(R.drawable.ic_default)
                    .skipMemoryCache(true)
                    .into(binding.uiv)
            }

            "icon" -> {
                binding.llIcon.visibility = View.VISIBLE
                Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_default)
                    .skipMemoryCache(true)
                    .into(binding.iconUiv)
            }

            "icon_detail", "diy_icon" -> {
                binding.llIcon.visibility = View.VISIBLE
                binding.llEdit.visibility = View.GONE
                Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_default)
                    .skipMemoryCache(true)
                    .into(binding.iconUiv)
                // Both calls are needed to clear the button's drawables, because absolute and
                // relative compound drawables are held separately.
                binding.tvEdit.setCompoundDrawables(null, null, null, null)
                binding.tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                binding.tvEdit.text = getString(R.string.Btn_Theme_SeeTheme)
            }
        }

        // The fallback previews only run when no image URL came in: icon sources get the success
        // animation, and every other source gets the widget card.
        if (TextUtils.isEmpty(url)) {
            if ("icon" == source || "icon_detail" == source || "diy_icon" == source) {
                // Any exception from loading or playing the animation is swallowed, and the view
                // is still made visible afterwards.
                try {
                    binding.lottieLike.visibility = View.VISIBLE
                    binding.lottieLike.setAnimation("add_success.json")
                    binding.lottieLike.playAnimation()
                } catch (e: Exception) {
                }
                binding.lottieLike.visibility = View.VISIBLE
            } else {
                if ("widget" != source) {
                    binding.groupImage.visibility = View.GONE
                    binding.llEdit.visibility = View.GONE
                }
                val size = bundle.getInt("size", 1)
                // For example, size 1 gives "medium", 2 gives "max", and 0 or any other unmapped
                // value gives "small".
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
                // This only runs with a WidgetInfo extra. The single widget is shown through the
                // object ThemeLikeAction returns, and the cast throws if that object is not a
                // WidgetAdapter.
                widgetInfo?.let {
                    val widgetAdapter by lazy { ThemeLikeAction(this, size, 0).invoke() as WidgetAdapter }
                    widgetAdapter.setList(listOf(it))
                    binding.rvWidget.setHasFixedSize(true)
                    binding.rvWidget.adapter = widgetAdapter
                    binding.rvWidget.layoutManager = WrapperLinearLayoutManager()
                    binding.cardWidget.visibility = View.VISIBLE

                }
                // The listener is only added when size equals the SMALL or LARGE ordinal. It fires
                // on every global layout pass and re-applies the child's size and position each
                // time.
                if (size == WidgetSize.SMALL.ordinal || size == WidgetSize.LARGE.ordinal) {
                    binding.rvWidget.viewTreeObserver.addOnGlobalLayoutListener {
                        // There is no child until the adapter's first layout has finished, so
                        // early passes return without doing anything.
                        val child = binding.rvWidget.getChildAt(0) ?: return@addOnGlobalLayoutListener
                        val density = resources.displayMetrics.density
                        val l: Int
                        val t: Int
                        val params = child.layoutParams
                        // For the small size the child becomes a 160dp square centred in the list.
                        // For example, at density 2 with an 800x600 list, the side is 320 and
                        // l=240, t=140.
                        if (setType == "small") {
                            val width = (160 * density).toInt()
                            val height = (160 * density).toInt()
                            l = (binding.rvWidget.width - width) / 2
                            t = (binding.rvWidget.height - height) / 2
                            params.width = width
                            params.height = height

                        } else {
                            // For the other sizes the width is the list width minus 50dp on each
                            // side, with a 7:4 ratio. For example, at density 3 with a 1080 width,
                            // margin=150, width=780 and height=780*4/7=445 after integer division.
                            val margin = (50 * density).toInt()
                            val width = binding.rvWidget.width - 2 * margin
                            val height = (binding.rvWidget.width - 2 * margin) * 4 / 7
                            l = margin
                            t = (binding.rvWidget.height - height) / 2
                            params.width = width
                            params.height = height
                        }
                        child.layoutParams = params
                        // Calling layout directly places the child in this pass, while the new
                        // params take effect on the next layout.
                        child.layout(l, t, l + params.width, t + params.height)
                    }
                }
            }
        }
        LoggerUtils.logEvent("result_enter_show")
    }

    /**
     * Back goes through exitWithReport, so the back event is logged and finish() closes the page
     * instead of the base handling.
     */
    override fun onBackPressed() {
        exitWithReport()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl -> {
                reportSuccessStep("icon")
                // Result code 1002 tells the caller the icon step was chosen, and 1003 below means
                // the widget step.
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


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These reports are sent only on first creation and are skipped when the activity is
        // recreated from saved state. They send whatever the fields hold once super.onCreate
        // returns.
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
        // This releases the registry slot whose oid is "SetupSuccessfullyNative", if it exists,
        // before the base teardown runs.
        AdRegistry.slots.firstOrNull { it.oid == "SetupSuccessfullyNative" }?.release()
        super.onDestroy()
    }

    // ==================================================== 广告 ========================================================
    override fun onResume() {
        super.onResume()
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            binding.adContainer.visibility = View.GONE
            return
        }
        val ad = NativeAdPlacement.SetupSuccessfullyNative
        val containNativeView = binding.adContainer
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            adContainers.add(containNativeView)
            val nativeName = tagName
            // The ad is loaded when the container is empty, and always for the listed tag names,
            // including this class. For those names, ad views in every registered container are
            // cleared first and this container is registered again.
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
                    AdViewUtils.clearAdViews(adContainers)
                    adContainers.add(containNativeView)
                }
                // A native ad that is already loaded is shown right away and tied to this
                // lifecycle. Otherwise a load is started.
                if (ad.isAdLoaded()) {
                    ad.showNativeAd(containNativeView, lifecycle)
                } else {
                    // AdLoadCallback type 3 shows the ad only while this page is resumed, so a
                    // load that finishes after the page has closed is dropped; a failed load
                    // hides the container.
                    ad.load(this@ThemeSuccessActivity, AdLoadCallback(3, this@ThemeSuccessActivity, containNativeView))
                }
            }
        }
    }

    /**
     * This is shared by back, the icon button and the edit button, so each way out logs the back
     * event before finishing.
     */
    fun exitWithReport() {
        LoggerUtils.logEvent("result_back_show")
        finish()
    }

    /**
     * This reports "step2" for "icon" and "step3" for any other value, with the same name, tab and
     * sub_type keys as the show report.
     */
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
