/*
 * Binds one battery-style widget item in a RecyclerView by rebuilding its content inside the
 * holder's container on every bind. convert reads the item from widgetAdapter, picks a progress
 * value, and draws ring images plus a front battery image through addProgress. Preview sources
 * cycle through progressValues, while other sources show the device's battery level. Repeating
 * coroutine jobs keep the view updating: loop drives MEDIUM items and startBatteryAnimation drives
 * the other sizes. These jobs are keyed by adapter position in animationJobs and progressIndexes,
 * start when a view is attached, are cancelled when it is detached, and are cleared in
 * onViewRecycled.
 */
package com.valvobex.wallpaper.widget.adapter.battery

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.adapter.BaseWidgetProvider
import com.valvobex.wallpaper.widget.adapter.WidgetAdapter
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils

import app.AppContextHolder

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Battery4Provider(private val widgetSize: WidgetSize, private val source: String, private val widgetAdapter: WidgetAdapter):BaseWidgetProvider(widgetSize, source) {

    override fun getWidgetSize(): WidgetSize = widgetSize

    override fun getSource(): String = source
    override val itemViewType: Int
        get() = 453

    override val layoutId: Int
        get() = R.layout.item_widget_battery_4

    /**
     * Sample levels shown in preview mode, in order; progressIndexes stores each position's
     * current index into this list, so a position at index 3 shows 60.
     */
    private val progressValues = arrayListOf(10, 20, 40, 60, 80, 100)
    /**
     * Adapter position to index in progressValues; reset to 0 on every bind, so a rebound preview
     * starts again at 10.
     */
    private val progressIndexes = ArrayMap<Int, Int>(0)
    /**
     * At most one update job per adapter position; starting a new job for a position first cancels
     * the stored one.
     */
    private val animationJobs = ArrayMap<Int, Job>(0)
    /**
     * MainScope runs on the main dispatcher; it is used only by the private addProgress(ImageView)
     * overload.
     */
    private val scope = MainScope()

    override fun convert(helper: BaseViewHolder, item: Any) {
        super.convert(helper, item)
        val position = helper.bindingAdapterPosition
        // A position outside the data list (for example -1) throws here; data becomes null and
        // nothing is drawn.
        val data = try {
            widgetAdapter.data[position]
        } catch (ex: Exception) {
            null
        }
        progressIndexes[position] = 0
        if (data is WidgetInfo) {
            // Sizes come from the base class's sizeByPosition; a position with no entry is drawn
            // as SMALL.
            var size = sizeByPosition[position]
            if (size == null) size = WidgetSize.SMALL
            val container = helper.getViewOrNull<FrameLayout>(R.id.container)
            if (container != null) {
                container.removeAllViews()
                val progress = getProgress(position)
                // Only MEDIUM has its own item layout; SMALL and LARGE share the small layout.
                val layout =
                    if (size == WidgetSize.MEDIUM) R.layout.layout_battery_4_item_medium else R.layout.layout_battery_4_item_small
                val root = LayoutInflater.from(container.context).inflate(layout, container, false)
                val bg1 = root.findViewById<ImageView>(R.id.bg_1)
                val bg2 = root.findViewById<ImageView>(R.id.bg_2)
                val bg3 = root.findViewById<ImageView>(R.id.bg_3)
                val bg4 = root.findViewById<ImageView>(R.id.bg_4)
                // Medium widgets use the small widget's dimensions for the ring images
                val pair = WidgetManager.getWidgetDimensions(if (size == WidgetSize.MEDIUM) WidgetSize.SMALL else size)
                // LARGE rings are loaded at half the reported dimensions, so a 400x300 pair
                // becomes 200x150.
                val width =
                    if (size == WidgetSize.LARGE) (pair.first * 0.5f).toInt() else pair.first
                val height =
                    if (size == WidgetSize.LARGE) (pair.second * 0.5f).toInt() else pair.second
                // When ring is null the URL is null and loadRingImage skips that view.
                loadRingImage(data.ring?.get(0), bg1, width, height)
                loadRingImage(data.ring?.get(1), bg2, width, height)
                loadRingImage(data.ring?.get(2), bg3, width, height)
                loadRingImage(data.ring?.get(3), bg4, width, height)
                val progressLayout = root.findViewById<FrameLayout>(R.id.progress_layout)
                val batteryLayout = root.findViewById<FrameLayout>(R.id.battery_layout)
                addProgress(batteryLayout, data, progress, size, false)
                if (size == WidgetSize.MEDIUM) {
                    val tvNum = root.findViewById<TextView>(R.id.tvNum)
                    val tv2Num = root.findViewById<TextView>(R.id.tv2Num)
                    val ivIcon = root.findViewById<ImageView>(R.id.iv_icon)
                    try {
                        // textColor is treated as "#RRGGBB": the '#' is dropped and alpha E6 is
                        // prefixed, so "#123456" becomes "#E6123456". A null or unparsable value
                        // falls back to white.
                        tvNum.setTextColor(Color.parseColor("#E6" + data.textColor!!.substring(1)))
                    } catch (ex: Exception) {
                        tvNum.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tvNum.text = "$progress%"
                    try {
                        // Same colour rule as the percentage text, but with alpha CC.
                        tv2Num.setTextColor(Color.parseColor("#CC" + data.textColor!!.substring(1)))
                    } catch (ex: Exception) {
                        tv2Num.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tv2Num.text = Build.BRAND
                    Glide.with(AppContextHolder.getAppContext()).load(data.icBattery).into(ivIcon)
                } else {
                    // Cleared first so a rebind does not stack a second progress view on top of
                    // the old one.
                    progressLayout.removeAllViews()
                    val progressLayoutId =
                        if (size == WidgetSize.SMALL) R.layout.layout_battery_4_progress_small else R.layout.layout_battery_4_progress_large
                    val progressView1 = LayoutInflater.from(progressLayout.context).inflate(progressLayoutId, progressLayout, false)
                    val tvNum = progressView1.findViewById<TextView>(R.id.tvNum)
                    val ivIcon = progressView1.findViewById<ImageView>(R.id.iv_icon)
                    val groupProgress = progressView1.findViewById<LinearLayout>(R.id.group_progress)
                    // Only registers the attach listener and the slide-in; the repeating job
                    // starts once the view is attached to a window.
                    startBatteryAnimation(groupProgress, batteryLayout, data, position, progress, tvNum, size)
                    try {
                        tvNum.setTextColor(Color.parseColor("#E6" + data.textColor!!.substring(1)))
                    } catch (ex: Exception) {
                        tvNum.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    tvNum.text = "$progress%"
                    Glide.with(AppContextHolder.getAppContext()).load(data.icBattery).into(ivIcon)
                    progressLayout.addView(progressView1)
                }
                // MEDIUM previews get their updates from loop, because the MEDIUM branch never
                // calls startBatteryAnimation.
                if (shouldLoop() && size == WidgetSize.MEDIUM) {
                    loop(batteryLayout, data, position, size, root, progressLayout)
                }
                // root is added last, so the attach listeners registered above fire once the
                // container is in a window.
                container.addView(root)
            }
        }
    }

    /**
     * Cancels and forgets the job for the holder's position, then stops animations and Glide loads
     * throughout the container's view tree.
     */
    fun onViewRecycled(holder: BaseViewHolder) {
        try {
            animationJobs[holder.bindingAdapterPosition]?.cancel()
            animationJobs.remove(holder.bindingAdapterPosition)
        } catch (ex: Throwable) {
        }
        val containerLayout = holder.getViewOrNull<FrameLayout>(R.id.container)
        if (containerLayout != null) {
            recycleViewGroup(containerLayout)
        }
    }

    /**
     * Replaces everything in layout with a freshly inflated front battery view, so repeated calls
     * swap the image rather than add to it. hasAnimation is true only when called from
     * updateBatteryUi.
     */
    fun addProgress(layout: FrameLayout, data: WidgetInfo, progress: Int, size: WidgetSize, hasAnimation: Boolean) {
        layout.removeAllViews()
        val batteryLayout = LayoutInflater.from(layout.context).inflate(R.layout.layout_battery_4_item_front, layout, false)
        val ivImg = batteryLayout.findViewById<ImageView>(R.id.iv_img)
        val frameLayout = batteryLayout.findViewById<FrameLayout>(R.id.fl_container)
        // The image URL depends on both the progress value and the item's status.
        val batteryUrl = AppContextHolder.batteryImageUrl(progress, data.status)
        // dontAnimate skips Glide's transition, and the drawable already in the inflated view
        // stays visible until the new image loads.
        Glide.with(AppContextHolder.getAppContext()).load(batteryUrl).dontAnimate().placeholder(ivImg.drawable).into(ivImg)
        val isRotated = data.isRotate_2()
        // Hidden first; each branch below decides when it becomes visible.
        ivImg.alpha = 0f
        // A non-rotated MEDIUM item appears at once with no slide animation.
        if (size == WidgetSize.MEDIUM && !isRotated) {
            ivImg.alpha = 1f
        } else {
            val context: Context = this.context
            // Non-rotated SMALL or LARGE items always use slide_up_1. Rotated items pick an
            // animation by progress band, separately for MEDIUM and for the other sizes. For
            // example, progress 60 is not above 60 but is above 40, giving slide_up_4 for MEDIUM
            // and slide_up_9 otherwise.
            val anim = if (!data.isRotate_2()) {
                R.anim.slide_up_1
            } else if (size == WidgetSize.MEDIUM) {
                when {
                    progress > 80 -> R.anim.slide_up_6
                    progress > 60 -> R.anim.slide_up_5
                    progress > 40 -> R.anim.slide_up_4
                    progress > 20 -> R.anim.slide_up_3
                    progress > 10 -> R.anim.slide_up_2
                    else -> R.anim.slide_up_7
                }
            } else {
                when {
                    progress > 80 -> R.anim.slide_up_11
                    progress > 60 -> R.anim.slide_up_10
                    progress > 40 -> R.anim.slide_up_9
                    progress > 20 -> R.anim.slide_up_8
                    progress > 10 -> R.anim.slide_up_12
                    else -> R.anim.slide_up_13
                }
            }
            val up = AnimationUtils.loadAnimation(context, anim)
            val upLayoutAnimationController = LayoutAnimationController(up)
            frameLayout.layoutAnimation = upLayoutAnimationController
            frameLayout.startLayoutAnimation()
            // On updates the image is made visible inside a coroutine launched on the app scope;
            // on first bind it is made visible directly.
            if (hasAnimation) {
                AppScopes.appScope().launch {
                    ivImg.alpha = 1f
                }
            } else {
                ivImg.alpha = 1f
            }
        }
        layout.addView(batteryLayout)
    }

    /**
     * Fades the given image in 300 ms after the call, on the main scope.
     */
    private fun addProgress(ivProgress: ImageView) {
        scope.launch {
            delay(300)
            ivProgress.alpha = 1f
        }
    }

    /**
     * Walks the tree depth-first, clearing animations on every nested ViewGroup and Glide requests
     * on every ImageView; any error is swallowed so recycling always continues.
     */
    private fun recycleViewGroup(viewGroup: ViewGroup) {
        try {
            viewGroup.animation?.setAnimationListener(null)
            viewGroup.clearAnimation()
            for (index in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(index)
                if (child is ViewGroup) {
                    recycleViewGroup(child)
                }
                if (child is ImageView) {
                    try {
                        Glide.with(AppContextHolder.getAppContext())
                            .clear(child)
                    } catch (ex: Throwable) {
                    }
                }
            }
        } catch (ex: Throwable) {
        }
    }

    /**
     * In preview mode this returns progressValues at the stored index (10 when no index is stored)
     * and returns 0 if the lookup throws. Otherwise it returns the device battery level.
     */
    fun getProgress(position: Int): Int {
        var progress: Int
        if (shouldLoop()) {
            progress = try {
                val index = progressIndexes[position] ?: 0
                progressValues[index]
            } catch (ex: Exception) {
                0
            }
        } else {
            progress = DeviceUtils.getBatteryLevel()
        }
        return progress
    }

    // Preview sources cycle through sample levels instead of the real battery level
    fun shouldLoop() = source == "home_list" || source == "theme_detail" || source == "widget_library"

    /**
     * Repeating updater for MEDIUM previews. Each attach of root starts a fresh job and each
     * detach cancels it, so updates run only while the view is on screen.
     */
    fun loop(
        batteryLayout: FrameLayout,
        data: WidgetInfo,
        position: Int,
        size: WidgetSize,
        root: View,
        progressLayout: FrameLayout,
    ) {
        // Stops any job still stored for this position, for example from a previous bind.
        animationJobs[position]?.cancel()

        var job: Job? = null
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                job?.cancel()
                val newJob = AppScopes.appScope().launch {
                    // The first update comes 16.2 s after the view is attached: 1.2 s plus 15 s.
                    // Later updates come every 15 s plus the 320 ms text delay.
                    delay(1200)
                    while (isActive) {
                        delay(15000)
                        // progress 0 is passed only as a placeholder: loop runs only in preview
                        // mode, where updateBatteryUi replaces it with the next sample level.
                        updateBatteryUi(position, batteryLayout, data, size, 0, root.findViewById(R.id.tvNum))
                    }
                }
                job = newJob
                animationJobs[position] = newJob
            }

            override fun onViewDetachedFromWindow(v: View) {
                job?.cancel()
            }
        })
    }

    /**
     * Slides the percentage group in once, then while the view is attached it repeats a second
     * slide and refreshes the battery. The first refresh comes 4.2 s after attach (1000 + 2800 +
     * 400 ms). Later refreshes come every 3.52 s, because updateBatteryUi adds 320 ms.
     */
    fun startBatteryAnimation(tvLayout: LinearLayout, batteryLayout: FrameLayout, data: WidgetInfo, position: Int, progress: Int, tvNum: TextView, size: WidgetSize) {
        val distanceAnimator = AnimationUtils.loadAnimation(context, R.anim.slide_left)
        val distanceAnimatorLayoutAnimationController = LayoutAnimationController(distanceAnimator)
        tvLayout.layoutAnimation = distanceAnimatorLayoutAnimationController

        val tt = AnimationUtils.loadAnimation(context, R.anim.slide_left_2)
        val ttAnimationController = LayoutAnimationController(tt)
        tvLayout.startLayoutAnimation()

        animationJobs[position]?.cancel()
        var job: Job? = null
        tvLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                job?.cancel()
                val newJob = AppScopes.appScope().launch {
                    // These offsets are set after the first layout animation has already started,
                    // so they apply only to later runs of these animations.
                    distanceAnimator.startOffset = 2000
                    tt.startOffset = 400
                    delay(1000)
                    while (isActive) {
                        delay(2800)
                        // From the first cycle on, the group uses slide_left_2 in place of the
                        // initial slide_left controller.
                        tvLayout.layoutAnimation = ttAnimationController
                        tvLayout.startLayoutAnimation()
                        delay(400)
                        updateBatteryUi(position, batteryLayout, data, size, progress, tvNum)
                    }
                }
                job = newJob
                animationJobs[position] = newJob
            }

            override fun onViewDetachedFromWindow(v: View) {
                job?.cancel()
            }
        })
    }

    /**
     * In preview mode this advances the position's index with wrap-around (index 5, level 100,
     * goes back to 0, level 10) and redraws at the new level. Otherwise it redraws with the
     * progress passed in.
     */
    private suspend fun updateBatteryUi(position: Int, batteryLayout: FrameLayout, data: WidgetInfo, size: WidgetSize, progress: Int, tvNum: TextView) {
        var progress = progress
        if (shouldLoop()) {
            val index = progressIndexes[position] ?: 0
            val nextIndex = if (index + 1 >= progressValues.size) 0 else index + 1
            progressIndexes[position] = nextIndex
            progress = getProgress(position = position)
            addProgress(batteryLayout, data, progress, size, true)
        } else {
            addProgress(batteryLayout, data, progress, size, true)
        }
        // The percentage text changes 320 ms after the battery image is rebuilt.
        delay(320)
        tvNum.text = "$progress%"
    }

    /**
     * Items without a URL leave the view untouched; override makes Glide load the image at exactly
     * width by height.
     */
    private fun loadRingImage(url: String?, view: ImageView, width: Int, height: Int) {
        if (url == null) return
        Glide.with(view.context).load(url).override(width, height).into(view)
    }
}
