/*
 * Shows a three-column grid of background choices for DIY wallpapers and turns the picked image
 * into a Uri for the editor that matches the stored DIY type. A gallery pick goes through a
 * storage-permission check below API 33, then the picker, path verification and the crop screen
 * before reaching openEditor. A list image is saved by the view model first, then sent to
 * openEditor. initView reads source and diyType from TransientStore, which initData and openEditor
 * then rely on, so initView has to run first. onResume separately manages the bottom banner ad.
 */
package com.valvobex.wallpaper.ui.diy.bg

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.ActivityHost
import app.base.PickContract
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.data.model.diy.ChoseLocalPhoto
import com.valvobex.wallpaper.data.model.diy.DiyWallpaper
import com.valvobex.wallpaper.data.model.diy.ImageItem
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.detail.AdLoadCallback
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.action.DiyActionAdapter
import com.valvobex.wallpaper.ui.diy.action.DiyAdLayoutAction
import com.valvobex.wallpaper.ui.diy.crop.CropActivity
import com.valvobex.wallpaper.ui.diy.gravity.DiyGravityActivity
import com.valvobex.wallpaper.ui.diy.parallax.DiyParallaxActivity
import com.valvobex.wallpaper.ui.diy.preview.DiyPreviewActivity
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.ListToolbarBinding
import wallpaper.dialog.LoadingDialogFragment
import app.util.z_2
import kotlinx.coroutines.launch
import wallpaper.util.WallpaperUtils.Companion.createActivityViewModelFactory
import wallpaper.util.WallpaperUtils.Companion.hasAllPermissions
import app.util.TransientStore
import app.util4.AppUtils

/**
 * Implements ActivityHost so the adapter's item clicks, wired up in initView, arrive in
 * onItemClick.
 */
class DiyChoseBgActivity :
    BaseActivity<ListToolbarBinding>(),
    ActivityHost {
    /**
     * The factory producer returns defaultViewModelProviderFactory below, so the view model is
     * built by the app's activity factory.
     */
    val viewModel: DiyChoseBgViewModel by viewModels(factoryProducer = DiyChoseBgDefaultFactory(this))

    /** The view model needs the app's repository, so the default factory is the app's factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createActivityViewModelFactory(this)

    /**
     * Set while a list image is being saved, and dismissed either by the save callback or when
     * loading turns false; cleared in onDestroy so the dialog is not held past the activity.
     */
    var loadingDialog: LoadingDialogFragment? = null
    val adapter = DiyActionAdapter(1)
    /**
     * Overwritten in initView from the stored "diy_type"; picks the editor in openEditor and the
     * reported label in initData, so for example 3 leads to DiyParallaxActivity and "4d".
     */
    private var diyType = 1
    /**
     * Read in initView and passed on under "source" to the editors and into the crop intent.
     */
    private var source = ""

    /**
     * The preview screen's result is ignored.
     */
    private val previewLauncher =
        registerForActivityResult(PickContract<Intent, ActivityResult>(0)) { }

    /**
     * The picker opens only if every requested permission came back granted; an empty result map
     * does nothing.
     */
    private val permissionLauncher =
        registerForActivityResult(PickContract<Array<String>, Map<String, Boolean>>(3)) { granted ->
            if (granted.isNotEmpty() && granted.values.all { it }) {
                launchSafely(
                    galleryLauncher,
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                )
            }
        }

    private val cropLauncher =
        registerForActivityResult(PickContract<Intent, ActivityResult>(4)) { result ->
            // CropActivity returns the cropped image's uri as "output_uri".
            val uri = result.data?.getParcelableExtra<Uri>("output_uri")
            // A failed or cancelled crop, or a missing "output_uri", leaves the user on this
            // screen.
            if (result.resultCode == RESULT_OK && uri != null) {
                openEditor(uri)
            }
        }

    /**
     * A null Uri, meaning nothing was picked, is ignored.
     */
    val galleryLauncher =
        registerForActivityResult(PickContract<PickVisualMediaRequest, Uri?>(2)) { uri ->
            if (uri != null) {
                onChoseAlbumResult(uri)
            }
        }

    /**
     * Type 1 wraps the Uri in a DiyWallpaper and opens the preview in mode 0 through
     * previewLauncher; types 3 and 4 store the Uri as "input_uri" and start the parallax or
     * gravity editor. Any other value starts nothing.
     */
    fun openEditor(uri: Uri) {
        when (diyType) {
            1 -> {
                val wallpaper = DiyWallpaper().apply { imgUrl = uri.toString() }
                val intent = Intent(this, DiyPreviewActivity::class.java)
                // All values are stored before the launch so they are already in TransientStore
                // when the next screen starts.
                TransientStore.instance.put(source, "source")
                TransientStore.instance.put(diyType, "diy_type")
                TransientStore.instance.put(wallpaper, "diy_wallpaper")
                TransientStore.instance.put(0, "diy_preview_mode")
                launchSafely(previewLauncher, intent)
            }

            3 -> {
                val intent = Intent(this, DiyParallaxActivity::class.java)
                TransientStore.instance.put(source, "source")
                TransientStore.instance.put(uri, "input_uri")
                AppHelpers.startActivitySafely(this, intent)
            }

            4 -> {
                val intent = Intent(this, DiyGravityActivity::class.java)
                TransientStore.instance.put(source, "source")
                TransientStore.instance.put(uri, "input_uri")
                AppHelpers.startActivitySafely(this, intent)
            }

        }
    }

    /**
     * The gallery tile starts the pick flow, and an image tile is saved and then opened; each tap
     * is also logged with the current state bundle.
     */
    override fun onItemClick(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val multiple = adapter.getMultiple(position)
        when (multiple) {
            is ChoseLocalPhoto -> {
                // Below API 33 the picker waits for DiyUtils.storagePermissions; on 33 and above,
                // or once they are granted, it opens straight away.
                if (Build.VERSION.SDK_INT < 33 && !hasAllPermissions(applicationContext, DiyUtils.storagePermissions)) {
                    launchSafely(permissionLauncher, DiyUtils.storagePermissions)
                } else {
                    launchSafely(
                        galleryLauncher,
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                    )
                }
                ReportEvents.logLayoutItemWithExtra("diy_background", "gallery_click", viewModel.stateBundle)

            }

            is ImageItem -> {
                // The dialog goes up before the save starts; if the callback's Uri is null it is
                // only dismissed and no editor opens.
                val dialog = LoadingDialogFragment.getInstance(getString(R.string.loading))
                loadingDialog = dialog
                AppHelpers.showAllowingStateLoss(dialog, supportFragmentManager, TAG)
                viewModel.saveChoseBgImage(applicationContext, multiple) { uri ->
                    loadingDialog?.dismissAllowingStateLoss()
                    if (uri != null) {
                        openEditor(uri)
                    }
                }
                ReportEvents.logLayoutItemWithExtra("diy_background", "photo_click", viewModel.stateBundle)
            }

            else -> Unit
        }
    }

    override fun inflateBinding(): ListToolbarBinding {
        return ListToolbarBinding.inflate(layoutInflater)
    }

    override fun initView() {
        z_2.a0(this, binding.fakeStatusBar)
        binding.toolbar.title = getString(R.string.add_bg)
        source = TransientStore.getString("source", "")
        diyType = TransientStore.getInt(1, 0, "diy_type")

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        adapter.itemClickListener = this
        // Gives the grid 14dp side padding, 16dp at the top and none at the bottom.
        val paddingEdge = resources.getDimensionPixelSize(R.dimen.dp_14)
        val paddingTop = resources.getDimensionPixelSize(R.dimen.dp_16)

        binding.recyclerView.run {
            setPadding(paddingEdge, paddingTop, paddingEdge, 0)
            adapter = this@DiyChoseBgActivity.adapter
            layoutManager = GridLayoutManager(this@DiyChoseBgActivity, 3)
        }
    }

    override fun initData() {
        // Every later log from this screen sends this label, so it is set before the "show" event.
        viewModel.stateBundle.putString("source", when (diyType) {
            1 -> "photo"
            2 -> "video"
            3 -> "4d"
            4 -> "gravity"
            else -> "unknown"
        })
        ReportEvents.logLayoutItemWithExtra("diy_background", "show", viewModel.stateBundle)
        // A second route into openEditor, driven by the view model rather than by a tap.
        viewModel.selectedUri.observe(this) { uri ->
            if (uri != null) openEditor(uri)
        }
        viewModel.bgList.observe(this) { DiyChoseBgEventHandler(this, 2).invoke(it) }
        // Also closes the save dialog when loading ends, covering cases where the save callback
        // does not run.
        viewModel.loading.observe(this) { isLoading ->
            if (!isLoading) {
                loadingDialog?.dismissAllowingStateLoss()
            }
        }
        // Each unhandled event message appears once as a short toast.
        viewModel.event.observe(this, UnhandledEventObserver { message: String ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })

        // Uses the diyType read in initView, so this call has to come after it.
        viewModel.fetchBgList(diyType)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logged after super.onBackPressed, once finishing has already begun.
        ReportEvents.logLayoutItemWithExtra("diy_background", "back_click", viewModel.stateBundle)
    }

    override fun onDestroy() {
        loadingDialog = null
        super.onDestroy()
    }

    /**
     * Subscribers get no banner. For others, a container that already has a child is kept, a ready
     * banner is shown, or a load is started. Only a started load returns early and skips
     * runIfNotFinishing, leaving AdLoadCallback to carry on.
     */
    override fun onResume() {
        super.onResume()
        DiyUtils.clearDiyAds(this)
        val bannerAd = BannerAdPlacement.ThemeBottomNativeBanner
        val adLayout = binding.adLayout
        val action: DiyAdLayoutAction
        if (SubscriptionStateHelper.isSubscribed()) {
            action = DiyAdLayoutAction(this, 1)
        } else {
            adContainers.add(adLayout)
            // Detail pages always re-attach their banner container
            val isDetailPage = TAG == "WallpaperDetailTestActivity" ||
                TAG == "ThemeDetailActivity" ||
                TAG == "ThemeSuccessActivity" ||
                TAG == "TpThemeDetailActivity" ||
                TAG == "WallpaperDetailNewActivity"
            // Outside detail pages a container that is already filled is reused rather than
            // reloaded.
            if (adLayout.childCount > 0 && !isDetailPage) {
                action = DiyAdLayoutAction(this, 1)
            } else {
                if (isDetailPage) {
                    // Replaces the entry added just above so the container is not listed twice.
                    adContainers.removeLastOrNull()
                    adContainers.add(adLayout)
                }
                if (bannerAd.isReady()) {
                    bannerAd.show(adLayout, lifecycle)
                    action = DiyAdLayoutAction(this, 1)
                } else {
                    bannerAd.setLoadCallback(AdLoadCallback(this, adLayout, this, 3))
                    // A started load reports back through the callback
                    if (bannerAd.load(this)) {
                        return
                    }
                    action = DiyAdLayoutAction(this, 1)
                }
            }
        }
        runIfNotFinishing(action)
    }

    fun onChoseAlbumResult(uri: Uri) {
        lifecycleScope.launch {
            // A Uri with no resolvable path becomes "", which verifyImageFile then judges; a
            // rejected file ends the flow silently.
            val imgPath = VideoBitmapSaver.getPath(applicationContext, uri) ?: ""
            if (!viewModel.verifyImageFile(imgPath)) {
                return@launch
            }

            // The crop writes to this new Uri, and its result comes back through cropLauncher to
            // openEditor.
            val outUri = DiyFileHelper.createCropImageUri()
            val title = getString(R.string.crop_title)
            launchSafely(
                cropLauncher,
                AppUtils.createCropIntent(
                    this@DiyChoseBgActivity,
                    source,
                    title,
                    uri,
                    outUri,
                ),
            )
        }
    }

    companion object {
        /** The DIY type this screen falls back to when none was stored (1, photo). */
        const val pendingMode = 1
    }
}
