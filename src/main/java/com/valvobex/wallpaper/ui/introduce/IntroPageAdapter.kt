package com.valvobex.wallpaper.ui.introduce

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ads.AdRegistry
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.valvobex.ad.loader.AdModel
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.MaxNativeItem
import com.valvobex.wallpaper.data.model.NativeItem
import maxad.LoadedAd

/**
 * Pages of the feature introduction (ViewPager2): [indicatorCount] intro pages, each a pair of
 * drawables (background, picture), and at most one full-screen native ad page that [loadAd]
 * inserts before the last intro page when the "FeatureIntroducefullnative" slot has an ad.
 */
class IntroPageAdapter : BaseProviderMultiAdapter<Any>(
    arrayListOf<Any>(
        R.drawable.intro_page_bg_1 to R.drawable.ic_preview_home,
        R.drawable.intro_page_bg_2 to R.drawable.ic_diy_choose_4d,
        R.drawable.intro_page_bg_3 to R.drawable.ic_preview_lock,
    )
) {

    /** Number of intro pages (the indicator shows one dot each). */
    val indicatorCount: Int = data.size

    /** Pages once the ad page is in. */
    val pageCount: Int get() = indicatorCount + 1

    /** Set once the ad page was inserted (it is inserted at most once). */
    var adShown = false

    internal val adModels = HashMap<Any, AdModel>()

    init {
        addItemProvider(IntroImageProvider())
        addItemProvider(IntroAdProvider(this))
    }

    override fun getItemType(data: List<Any>, position: Int): Int =
        if (data[position] is Pair<*, *>) TYPE_INTRO else TYPE_AD

    public override fun getItemProvider(viewType: Int): BaseItemProvider<Any> =
        checkNotNull(super.getItemProvider(viewType)) { "no page provider for type $viewType" }

    /**
     * Takes the slot's next ad and inserts it as a page before the last intro page. Ads other than
     * AdMob / MAX natives are not pages and are skipped.
     */
    fun loadAd() {
        val slot = AdRegistry.slots.firstOrNull { it.oid == AD_OID } ?: return
        val model = slot.takeNextAd() ?: return
        val item: Any = when (val ad = model.ad) {
            is NativeAd -> NativeItem(ad)
            is LoadedAd -> MaxNativeItem(ad)
            else -> return
        }
        adModels[item] = model
        val index = (indicatorCount - 1).coerceAtLeast(0)
        data.add(index, item)
        notifyItemInserted(index)
    }

    companion object {
        const val AD_OID = "FeatureIntroducefullnative"
        const val TYPE_INTRO = 0
        const val TYPE_AD = 1
    }
}

/** An intro page: a full-bleed background with the feature's picture centred on it. */
internal class IntroImageProvider : BaseItemProvider<Any>() {
    override val itemViewType: Int = IntroPageAdapter.TYPE_INTRO

    /** The page is built in code ([onCreateViewHolder]); there is no layout resource. */
    override val layoutId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val page = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
        page.addView(ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, FrameLayout.LayoutParams(-1, -1))
        page.addView(ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        return BaseViewHolder(page)
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        val page = helper.itemView as FrameLayout
        val images = item as Pair<*, *>
        (page.getChildAt(0) as ImageView).setImageResource(images.first as Int)
        (page.getChildAt(1) as ImageView).setImageResource(images.second as Int)
    }
}

/** The full-screen native ad page: the slot's ad rendered into the page. */
internal class IntroAdProvider(private val adapter: IntroPageAdapter) : BaseItemProvider<Any>() {
    override val itemViewType: Int = IntroPageAdapter.TYPE_AD

    /** The page is built in code ([onCreateViewHolder]); there is no layout resource. */
    override val layoutId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        })

    override fun convert(helper: BaseViewHolder, item: Any) {
        val page = helper.itemView as FrameLayout
        // The ad view is moved into this page (a recycled page drops its old one).
        page.removeAllViews()
        adapter.adModels[item]?.render(page, null, null)
    }
}
