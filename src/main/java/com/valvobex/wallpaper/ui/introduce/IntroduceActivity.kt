/*
 * Builds the feature-introduction screen: a ViewPager2 of intro pages with a page indicator, next
 * and skip controls, and a native ad card below. The binding is assembled by hand. initView wires
 * the controls and pager, and it loads or shows a full-screen native ad page when remote config
 * turns that on. onResume fills the ad card. bindAdView holds the card back while the pager sits
 * on a native-ad page by setting startPending, which setControlsVisible later clears and replays.
 */
package com.valvobex.wallpaper.ui.introduce

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import ads.AdRegistry
import app.base.BaseActivity
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import com.valvobex.wallpaper.misc.ad.AdSdkState
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.utils.IndicatorView
import app.databinding.IntroduceBinding
import dimens.dpToPx
import pager.PageChangeCallback
import views.setGone
import util.ViewBindings

class IntroduceActivity : BaseActivity<IntroduceBinding>() {

    /**
     * Built on first access through pagerAdapter, so initView and showFullNativeAd share one
     * adapter instance.
     */
    val adapterLazy = lazy { IntroPageAdapter() }
    val pagerAdapter get() = adapterLazy.value
    /**
     * Read only by setControlsVisible: when false the ad card stays gone even while the other
     * controls are shown.
     */
    var showAd = true
    var startPending = false

    override fun inflateBinding(): IntroduceBinding {
        val view = layoutInflater.inflate(R.layout.activity_introduce, null, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.introduce_ad_layout
        // Each lookup sets missingId first, so the exception below names the first view in this
        // chain that is absent.
        val adLayout = ViewBindings.findChildViewById(R.id.introduce_ad_layout, view) as CardView?
        if (adLayout != null) {
            missingId = R.id.introduce_indicator
            val indicator = ViewBindings.findChildViewById(R.id.introduce_indicator, view) as IndicatorView?
            if (indicator != null) {
                missingId = R.id.iv_introduce_skip
                val imageView = ViewBindings.findChildViewById(R.id.iv_introduce_skip, view) as ImageView?
                if (imageView != null) {
                    missingId = R.id.tv_introduce_title
                    // The title view must exist, but it is not passed to the binding.
                    if ((ViewBindings.findChildViewById(R.id.tv_introduce_title, view) as AppCompatTextView?) != null) {
                        missingId = R.id.tv_introduce_next
                        val textView = ViewBindings.findChildViewById(R.id.tv_introduce_next, view) as TextView?
                        if (textView != null) {
                            missingId = R.id.vp_introduce
                            val vpIntroduce = ViewBindings.findChildViewById(R.id.vp_introduce, view) as ViewPager2?
                            if (vpIntroduce != null) {
                                return IntroduceBinding(
                                    view as ConstraintLayout,
                                    adLayout,
                                    indicator,
                                    imageView,
                                    textView,
                                    vpIntroduce
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isPreviewScreen() = true
    override fun isNormalScreen() = false

    override fun initObserves() {}

    override fun initView() {
        AnalyticsLogger.logEvent("featureintroduce_page", "show", null)
        binding.let {
            it.textView.setOnClickListener(IntroduceClickListener(this, 0))
            it.imageView.setOnClickListener(IntroduceClickListener(this, 1))
            it.vpIntroduce.adapter = pagerAdapter
            it.indicator.setPageIndicators(pagerAdapter.indicatorCount)
            it.vpIntroduce.registerOnPageChangeCallback(PageChangeCallback(this, 3))
        }
        // An empty config value counts as "0", and any other value, not only "1", turns the
        // full-screen native page on.
        if (RemoteConfigHelper.getString("introduce_fullnative").ifEmpty { "0" } != "0") {
            if (NativeAdPlacement.FeatureIntroduceFullNative.isAdLoaded()) showFullNativeAd()
            else NativeAdPlacement.FeatureIntroduceFullNative.load(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // This block is skipped for remove-ads subscribers, while finishing, or once the card is
        // gone, so after it is hidden later resumes never refill it.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && !isFinishing && binding.adLayout.visibility != View.GONE) {
            // Hiding the card does not end the block: the old ad views are still removed and the
            // ad is still bound or loaded below.
            if (!AdSdkState.isAllReady()) binding.adLayout.setGone()
            binding.adLayout.removeAllViews()
            if (NativeAdPlacement.WallpaperIntroduceNative.isAdLoaded()) bindAdView()
            else {
                NativeAdPlacement.WallpaperIntroduceNative.setListener(NativeAdEventHandler(this, 9))
                NativeAdPlacement.WallpaperIntroduceNative.load(this)
            }
        }
    }

    fun setControlsVisible(visible: Boolean) {
        val v = if (visible) View.VISIBLE else View.GONE
        // When the controls show, the pager gets an 8dp bottom margin above them; when they hide,
        // the margin drops to 0.
        if (visible) {
            binding.vpIntroduce.layoutParams =
                (binding.vpIntroduce.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = 8.dpToPx().toInt()
                }
        } else {
            binding.vpIntroduce.layoutParams =
                (binding.vpIntroduce.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = 0
                }
        }
        binding.indicator.visibility = v
        // The skip image is the inverse of the other controls and is visible only while they are
        // hidden.
        binding.imageView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.textView.visibility = v
        binding.adLayout.visibility = if (showAd) v else View.GONE
        // A deferred ad is bound now, but if the pager is still on a native-ad page bindAdView
        // defers it again.
        if (startPending) {
            startPending = false
            bindAdView()
        }
    }

    /**
     * Back press is swallowed without calling super, so the back button does not leave this
     * screen.
     */
    override fun onBackPressed() {}

    // Inserts the full-screen native page once its ad slot is ready
    fun showFullNativeAd() {
        val fullNativeView = RemoteConfigHelper.getString("introduce_fullnative").ifEmpty { "0" }
        if (fullNativeView == "0") return
        if (pagerAdapter.data.size == pagerAdapter.pageCount) return
        // The slot is matched by its oid string, and a missing slot counts as not ready.
        val slot = AdRegistry.slots.firstOrNull { it.oid == "FeatureIntroducefullnative" }
        val feature = slot?.isReady() ?: false
        // Inserting needs a ready slot, data holding exactly indicatorCount items, and adShown
        // still false; adShown is set before loadAd, so a repeat call does nothing.
        if (feature && pagerAdapter.data.size == pagerAdapter.indicatorCount && !pagerAdapter.adShown) {
            pagerAdapter.adShown = true
            pagerAdapter.loadAd()
        }
    }

    // Defers the banner ad while the current page is itself a native ad
    fun bindAdView() {
        // runCatching is inline, so the return inside it leaves bindAdView itself; if the index
        // check throws, the error is dropped and the ad is shown anyway.
        runCatching {
            val currentItem = binding.vpIntroduce.currentItem
            val items = pagerAdapter.data
            // Example: with four items where item 3 is a NativeItem and currentItem is 3,
            // startPending is set and the banner is skipped.
            if (currentItem < items.size && (items[currentItem] is NativeItem || items[currentItem] is MaxNativeItem)) {
                startPending = true
                return
            }
        }
        NativeAdPlacement.WallpaperIntroduceNative.showNativeAd(binding.adLayout, this.lifecycle)
        runCatching {
            // A missing install button leaves the shown ad without the new label.
            binding.adLayout.findViewById<TextView?>(R.id.tt_install_btn)?.text = "Start"
        }
    }

}
