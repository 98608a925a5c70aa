package com.valvobex.wallpaper.widget.adapter.battery

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.adapter.BaseWidgetProvider
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import common.AppResources
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Battery4Provider(
    override val widgetSize: WidgetSize,
    override val source: String,
    private val widgetAdapter: WidgetAdapter
) : BaseWidgetProvider(widgetSize, source) {

    /**
     * This view type must not repeat among the providers registered in WidgetAdapter.
     */
    override val itemViewType: Int = 0

    override val layoutId: Int = R.layout.item_widget_battery4

    /**
     * Shared progress values. progressIndexes maps an adapter position to its current index in
     * this list.
     */
    private val progressValues = mutableListOf<Int>()
    private val progressIndexes = HashMap<Int, Int>()
    /**
     * Coroutines in MainScope run on the main thread, so the view updates inside them happen
     * there.
     */
    private val scope = MainScope()

    private fun getProgress(pos: Int): Int {
        // A position with no entry starts at index 0. An empty list or an out-of-range index
        // yields 0.
        return progressValues.getOrElse(progressIndexes[pos] ?: 0) { 0 }
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is WidgetInfo) {
            return
        }
    }

    /**
     * Every 3.5 s this advances the position's progress, reloads the battery image and label, then
     * schedules itself again.
     */
    private fun loop(
        flProgress: FrameLayout,
        item: WidgetInfo,
        pos: Int,
        widgetSize: WidgetSize,
        rootView: View,
        flBattery: FrameLayout
    ) {
        scope.launch {
            delay(3500)
            // Advance to the next progress value, wrapping around at the end
            val next = (progressIndexes[pos] ?: 0) + 1
            // With 3 values, index 2 gives next = 3, which wraps to 0, so the sequence runs 0, 1,
            // 2, 0.
            progressIndexes[pos] = if (next < progressValues.size) next else 0
            val progress = getProgress(pos)
            val ivBattery = rootView.findViewById<ImageView>(R.id.iv_battery)
            val url = AppResources.batteryImageUrl(progress, item.status)
            Glide.with(AppResources.appContext()).load(url).l().i().u(ivBattery.drawable).into(ivBattery)
            // The label is optional here, but iv_battery is assumed to exist.
            rootView.findViewById<TextView>(R.id.tv_battery)?.text = "$progress%"
            loop(flProgress, item, pos, widgetSize, rootView, flBattery)
        }
    }

    private suspend fun updateBatteryUi(
        pos: Int,
        flProgress: FrameLayout,
        item: WidgetInfo,
        widgetSize: WidgetSize,
        currentBattery: Int,
        tvBattery: TextView,
    ) {

    }

    /**
     * Slides in, waits the animation length plus 4.5 s, slides out, waits again, then restarts.
     * With a 300 ms hint, each half lasts 4.8 s.
     */
    private fun startBatteryAnimation(
        llContainer: LinearLayout,
        flProgress: FrameLayout,
        item: WidgetInfo,
        pos: Int,
        currentBattery: Int,
        tvBattery: TextView,
        widgetSize: WidgetSize
    ) {
        val animation = AnimationUtils.loadAnimation(llContainer.context, android.R.anim.slide_in_left)
        llContainer.layoutAnimation = LayoutAnimationController(animation)
        llContainer.startLayoutAnimation()
        val animation2 = AnimationUtils.loadAnimation(llContainer.context, android.R.anim.slide_out_right)
        val animationController2 = LayoutAnimationController(animation2)
        scope.launch {
            delay(animation.computeDurationHint() + 4500)
            updateBatteryUi(pos, flProgress, item, widgetSize, currentBattery, tvBattery)
            llContainer.layoutAnimation = animationController2
            llContainer.startLayoutAnimation()
            delay(animation2.computeDurationHint() + 4500)
            updateBatteryUi(pos, flProgress, item, widgetSize, currentBattery, tvBattery)
            startBatteryAnimation(llContainer, flProgress, item, pos, currentBattery, tvBattery, widgetSize)
        }
    }

    private fun addProgress(ivProgress: ImageView) {
        scope.launch {
            // The progress image becomes fully opaque 300 ms after this call.
            delay(300)
            ivProgress.alpha = 1f
        }
    }

}
