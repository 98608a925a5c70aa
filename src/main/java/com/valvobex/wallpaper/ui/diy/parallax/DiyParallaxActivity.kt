package com.valvobex.wallpaper.ui.diy.parallax

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.databinding.ParallaxActivityBinding
import app.util.TransientStore
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.ParallaxLayer
import com.valvobex.wallpaper.data.model.diy.ParallaxPower
import com.valvobex.wallpaper.data.model.diy.emptyParallaxPower
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import com.valvobex.wallpaper.ui.diy.checkDiyBgTransparentForEraseColor
import com.valvobex.wallpaper.ui.diy.decodeBitmapForUri
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.utils.DiyGetImageBridge
import diy.DiyEditListener
import diy.DiyMakeAction
import diy.DiyLayerEventListener
import diy.preview.ToolBarListener
import kotlinx.coroutines.launch
import layer.BaseLayer
import layer.UriLayerItem

/**
 * 4D (parallax) DIY editor. The background chosen in DiyChoseBgActivity arrives through
 * TransientStore ("input_uri", "source") and becomes the first layer; the user adds up to eight
 * layers, sets each layer's X/Y power with the two seek bars, then "Next" renders the layers and
 * hands the wallpaper to DiyPreviewActivity as diy type 3.
 */
class DiyParallaxActivity : BaseActivity<ParallaxActivityBinding>() {

    val viewModel: DiyParallaxViewModel by viewModels()

    /** Built on first use, which initView makes happen before the activity is STARTED. */
    val getImageBridge: DiyGetImageBridge by lazy { createLazyValue(this) }

    var source = ""
        private set

    private var inputUri: Uri? = null

    private val toolBarListener = object : ToolBarListener {
        override fun onBackClick() {
            showExitDialog({ }, {
                DiyFileHelper.deleteAllCropAndTempFile()
                ReportEvents.logLayoutItemWithExtra("diy_redeem", "ok_click", viewModel.analyticsParams)
                finish()
            })
            ReportEvents.logLayoutItemWithExtra("diy_page", "back_click", viewModel.analyticsParams)
        }

        override fun onMoveUpClick() {
            binding.layerEditor.postUniqueRunnable(DiyMakeAction(binding.layerEditor, 2))
        }

        override fun onMoveDownClick() {
            binding.layerEditor.postUniqueRunnable(DiyMakeAction(binding.layerEditor, 3))
        }

        override fun onActionClick() {
            lifecycleScope.launch(ReportingExceptionHandler) { toDiyPreview() }
        }
    }

    override fun inflateBinding(): ParallaxActivityBinding = ParallaxActivityBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "")
        inputUri = TransientStore.getObject(null, "input_uri", true) as? Uri
        viewModel.wallpaper.imgUrl = inputUri?.toString().orEmpty()
        app.util.z_2.a0(this, binding.parallaxPreview.fakeStatusBarView)
        // Registers the picker/crop launchers now, before STARTED.
        getImageBridge.cropCallback = { _, imageUri ->
            if (imageUri != null) {
                lifecycleScope.launch(ReportingExceptionHandler) { addImageForLayer(imageUri) }
            }
        }
        binding.parallaxPreview.toolBarListener = toolBarListener

        binding.layerEditor.setDiyType(3)
        binding.layerEditor.onActiveLayerChangedListener = object : DiyEditListener {
            override fun onRefreshRequested() {
                runOnUiThread { applyPower(viewModel.findPower(binding.layerEditor.activeLayer)) }
            }
        }
        binding.layerEditor.onDeleteLayerResultListener = object : DiyLayerEventListener {
            override fun onImagePicked(layer: BaseLayer?) {
                val url = (layer as? UriLayerItem)?.uri?.toString() ?: return
                viewModel.wallpaper.layers = viewModel.wallpaper.layers.filterNot { it.url == url }
                // Called on the make view's handler thread.
                runOnUiThread { refreshLayerState() }
            }
        }
        binding.layerEditor.onMakeViewClickListener = ParallaxClickListener(this, 0)
        binding.actionButton.setOnClickListener(ParallaxClickListener(this, 1))
        binding.powerXSeekBar.setOnSeekBarChangeListener(ParallaxPowerSeekListener(this, 0))
        binding.powerYSeekBar.setOnSeekBarChangeListener(ParallaxPowerSeekListener(this, 1))

        val uri = inputUri
        if (uri != null) {
            lifecycleScope.launch(ReportingExceptionHandler) { addBackgroundLayer(uri) }
        }
    }

    override fun initObserves() {
        viewModel.enabledLiveData.observe(this, FunctionObserverAdapter(ParallaxToggleCallback(this, 0)))
        viewModel.canAddLayerLiveData.observe(this, FunctionObserverAdapter(ParallaxToggleCallback(this, 1)))
    }

    /** The chosen background becomes the bottom layer, with transparent areas filled. */
    private suspend fun addBackgroundLayer(uri: Uri) {
        val color = ContextCompat.getColor(applicationContext, R.color.parallax_make_background)
        val bitmap = checkDiyBgTransparentForEraseColor(uri, color) ?: return
        viewModel.addBackgroundMakeLayer(bitmap, emptyParallaxPower())
        val url = viewModel.wallpaper.layers.lastOrNull()?.url
        DiyMakeView.addImageLayer(bitmap, url?.let(Uri::parse) ?: uri, binding.layerEditor)
        refreshLayerState()
    }

    /** Decodes the cropped image, shows it as a new top layer and records it in the wallpaper. */
    private suspend fun addImageForLayer(uri: Uri) {
        if (!viewModel.hasLayerRoom()) return
        val bitmap = decodeBitmapForUri(uri) ?: return
        DiyMakeView.addImageLayer(bitmap, uri, binding.layerEditor)
        val url = uri.toString()
        if (viewModel.wallpaper.layers.none { it.url == url }) {
            viewModel.wallpaper.layers = viewModel.wallpaper.layers + ParallaxLayer().apply {
                index = -1
                this.url = url
                power = emptyParallaxPower()
            }
        }
        refreshLayerState()
    }

    /** Re-reads the layer count into the loading and add-layer states and the power bars. */
    private fun refreshLayerState() {
        viewModel.enabledLiveData.value = viewModel.wallpaper.layers.isEmpty()
        viewModel.canAddLayerLiveData.value = viewModel.hasLayerRoom()
        applyPower(viewModel.findPower(binding.layerEditor.activeLayer))
    }

    /** Shows [power] on the two seek bars (fraction -1..1 maps to progress 0..100). */
    fun applyPower(power: ParallaxPower) {
        val x = (power.powerX * 50f + 50f).toInt().coerceIn(0, 100)
        val y = (power.powerY * 50f + 50f).toInt().coerceIn(0, 100)
        binding.powerXSeekBar.progress = x
        binding.powerYSeekBar.progress = y
        binding.powerXText.text = ((x - 50) * 2).toString()
        binding.powerYText.text = ((y - 50) * 2).toString()
    }

    /** Renders every layer to a file and hands the wallpaper to the preview screen (diy type 3). */
    private suspend fun toDiyPreview() {
        if (viewModel.wallpaper.isEmpty()) return
        ReportEvents.logLayoutItemWithExtra("diy_page", "next_click", viewModel.analyticsParams)
        val wallpaper = viewModel.handleMakeLayerWallpaper(binding.layerEditor.layerList)
        if (wallpaper.isEmpty()) {
            Toast.makeText(this, R.string.diy_add_element_tips, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, DiyPreviewActivity::class.java)
        // The preview reads these keys from TransientStore, so they are stored before the launch.
        TransientStore.instance.put(source, "source")
        TransientStore.instance.put(3, "diy_type")
        TransientStore.instance.put(wallpaper, "diy_wallpaper")
        TransientStore.instance.put(0, "diy_preview_mode")
        startActivity(intent)
    }

    /** Asks before leaving the editor: [onCancel] on "Cancel", [onConfirm] on "OK". */
    fun showExitDialog(onCancel: () -> Any?, onConfirm: () -> Any?) {
        onDialogAction(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.diy_exit_tips)
            .setNegativeButton(R.string.cancel) { _, _ ->
                ReportEvents.logLayoutItemWithExtra("diy_redeem", "cancel_click", viewModel.analyticsParams)
                onCancel()
            }
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
            .show()
    }

    @Deprecated("Routes the system back to the same exit dialog as the toolbar's back button.")
    override fun onBackPressed() {
        toolBarListener.onBackClick()
    }

    override fun onDestroy() {
        binding.parallaxPreview.toolBarListener = null
        super.onDestroy()
    }

    /** Opens the preview of the edited wallpaper, in the activity's scope (the Java toolbar listener's action). */
    fun launchPreview() {
        lifecycleScope.launch(ReportingExceptionHandler) { toDiyPreview() }
    }

    /** Adds the image at [uri] as a new layer, in the activity's scope (the Java crop callback's action). */
    fun launchAddImageForLayer(uri: Uri) {
        lifecycleScope.launch(ReportingExceptionHandler) { addImageForLayer(uri) }
    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun createLazyValue(activity: DiyParallaxActivity): DiyGetImageBridge =
            DiyGetImageBridge(activity, activity.lifecycleScope)

        /** Reports that the exit dialog was shown. */
        @JvmStatic
        fun onDialogAction(activity: DiyParallaxActivity) {
            ReportEvents.logLayoutItemWithExtra("diy_redeem", "show", activity.viewModel.analyticsParams)
        }
    }
}

/** A tap on the layer view re-syncs the power bars with the layer now active. */
internal fun initMakeViewClick(activity: DiyParallaxActivity, view: View?) {
    activity.applyPower(activity.viewModel.findPower(activity.binding.layerEditor.activeLayer))
}
