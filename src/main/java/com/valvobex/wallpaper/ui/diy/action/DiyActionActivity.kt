/*
 * Shows the DIY type picker as a list and routes each tapped entry. The video entry goes through
 * an optional storage-permission request and the system video picker, then hands off to
 * goVideoPreviewActivity. The other entries open DiyChoseBgActivity after putting their arguments
 * in TransientStore. initView reads the caller's source from TransientStore and wires up the
 * adapter, and initData logs the show event, settles whether a gyroscope exists and observes the
 * view model's list. onResume handles the bottom native banner for non-subscribers, and both
 * exitPage and the back press announce leaving through a local broadcast and a log event.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ActivityHost
import app.base.BaseActivity
import app.base.PickContract
import app.databinding.ListToolbarBinding
import wallpaper.util.WallpaperUtils.Companion.hasAllPermissions
import app.util.TransientStore
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.model.diy.DiyActionItem
import com.valvobex.wallpaper.misc.ad.AdPlacement
import com.valvobex.wallpaper.misc.ad.BannerAdPlacement
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.WallpaperUtils.launchSafely
import com.valvobex.wallpaper.ui.detail.AdLoadCallback
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.bg.DiyChoseBgActivity
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.util.z_2
import sensor.orientation.RotationVectorTracker

class DiyActionActivity : BaseActivity<ListToolbarBinding>(), ActivityHost {
    private val viewModel: DiyActionViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
    val adapter = DiyActionAdapter(0)

    /**
     * Set in initView from TransientStore's "source" entry, and read by onItemClick, initData,
     * exitPage and goVideoPreviewActivity, so it must be assigned before any of them run or the
     * lateinit access throws.
     */
    lateinit var source: String

    /**
     * Starts true and is replaced in initData by the gyroscope check; it gates only the type 3
     * entry.
     */
    private var gravitySensorAvailable = true

    /**
     * Launches DiyPreviewActivity from goVideoPreviewActivity, and the returned result is ignored.
     */
    val previewLauncher = registerForActivityResult(PickContract<Intent, ActivityResult>(0)) { }
    /**
     * The picker opens only when the result map is non-empty and every entry is granted, so an
     * empty map or any denial leaves the screen as it was.
     */
    val permissionLauncher =
        registerForActivityResult(PickContract<Array<String>, Map<String, Boolean>>(3)) { granted ->
            if (granted.isNotEmpty() && granted.values.all { it }) {
                mediaLauncher.launchSafely(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
            }
        }
    /**
     * A null Uri means no video came back, so nothing follows; otherwise the Uri goes to
     * goVideoPreviewActivity for its checks.
     */
    val mediaLauncher =
        registerForActivityResult(PickContract<PickVisualMediaRequest, Uri?>(2)) { uri ->
            if (uri == null) return@registerForActivityResult
            goVideoPreviewActivity(uri)
        }

    /**
     * Entries whose viewType is 1 are ignored. Every other entry is treated as a DiyActionItem,
     * and after navigating it is logged with a reason taken from its type, e.g. type 2 logs
     * "video".
     */
    override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {
        if (adapter.getMultiple(position).viewType != 1) {
            val actionItem = adapter.getMultiple(position) as DiyActionItem?
            if (actionItem != null) {
                when (actionItem.type) {
                    2 -> {
                        // From API 33 the visual media picker needs no storage permission, so the
                        // check runs only below 33. A missing permission routes through
                        // permissionLauncher, whose callback opens the same picker.
                        if (Build.VERSION.SDK_INT < 33 && !hasAllPermissions(appContext, DiyUtils.storagePermissions)) {
                            permissionLauncher.launchSafely(DiyUtils.storagePermissions)
                        } else {
                            mediaLauncher.launchSafely(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                            )
                        }
                    }

                    3 -> {
                        // Without a gyroscope, as found in initData, only a toast is shown and
                        // nothing is stored.
                        if (gravitySensorAvailable) {
                            val intent = Intent(this, DiyChoseBgActivity::class.java)
                            // The background chooser reads its arguments from the transient store
                            TransientStore.instance.put("diy_action", "source")
                            TransientStore.instance.put(3, "diy_type")
                            AppHelpers.startActivitySafely(this, intent)
                        } else {
                            AppHelpers.toast(this, R.string.sensor_unavailable)
                        }
                    }

                    else -> {
                        // Every other type, including 1 and 4, stores its own number as diy_type
                        // for the chooser.
                        val intent = Intent(this, DiyChoseBgActivity::class.java)
                        TransientStore.instance.put("diy_action", "source")
                        TransientStore.instance.put(actionItem.type, "diy_type")
                        AppHelpers.startActivitySafely(this, intent)
                    }
                }
                // The log runs after the navigation branch, even when the type 3 entry only showed
                // a toast.
                ReportEvents.logLayoutItemWithExtra(
                    layout = "diy_type",
                    item = "button_click",
                    extra = bundleOf(
                        "source" to source,
                        "reason" to when (actionItem.type) {
                            1 -> "photo"
                            2 -> "video"
                            3 -> "4d"
                            4 -> "gravity"
                            else -> "unknown"
                        }
                    )
                )
            }
        }
    }

    override fun inflateBinding() = ListToolbarBinding.inflate(layoutInflater)

    override fun initView() {
        z_2.a0(this, binding.fakeStatusBar)
        AdPlacement.DIY_PAGE_ENTER_I.showIfConnected(this, false)
        // An absent source entry leaves source as an empty string rather than failing.
        source = TransientStore.getString("source", "")
        binding.toolbar.setNavigationOnClickListener {
            exitPage()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(appContext)
            setHasFixedSize(true)
            adapter = this@DiyActionActivity.adapter
        }
        // Registers this activity as the click listener; onDestroy clears it again.
        adapter.itemClickListener = this
    }

    override fun initData() {
        ReportEvents.logLayoutItemWithSource(
            "diy_type",
            "show",
            source
        )
        val context = appContext
        // The gyroscope lookup is done once and cached
        val cached = RotationVectorTracker.enabled
        val hasGyroscope: Boolean
        if (cached != null) {
            hasGyroscope = cached
        } else {
            // A missing SensorManager counts as no gyroscope; otherwise one sensor of
            // TYPE_GYROSCOPE in the full list is enough.
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            hasGyroscope = sensorManager != null &&
                sensorManager.getSensorList(Sensor.TYPE_ALL).any { it.type == Sensor.TYPE_GYROSCOPE }
            RotationVectorTracker.enabled = hasGyroscope
        }
        gravitySensorAvailable = hasGyroscope
        // Each emitted list replaces the adapter's content through submitList.
        viewModel.diyList.observe(this) {
            adapter.submitList(it)
        }
    } 

    override fun onBackPressed() {
        super.onBackPressed()
        // Passing true logs the back click without calling finish, leaving the exit to
        // super.onBackPressed.
        exitPage(true)
    }

    override fun onDestroy() {
        // Drops the adapter's reference to this activity before it is destroyed.
        adapter.itemClickListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        DiyUtils.clearDiyAds(this)
        val placement = BannerAdPlacement.ThemeBottomNativeBanner
        val adLayout = binding.adLayout
        // Subscribers skip the banner entirely and go straight to DiyAdLayoutAction.
        if (!SubscriptionStateHelper.isSubscribed()) {
            adContainers.add(adLayout)
            val isDetailPage = tagName == "WallpaperDetailTestActivity"
                || tagName == "ThemeDetailActivity"
                || tagName == "ThemeSuccessActivity"
                || tagName == "TpThemeDetailActivity"
                || tagName == "WallpaperDetailNewActivity"
            // A container that already shows a banner is kept, except on detail pages
            if (adLayout.childCount <= 0 || isDetailPage) {
                // On the listed detail pages the last registered container is removed and adLayout
                // is added again, so adLayout ends the list.
                if (isDetailPage) {
                    adContainers.removeLastOrNull()
                    adContainers.add(adLayout)
                }
                // A ready ad is shown at once; otherwise an AdLoadCallback bound to adLayout is
                // registered before loading.
                if (placement.isAdReady()) {
                    placement.showNativeAd(adLayout, lifecycle)
                } else {
                    placement.setLoadCallback(AdLoadCallback(this, adLayout, this, 2))
                    // A true result from load returns early and skips DiyAdLayoutAction, while
                    // false falls through to it.
                    if (placement.load(this)) {
                        return
                    }
                }
            }
        }
        // Reached when subscribed, when the container already held a banner, when an ad was shown,
        // or when load returned false.
        runIfNotFinishing(DiyAdLayoutAction(this, 0))
    }

    fun exitPage(backPressed: Boolean = false) {
        // Every exit, from the back press or the toolbar, sends this local broadcast with
        // action_show_main_ad set to 3 before logging.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("action_main_delegate_event").apply {
            putExtra("action_show_main_ad", 3)
        })
        if (backPressed) {
            ReportEvents.logLayoutItemWithSource(
                "diy_type",
                "back_click",
                source
            )
        } else {
            ReportEvents.logLayoutItemWithSource(
                "diy_type",
                "back_click",
                source
            )
            // Only the toolbar path finishes here, since the back-press path is already closing
            // the screen.
            finish()
        }
    }

    companion object {
        /** The DIY type a screen opened without "diy_type" falls back to (1, photo). */
        const val defaultType = 1
    }
}
