/*
 * Hosts an image-cropping screen. It reads the input and output URIs and the size and aspect
 * settings from TransientStore, wires up the crop view's overlays and gesture image view, starts a
 * background decode of the input, and builds one selectable tile per aspect ratio. switchTab moves
 * the screen between four panels. Each panel pairs one selected toolbar button with one visible
 * option layout and, for every tab but 4, one visible overlay with a matching crop mode.
 * updatePathButtons mirrors the path overlay's state onto the confirm and cancel texts. onResume
 * decides whether to show, load or skip a bottom ad before running a layout action.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.core.view.isNotEmpty
import app.base.BaseActivity
import callbacks.CropCallbacks
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.compose.ui.widgets.ThunkFunction
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.ui.detail.AdLoadCallback
import com.valvobex.wallpaper.ui.diy.action.DiyAdLayoutAction
import com.valvobex.wallpaper.ui.diy.crop.widget.AspectRatioView
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.yalantis.ucrop.view.GestureCropImageView
import com.yalantis.ucrop.view.OverlayView
import com.yalantis.ucrop.view.PathOverlayView
import com.yalantis.ucrop.view.ShapeOverlayView
import app.databinding.DiyCropBinding
import views.gone
import views.visible
import app.util.z_2
import listeners.TransformListener
import loader.ImageLoadTask
import app.util.TransientStore
import parallax.CallbackDispatcher

class CropActivity : BaseActivity<DiyCropBinding>() {

    /**
     * The factory is obtained by invoking ThunkFunction(this, 2) and casting the result. Since
     * viewModels is lazy, a result of any other type fails with ClassCastException on first
     * access, which is in initData.
     */
    private val viewModel by viewModels<CropViewModel>(factoryProducer = { ThunkFunction(this, 2)() as ViewModelProvider.Factory })

    /**
     * Set only in initView, after both stored URIs prove non-null. When either is missing the
     * activity finishes before these are assigned, so any later read would throw
     * UninitializedPropertyAccessException.
     */
    internal lateinit var inputUri: Uri
    internal lateinit var outputUri: Uri

    /**
     * These point at the same objects as binding.cropView's children. switchTab's apply blocks
     * resolve overlayView and its siblings against cropView rather than these fields, so switchTab
     * works even before initView assigns them.
     */
    internal lateinit var overlayView: OverlayView
    internal lateinit var pathOverlayView: PathOverlayView
    internal lateinit var shapeOverlayView: ShapeOverlayView

    internal lateinit var gestureCropImageView: GestureCropImageView

    /**
     * Index into AspectRatio.aspectRatios for the ratio selected at start. initView resets it to 0
     * when it is out of range.
     */
    private var targetAspectIndex = 0
    /**
     * Holds the inflated FrameLayout containers, not their AspectRatioView children. They are
     * added in the same order as AspectRatio.aspectRatios, so one index selects matching entries
     * in both lists.
     */
    internal val aspectRatioViews = arrayListOf<ViewGroup>()

    /**
     * Attached to the toolbar. The path overlay gets its own, separate CropResultHandler instance
     * in initView.
     */
    private val toolBarListener = CropResultHandler(this)

    override fun inflateBinding(): DiyCropBinding {
        return DiyCropBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // A new CallbackDispatcher is created for each emitted shapes value.
        viewModel.shapes.observe(this) {
            CallbackDispatcher(this, 4).invoke(it)
        }
        // Opens on tab 3: aspect ratio tiles visible, rectangular overlay shown, and both path and
        // shape crop modes off.
        switchTab(3)
    }

    override fun initView() {
        z_2.a0(this, binding.toolBar.fakeStatusBarView)

        TransientStore.getString("source", "")
        val input: Uri? = TransientStore.getObject(
            null, "input_uri",
            true
        ) as Uri?
        val output: Uri? = TransientStore.getObject(
            null, "output_uri",
            true
        ) as Uri?
        targetAspectIndex =
            TransientStore.getInt(0, 0, "target_aspect_default_index")
        val actionText = TransientStore.getString("diy_toolbar_action_text", "")
        // Without both URIs there is nothing to crop or write to. The screen closes with no result
        // set, and all later steps, including listener wiring, are skipped.
        if (input == null || output == null) {
            finish()
            return
        }
        inputUri = input
        outputUri = output

        // An empty action text keeps the toolbar's existing label.
        if (actionText.isNotEmpty()) {
            binding.toolBar.actionText = actionText
        }
        binding.toolBar.toolBarListener = toolBarListener

        val cropView = binding.cropView
        overlayView = cropView.overlayView
        pathOverlayView = cropView.pathOverlayView
        shapeOverlayView = cropView.shapeOverlayView
        gestureCropImageView = cropView.cropImageView
        overlayView.freestyleCropMode = OverlayView.FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH
        overlayView.setShowCropGrid(false)

        gestureCropImageView.setMaxResultImageSizeX(
            TransientStore.getInt(0, 0, "output_max_width")
        )
        gestureCropImageView.setMaxResultImageSizeY(
            TransientStore.getInt(0, 0, "output_max_height")
        )
        try {
            // Decode the input image in the background, bounded by the view's max bitmap size
            val cropImageView = cropView.cropImageView
            val maxBitmapSize = cropImageView.maxBitmapSize
            // maxBitmapSize is passed as both the width and the height bound, so the decoded
            // bitmap is limited equally on each side.
            ImageLoadTask(
                cropImageView.context,
                inputUri,
                outputUri,
                maxBitmapSize,
                maxBitmapSize,
                CropCallbacks(cropImageView, 29)
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (ex: Exception) {
            // Only exceptions thrown while building or submitting the task land here; errors
            // inside the background decode do not. The caller receives result code 47 with an
            // error_message extra, falling back to fixed text when the exception carries no
            // message.
            val exception = ex.message ?: "unknown exception"
            val it = Intent()
            it.putExtra("error_message", exception)
            setResult(47, it)
            finish()
            return
        }
        gestureCropImageView.setTransformImageListener(TransformListener(this, 23))
        binding.rotateWheel.setScrollingListener(CropCallbacks(this, 27))
        pathOverlayView.pathStateChangedListener = CropResultHandler(this)

        // All buttons share one listener class, told apart by the integer argument. The numbers
        // don't follow layout order: rotate is 5 and flip is 6.
        binding.backButton.setOnClickListener(CropToolbarClickListener(this, 1))
        binding.closeButton.setOnClickListener(CropToolbarClickListener(this, 2))
        binding.confirmText.setOnClickListener(CropToolbarClickListener(this, 3))
        binding.cancelText.setOnClickListener(CropToolbarClickListener(this, 4))
        binding.flipButton.setOnClickListener(CropToolbarClickListener(this, 6))
        binding.ratioButton.setOnClickListener(CropToolbarClickListener(this, 7))
        binding.rotateButton.setOnClickListener(CropToolbarClickListener(this, 5))
        binding.scaleButton.setOnClickListener(CropToolbarClickListener(this, 8))

        val aspectRatios: MutableList<AspectRatio> = AspectRatio.aspectRatios
        // Guards both the list lookup and the aspectRatioViews selection below. For example, with
        // five ratios a stored index of 7 or -1 becomes 0.
        if (targetAspectIndex < 0 || targetAspectIndex >= aspectRatios.size) {
            targetAspectIndex = 0
        }

        val aspect: AspectRatio = aspectRatios[targetAspectIndex]
        val aspectRatioX = aspect.aspectRatioX
        val aspectRatioY = aspect.aspectRatioY
        // A 16:9 entry gives a target of about 1.78. If either component is zero or negative, 0f
        // is passed instead of dividing.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            gestureCropImageView.setTargetAspectRatio(aspectRatioX.toFloat() / aspectRatioY)
        } else {
            gestureCropImageView.setTargetAspectRatio(0f)
        }

        // A single params object (width 0, weight 1) is shared by every tile, so the tiles split
        // the row's width equally.
        val layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply { weight = 1f }

        for (aspectRatio in aspectRatios) {
            // Inflated with a null parent, so the XML's own layout params are dropped and the
            // shared ones are set by hand.
            val layout = layoutInflater.inflate(
                R.layout.list_item_aspect_ratio, null
            ) as FrameLayout
            layout.layoutParams = layoutParams
            val aspectRatioView = layout.getChildAt(0) as AspectRatioView

            // Only the entry whose title is exactly "Origin", case-sensitive, is flagged.
            aspectRatioView.isOrigin = "Origin" == aspectRatio.aspectRatioTitle
            aspectRatioView.setAspectRatio(aspectRatio)
            binding.aspectRatioLayout.addView(layout)
            aspectRatioViews.add(layout)
        }

        // This index is in range because targetAspectIndex was clamped and exactly one container
        // was added per ratio.
        aspectRatioViews[targetAspectIndex].isSelected = true
        overlayView.setKeepAspectRatio(true)
        for (aspectRatioView in aspectRatioViews) {
            aspectRatioView.setOnClickListener(CropToolbarClickListener(this, 0))
        }
        // Reads pathOverlayView, so it must run after that field is assigned above.
        updatePathButtons()
    }

    override fun onResume() {
        super.onResume()
        // Subscribers skip the ad entirely. Otherwise the container is recorded in adContainers,
        // and an already filled container is kept as it is unless tagName matches one of the five
        // listed screens.
        val ad = BannerAdPlacement.ThemeBottomNativeBanner
        val adContainer = binding.adLayout
        val action: DiyAdLayoutAction
        if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            action = DiyAdLayoutAction(this, 2)
        } else {
            adContainers.add(adContainer)
            if (adContainer.isNotEmpty() &&
                !arrayOf(
                    "WallpaperDetailTestActivity",
                    "ThemeDetailActivity",
                    "ThemeSuccessActivity",
                    "TpThemeDetailActivity",
                    "WallpaperDetailNewActivity"
                ).any { it == tagName }
            ) {
                action = DiyAdLayoutAction(this, 2)
            } else {
                if (arrayOf(
                        "WallpaperDetailTestActivity",
                        "ThemeDetailActivity",
                        "ThemeSuccessActivity",
                        "TpThemeDetailActivity",
                        "WallpaperDetailNewActivity"
                    ).any { it == tagName }) {
                    // For the listed screens, this container becomes the only entry in
                    // adContainers.
                    adContainers.clear()
                    adContainers.add(adContainer)
                }
                if (ad.isLoaded()) {
                    // Show the cache ad.
                    ad.showNativeAd(adContainer, lifecycle)
                    action = DiyAdLayoutAction(this, 2)
                } else {
                    // When load returns true, the method returns before runIfNotFinishing, so the
                    // layout action does not run here. A false return falls through to the same
                    // action the other branches use.
                    ad.setLoadCallback(AdLoadCallback(this, adContainer, this, 4))
                    if (ad.load(this)) {
                        return
                    }
                    action = DiyAdLayoutAction(this, 2)
                }
            }
        }
        // Reached on every path except a load call that returned true.
        runIfNotFinishing(action)
    }

    /**
     * Each tab selects exactly one of four buttons and shows exactly one of four option layouts.
     * Tab 2 pairs ratioButton with shapeRecyclerView, tab 3 pairs rotateButton with
     * aspectRatioLayout, and tab 4 pairs scaleButton with rotationLayout. Any other value,
     * TAB_CROP's 0 included, pairs flipButton with pathGroup.
     */
    fun switchTab(tab: Int) {
        when (tab) {
            2 -> {
                binding.flipButton.isSelected = false
                binding.rotateButton.isSelected = false
                binding.scaleButton.isSelected = false

                binding.pathGroup.gone()
                binding.aspectRatioLayout.gone()
                binding.rotationLayout.gone()
                binding.ratioButton.isSelected = true
                binding.shapeRecyclerView.visible()
            }

            3 -> {
                binding.flipButton.isSelected = false
                binding.scaleButton.isSelected = false
                binding.ratioButton.isSelected = false

                binding.pathGroup.gone()
                binding.shapeRecyclerView.gone()
                binding.rotationLayout.gone()
                binding.rotateButton.isSelected = true
                binding.aspectRatioLayout.visible()
            }

            4 -> {
                binding.flipButton.isSelected = false
                binding.ratioButton.isSelected = false
                binding.rotateButton.isSelected = false

                binding.pathGroup.gone()
                binding.shapeRecyclerView.gone()
                binding.aspectRatioLayout.gone()
                binding.scaleButton.isSelected = true
                binding.rotationLayout.visible()
            }

            else -> {
                binding.scaleButton.isSelected = false
                binding.ratioButton.isSelected = false
                binding.rotateButton.isSelected = false

                binding.rotationLayout.gone()
                binding.shapeRecyclerView.gone()
                binding.aspectRatioLayout.gone()
                binding.flipButton.isSelected = true
                binding.pathGroup.visible()
            }
        }
        // This second pass sets which overlay is visible and which crop mode is on. Tab 4 changes
        // neither, so the previous tab's overlay and modes stay active while the rotation layout
        // shows.
        when (tab) {
            2 -> {
                binding.cropView.apply {
                    overlayView.visibility = View.GONE
                    pathOverlayView.visibility = View.GONE
                    shapeOverlayView.visibility = View.VISIBLE

                    // Path and shape modes are set together so they are never both on; tab 3 turns
                    // both off.
                    cropImageView.setPathCropMode(false)
                    cropImageView.setShapeCropMode(true)
                }
            }

            3 -> {
                binding.cropView.apply {
                    overlayView.visibility = View.VISIBLE
                    pathOverlayView.visibility = View.GONE
                    shapeOverlayView.visibility = View.GONE

                    cropImageView.setPathCropMode(false)
                    cropImageView.setShapeCropMode(false)
                }
            }

            4 -> {}

            else -> {
                binding.cropView.apply {
                    overlayView.visibility = View.GONE
                    pathOverlayView.visibility = View.VISIBLE
                    shapeOverlayView.visibility = View.GONE

                    cropImageView.setPathCropMode(true)
                    cropImageView.setShapeCropMode(false)
                }
            }
        }
    }

    fun updatePathButtons() {
        // In draw mode the button shows the done label with the approve icon on the plain
        // selector. Otherwise it shows the draw label with the create icon on the primary
        // selector.
        if (pathOverlayView.isDrawPathMode) {
            binding.confirmText.setText(R.string.str_done)
            binding.confirmText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_outline_approve, 0, 0, 0
            )
            binding.confirmText.setBackgroundResource(R.drawable.selector_toolbar_text)
        } else {
            binding.confirmText.setText(R.string.str_draw)
            binding.confirmText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_outline_create, 0, 0, 0
            )
            binding.confirmText.setBackgroundResource(R.drawable.selector_toolbar_text_primary)
        }
        // Exactly one of the two texts is activated: confirm once the path is completed, cancel
        // before that.
        binding.confirmText.isActivated = pathOverlayView.isPathCompleted
        binding.cancelText.isActivated = !pathOverlayView.isPathCompleted
    }

    companion object {
        /**
         * 0 matches none of switchTab's numbered cases, so passing it takes the else branch: path
         * group shown and path crop mode on.
         */
        const val TAB_CROP = 0
    }
}
