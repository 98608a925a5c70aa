package com.valvobex.wallpaper.ui.diy.gravity

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.databinding.DiyGravityBinding
import app.util.TransientStore
import com.bumptech.glide.Glide
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.GravityElement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import com.valvobex.wallpaper.ui.diy.decodeBitmapForUri
import com.valvobex.wallpaper.ui.diy.make.DiyMakeView
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.utils.DiyGetImageBridge
import diy.DiyEditListener
import diy.DiyMakeAction
import diy.DiyLayerEventListener
import diy.preview.ToolBarListener
import kotlinx.coroutines.launch
import layer.BaseLayer
import layer.UriLayerItem

/**
 * Gravity DIY editor. The background chosen in DiyChoseBgActivity arrives through
 * TransientStore ("input_uri", "source"); the user adds element images (each becomes a layer of the
 * make view and a [GravityElement] of the view model's wallpaper), sets each element's density with
 * the speed bar, then "Next" hands the wallpaper to DiyPreviewActivity as diy type 4.
 */
class DiyGravityActivity : BaseActivity<DiyGravityBinding>() {

    val viewModel: DiyGravityViewModel by viewModels()

    /** Built on first use, which initView makes happen before the activity is STARTED. */
    val getImageBridge: DiyGetImageBridge by lazy { createLazyValue(this) }

    var source = ""
        private set

    private var inputUri: Uri? = null

    private val toolBarListener = object : ToolBarListener {
        override fun onBackClick() {
            showExitDialog({ }, {
                com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper.deleteAllCropAndTempFile()
                ReportEvents.logLayoutItemWithExtra("diy_redeem", "ok_click", viewModel.params)
                finish()
            })
            ReportEvents.logLayoutItemWithExtra("diy_page", "back_click", viewModel.params)
        }

        override fun onMoveUpClick() {
            binding.makeView.postUniqueRunnable(DiyMakeAction(binding.makeView, 2))
        }

        override fun onMoveDownClick() {
            binding.makeView.postUniqueRunnable(DiyMakeAction(binding.makeView, 3))
        }

        override fun onActionClick() {
            lifecycleScope.launch(ReportingExceptionHandler) { toDiyPreview() }
        }
    }

    override fun inflateBinding(): DiyGravityBinding = DiyGravityBinding.inflate(layoutInflater)

    override fun initView() {
        source = TransientStore.getString("source", "")
        inputUri = TransientStore.getObject(null, "input_uri", true) as? Uri
        viewModel.wallpaper.imgUrl = inputUri?.toString().orEmpty()
        app.util.z_2.a0(this, binding.moveLayerView.fakeStatusBarView)
        // Registers the picker/crop launchers now, before STARTED.
        getImageBridge.cropCallback = { _, imageUri ->
            if (imageUri != null) {
                lifecycleScope.launch(ReportingExceptionHandler) { addImageForElement(imageUri) }
            }
        }
        binding.moveLayerView.toolBarListener = toolBarListener
        Glide.with(this).load(inputUri).skipMemoryCache(true).into(binding.bgImage)

        binding.makeView.setDiyType(4)
        binding.makeView.onActiveLayerChangedListener = object : DiyEditListener {
            override fun onRefreshRequested() {
                runOnUiThread(GravityProgressUpdater(this@DiyGravityActivity))
            }
        }
        binding.makeView.onDeleteLayerResultListener = object : DiyLayerEventListener {
            override fun onImagePicked(layer: BaseLayer?) {
                val url = (layer as? UriLayerItem)?.uri?.toString() ?: return
                val left = viewModel.wallpaper.elements.filterNot { it.url == url }
                viewModel.wallpaper.elements = left
                // Called on the make view's handler thread.
                viewModel.loading.postValue(left.isEmpty())
            }
        }
        binding.makeView.onMakeViewClickListener = GravityClickListener(this, 0)
        binding.addImage.setOnClickListener(GravityClickListener(this, 1))
        binding.speedSeekBar.setOnSeekBarChangeListener(GravitySeekBarListener(this))
    }

    override fun initObserves() {
        viewModel.loading.observe(this, ObserverFunctionAdapter(GravityFunctionAdapter(this, 0)))
    }

    /** Decodes the cropped element image, shows it as a new layer and records it as an element. */
    private suspend fun addImageForElement(uri: Uri) {
        val bitmap = decodeBitmapForUri(uri) ?: return
        DiyMakeView.addImageLayer(bitmap, uri, binding.makeView)
        val url = uri.toString()
        if (viewModel.wallpaper.elements.none { it.url == url }) {
            viewModel.wallpaper.elements = viewModel.wallpaper.elements + GravityElement().apply {
                this.url = url
                density = DEFAULT_DENSITY
            }
        }
        viewModel.loading.value = false
        GravityProgressUpdater(this).run()
    }

    /** Hands a copy of the edited wallpaper to the preview screen (diy type 4). */
    private fun toDiyPreview() {
        val wallpaper = viewModel.wallpaper
        if (wallpaper.isEmpty()) {
            Toast.makeText(this, R.string.diy_add_element_tips, Toast.LENGTH_SHORT).show()
            return
        }
        ReportEvents.logLayoutItemWithExtra("diy_page", "next_click", viewModel.params)
        val intent = Intent(this, DiyPreviewActivity::class.java)
        // The preview reads these keys from TransientStore, so they are stored before the launch.
        TransientStore.instance.put(source, "source")
        TransientStore.instance.put(4, "diy_type")
        TransientStore.instance.put(wallpaper.clone(), "diy_wallpaper")
        TransientStore.instance.put(0, "diy_preview_mode")
        startActivity(intent)
    }

    /** Asks before leaving the editor: [onCancel] on "Cancel", [onConfirm] on "OK". */
    fun showExitDialog(onCancel: () -> Any?, onConfirm: () -> Any?) {
        onDialogAction(this)
        AlertDialog.Builder(this)
            .setMessage(R.string.diy_exit_tips)
            .setNegativeButton(R.string.cancel) { _, _ ->
                ReportEvents.logLayoutItemWithExtra("diy_redeem", "cancel_click", viewModel.params)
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
        binding.moveLayerView.toolBarListener = null
        super.onDestroy()
    }

    /** Opens the preview of the edited wallpaper, in the activity's scope (the Java toolbar listener's action). */
    fun launchPreview() {
        lifecycleScope.launch(ReportingExceptionHandler) { toDiyPreview() }
    }

    /** Adds the image at [uri] as a new element, in the activity's scope (the Java crop callback's action). */
    fun launchAddImageForElement(uri: Uri) {
        lifecycleScope.launch(ReportingExceptionHandler) { addImageForElement(uri) }
    }

    companion object {
        const val DEFAULT_INT = 0

        /** Density given to a new element; the speed bar shows 100 - density. */
        const val DEFAULT_DENSITY = 50f

        @JvmStatic
        fun createLazyValue(activity: DiyGravityActivity): DiyGetImageBridge =
            DiyGetImageBridge(activity, activity.lifecycleScope)

        /** Reports that the exit dialog was shown. */
        @JvmStatic
        fun onDialogAction(activity: DiyGravityActivity) {
            ReportEvents.logLayoutItemWithExtra("diy_redeem", "show", activity.viewModel.params)
        }
    }
}
