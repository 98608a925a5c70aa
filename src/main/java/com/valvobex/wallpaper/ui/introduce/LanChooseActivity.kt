/*
 * Lets the user pick an app language from a list before the introduction. initObserves feeds every
 * uiState emission from LanguageSelectorViewModel into LanguageAdapter, and onPostCreate asks the
 * view model to load that data. initView wires the debounced start button and preloads the ad
 * placements that IntroduceActivity uses. onResume and setupAd fill this screen's own ad card from
 * the LanguageChoosePage placement.
 */
package com.valvobex.wallpaper.ui.introduce

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.util3.AppUtils.setDebouncedClickListener
import com.valvobex.ad.loader.NativeAdEventHandler
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.ad.AdSdkState
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.misc.config.RemoteConfigHelper
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.LanChooseBinding
import dimens.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import views.setGone
import util.ViewBindings

class LanChooseActivity : BaseActivity<LanChooseBinding>() {

    val viewModel by viewModels<LanguageSelectorViewModel>()

    /**
     * Lazy, so one adapter is created on first use and shared by the collector, the recycler and
     * the language step.
     */
    val adapterLazy = lazy {
        LanguageAdapter()
    }

    override fun inflateBinding(): LanChooseBinding {
        val view = layoutInflater.inflate(R.layout.activity_lan_choose, null, false)
        // Tracks the id of the view being looked up, reported if it is missing
        var missingId = R.id.ad_container
        // missingId is set before each lookup, so the exception names the first view absent from
        // this chain.
        val adContainer = ViewBindings.findChildViewById(R.id.ad_container, view) as CardView?
        if (adContainer != null) {
            missingId = R.id.rv_language
            val recycler = ViewBindings.findChildViewById(R.id.rv_language, view) as RecyclerView?
            if (recycler != null) {
                missingId = R.id.tv_lan_start
                val startButton = ViewBindings.findChildViewById(R.id.tv_lan_start, view) as TextView?
                if (startButton != null) {
                    missingId = R.id.tv_lan_title
                    // The title must exist but is not kept in the binding.
                    if ((ViewBindings.findChildViewById(R.id.tv_lan_title, view) as TextView?) != null) {
                        return LanChooseBinding(view as ConstraintLayout, adContainer, recycler, startButton)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun isPreviewScreen() = true

    override fun isNormalScreen() = false

    override fun initObserves() {
        // Launched in lifecycleScope, the collector runs until the activity is destroyed, and each
        // emission replaces the whole list.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.uiState.collect {
                adapterLazy.value.setList(it)
            }
        }
    }

    override fun initView() {
        AnalyticsLogger.logEvent("languagechoose_page", "show", null)
        // A click within 500 ms of the previous one is ignored, so the language step is not
        // started twice by a double tap.
        binding.startButton.setDebouncedClickListener(500L) {
            lifecycleScope.launch {
                applyLanguageAndStart()
            }
        }
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = adapterLazy.value
        }
        // The placement IntroduceActivity shows in its onResume is preloaded here so it may be
        // ready when that screen opens.
        var adView = NativeAdPlacement.WallpaperIntroduceNative
        if (!adView.isLoaded()) {
            adView.load(this)
        }
        // Only the exact value "1" preloads the full-screen ad here, while IntroduceActivity
        // accepts any value other than "0".
        if (RemoteConfigHelper.getString("introduce_fullnative").ifEmpty { "0" } == "1") {
            with(NativeAdPlacement.FeatureIntroduceFullNative) {
                if (!isLoaded()) {
                    load(this@LanChooseActivity)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hiding the card when the SDK is not ready does not stop the removal and the bind or load
        // below.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed() && !isFinishing && binding.adContainer.visibility != View.GONE) {
            if (!AdSdkState.isAllReady()) binding.adContainer.setGone()
            binding.adContainer.removeAllViews()
            val adView = NativeAdPlacement.LanguageChoosePage
            if (adView.isLoaded()) setupAd()
            else {
                adView.setListener(NativeAdEventHandler(this, 10))
                adView.load(this)
            }
        }
    }

    fun setupAd() {
        NativeAdPlacement.LanguageChoosePage.showNativeAd(
            binding.adContainer,
            this.lifecycle
        )
        // findViewById<TextView> is non-null here, so a missing install button throws inside
        // runCatching and the label is not set either.
        runCatching {
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 22.dpToPx()
                setColor(Color.parseColor("#35DD4E"))
            }
            binding.adContainer.findViewById<TextView>(R.id.tt_install_btn).background = bg
            binding.adContainer.findViewById<TextView?>(R.id.tt_install_btn)?.text = "START"
        }
    }

    /**
     * Back press is swallowed without calling super.
     */
    override fun onBackPressed() {
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Language data is requested after creation, and the results arrive through the uiState
        // collector.
        viewModel.loadLanguageData()
    }

}
