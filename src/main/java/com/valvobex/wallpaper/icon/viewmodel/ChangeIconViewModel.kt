package com.valvobex.wallpaper.icon.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.fragment.ShortcutHelper
import com.valvobex.wallpaper.icon.adapter.ThemeIconAdapter
import com.valvobex.wallpaper.icon.manager.AppListManager
import app.utils.SPUtils
import com.valvobex.wallpaper.icon.model.Icon
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.misc.ad.AdPlacement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Installs launcher shortcuts for a batch of icons: one at a time on API 26+, where each next icon
 * waits for onResume to find the previous one pinned, and all at once below API 26.
 */
class ChangeIconViewModel(application: Application) : AndroidViewModel(application) {

    private val manager: AppListManager = AppListManager(application)
    private var pendingIcons: ArrayList<IconData>? = null

    val pendingFlow = MutableSharedFlow<IconData>()

    val resultFlow = MutableSharedFlow<Bitmap>()

    val progressFlow = MutableSharedFlow<@JvmSuppressWildcards TaskProgress>()
    val unlockFlow = MutableSharedFlow<Boolean>()
    val toastFlow = MutableSharedFlow<Int>()

    @Volatile
    private var currentIcon: IconData? = null   // 当前正在添加的图标
    private var currentImg: String? = null      // 当前正在添加的图标的 img 字段，仅 API26+ 使用
    var keepIcon = false

    var showAd: Boolean = true

    private val installDelay = 300L

    val eventFlow = MutableSharedFlow<Any>()

    var showUnlock = false

    private var resumed = false
    private var skipUpdate = false
    private var installedCount = 0

    var shortcutAdded = false

    /**
     * currentImg is cleared first so the first icon of this new batch becomes the reference image.
     */
    fun setIconList(context: Context, iconList: List<IconData>) {
        currentImg = null
        pendingIcons = ArrayList(iconList)
        installShortCut(context)
    }

    /**
     * On API 26+ only the head of the queue is installed here. Below API 26 the whole queue is
     * drained in one pass. A null queue does nothing.
     */
    fun installShortCut(context: Context) {
        val icons = pendingIcons ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (icons.isNotEmpty()) {
                val icon = icons.removeAt(0)
                // Keeps the img of the batch's first icon. onResume only advances the queue while
                // the current icon's img equals it.
                if (currentImg == null) {
                    currentImg = icon.img
                }
                installShortCut(context, icon, true)
                // The last icon was just taken, so both the queue and the reference image are
                // reset.
                if (icons.isEmpty()) {
                    pendingIcons = null
                    currentImg = null
                }
            }
        } else {
            // 先记录本批图标的个数
            installedCount = icons.size
            while (icons.isNotEmpty()) {
                val icon = icons.removeAt(0)
                installShortCut(context, icon, true)
                viewModelScope.launch { pendingFlow.emit(icon) }
                if (icons.isEmpty()) {
                    pendingIcons = null
                    // The last icon's bitmap is emitted as the batch result. Nothing is emitted if
                    // that icon has no appInfo or no icon.
                    icon.appInfo?.icon?.let { bmp -> viewModelScope.launch { resultFlow.emit(bmp) } }
                    currentIcon = null
                }
            }
        }
    }

    /**
     * Checks whether the icon being added got pinned. If it did, reports it and continues the
     * batch after installDelay (300 ms).
     */
    fun onResume(context: Context) {
        skipUpdate = false
        showUnlock = false
        // 标记本次是 onResume 触发的更新
        resumed = true
        var scheduled = false
        // 检测当前图标是否已固定
        currentIcon?.let { icon ->
            icon.appInfo?.let { appInfo ->
                val appName = appInfo.appName ?: return@let
                if (appName.isNotEmpty()) {
                    val pkgName = appInfo.activityInfo?.packageName
                    if (!pkgName.isNullOrEmpty() && !icon.img.isNullOrEmpty()) {
                        val shortId = ShortcutHelper.shortcutId(
                            pkgName,
                            icon.customName ?: appName
                        )
                        val pinned = ShortcutHelper.isShortcutPinned(context, shortId)
                        if (pinned) {
                            appInfo.icon?.let { bmp -> viewModelScope.launch { resultFlow.emit(bmp) } }
                            installedCount++
                            currentIcon = null
                            shortcutAdded = true
                        }
                        // This branch runs whether or not the shortcut was pinned.
                        if (pendingIcons.isNullOrEmpty()) {
                            viewModelScope.launch {
                                toastFlow.emit(R.string.toast_shortcut_pending)
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon.img == currentImg) {
                            scheduled = true
                            viewModelScope.launch {
                                delay(installDelay)
                                installShortCut(context)
                            }
                        }
                    }
                }
            }
            // With keepIcon set, an unpinned icon stays current across resumes. A pinned one was
            // already cleared above.
            if (!keepIcon) {
                currentIcon = null
            }
        }
        if (!scheduled) installShortCut(context)
    }

    fun installShortCut(
        context: Context,
        iconData: IconData,
        removeDuplicate: Boolean
    ) {
        // Icons without appInfo are skipped and do not become currentIcon.
        val appInfo = iconData.appInfo ?: return  // 数据错误，跳过
        currentIcon = iconData  // 记录当前图标
        viewModelScope.launch {
            manager.install(context, iconData, appInfo, removeDuplicate)
                .collect {
                    progressFlow.emit(it)
                    // needUnlockInstall is read again after every progress value, so the unlock
                    // state follows the install.
                    unlockFlow.emit(manager.needUnlockInstall())
                }
        }
    }

    private var activityRef: java.lang.ref.WeakReference<Activity>? = null

    /** Keeps the screen's activity (weakly) for the rewarded ad of [unlockTheme]. */
    fun attach(activity: Activity?) {
        activityRef = activity?.let { java.lang.ref.WeakReference(it) }
    }

    /**
     * Unlocks every icon of [theme] with one rewarded ad: once the reward is granted, [onUnlocked]
     * gets the theme's icons as install rows. Nothing happens when the ad is closed early.
     */
    fun unlockTheme(theme: Theme, onUnlocked: (List<IconData>) -> Unit) {
        val activity = activityRef?.get() ?: return
        showUnlockAd(activity) { rewarded ->
            if (rewarded == true) {
                onUnlocked(theme.themeIcons.orEmpty().map { IconData(it.url, it.target, it.title) })
            }
        }
    }

    /** Stores the unlock of the icon with image [img] (key "icon_unlock" + img). */
    fun markIconUnlocked(img: String?) {
        SPUtils.putBoolean(IconData.ICON_UNLOCK + img, true)
    }

    /** The theme's icons matched with their apps, as [loadThemeIcons] produced them. */
    val iconListFlow = MutableSharedFlow<List<IconData>>()

    /**
     * Turns the theme's [icons] into install rows, matches them with the installed apps and
     * emits the result on [iconListFlow].
     */
    @JvmName("loadThemeIcons")
    suspend fun loadData(icons: List<Icon>?, removeDuplicate: Boolean) {
        val rows = icons.orEmpty().map { IconData(it.url, it.target, it.title) }
        iconListFlow.emit(loadData(rows, removeDuplicate))
    }

    /** The icon list select-all works on; the icon tab sets it with its adapter. */
    var iconAdapter: ThemeIconAdapter? = null

    /** Icons that can be picked: with an app and not under the VIP lock. */
    private fun pickableIcons(adapter: ThemeIconAdapter): List<IconData> =
        adapter.iconList.filter { it.appInfo != null && !adapter.isLocked(it) }

    /** True when every pickable icon is picked (and there is at least one). */
    fun isAllSelect(): Boolean {
        val adapter = iconAdapter ?: return false
        val pickable = pickableIcons(adapter)
        return pickable.isNotEmpty() && adapter.selectedIcons.containsAll(pickable)
    }

    fun selectAll() {
        val adapter = iconAdapter ?: return
        adapter.selectedIcons.addAll(pickableIcons(adapter))
        onSelectionChanged(adapter)
    }

    fun unSelectAll() {
        val adapter = iconAdapter ?: return
        adapter.selectedIcons.clear()
        onSelectionChanged(adapter)
    }

    private fun onSelectionChanged(adapter: ThemeIconAdapter) {
        adapter.notifyDataSetChanged()
        val picked = LinkedHashSet(adapter.selectedIcons)
        viewModelScope.launch { adapter.selectedFlow.emit(picked) }
    }

    override fun onCleared() {
        iconAdapter = null
    }

    /** Outcome of each limited-unlock rewarded ad: true when the reward was granted. */
    val limitedAdFlow = MutableSharedFlow<Boolean>()

    /** The limited-unlock ad closed; [rewarded] tells whether its reward was granted. */
    suspend fun watchLimitedAdOnAdClosed(rewarded: Boolean) {
        limitedAdFlow.emit(rewarded)
    }

    /** The limited-unlock ad failed to load or show; a reward granted before still counts. */
    suspend fun watchLimitedAdOnAdLoadError(rewarded: Boolean) {
        limitedAdFlow.emit(rewarded)
    }

    /** Title of the icon whose shortcut is being added, or null when none is. */
    val processingName: String?
        get() = currentIcon?.title

    /** How many icons the current apply covers (reported with the success screen). */
    var applyCount = 0

    /** 0 for an apply of the picked icons; other values are left to the caller. */
    var applyType = 0

    /** Applies one icon as a shortcut. */
    fun applyIcon(context: Context, iconData: IconData, removeDuplicate: Boolean) {
        installShortCut(context, iconData, removeDuplicate)
    }

    /** Applies the picked icons one after another (see [setIconList]). */
    fun applyIcons(context: Context, icons: List<IconData>) {
        applyCount = icons.size
        setIconList(context, icons)
    }

    /** The app-name filter typed in the icon tab; a tap installs an icon only while it is empty. */
    var searchKey: String? = null

    /** Installs one tapped icon (same as [installShortCut] for a single icon). */
    fun installIcon(context: Context, iconData: IconData, removeDuplicate: Boolean) {
        installShortCut(context, iconData, removeDuplicate)
    }

    suspend fun loadData(data: List<IconData>, removeDuplicate: Boolean): List<IconData> =
        withContext(Dispatchers.IO) {
            manager.loadIconInfo(data, removeDuplicate)
        }

    /**
     * On xiaomi and vivo, once resumed or with no current icon, unlock shows only while icons are
     * still queued. Elsewhere any current or queued icon shows it.
     */
    fun updateState() {
        if (!skipUpdate) {
            val isSpecial = Build.MANUFACTURER.lowercase() == "xiaomi" || Build.MANUFACTURER.lowercase() == "vivo"
            showUnlock = if (isSpecial) {
                if (resumed || currentIcon == null) {
                    !pendingIcons.isNullOrEmpty()
                } else {
                    true
                }
            } else {
                currentIcon != null || !pendingIcons.isNullOrEmpty()
            }
            when {
                showAd && showUnlock -> {
                    showAd = false
                }

                !showAd && !showUnlock -> {
                    showAd = true
                }
            }
        } else {
            showAd = true
            showUnlock = false
        }
        // resumed affects only the first updateState after onResume.
        resumed = false
    }

    companion object {

        @JvmStatic
        suspend fun unlockIcon(packageName: String?) = withContext(Dispatchers.IO) {
            // A null package is locked without consulting ApplyViewModel.
            if (packageName == null) return@withContext false
            ApplyViewModel.isUnlocked(packageName, "chat")
        }

        @JvmStatic
        fun showUnlockAd(activity: Activity?, unlock: (Any?) -> Unit) {
            activity?.let {
                // setAdCallback replaces the listener a previous request left on the placement.
                AdPlacement.AD_COINS_REWARD.setAdCallback(
                    CoinRewardAdListener(
                        it, unlock
                    )
                )
                if (!AdPlacement.AD_COINS_REWARD.isLoaded()) {
                    AdPlacement.AD_COINS_REWARD.load(it)
                } else {
                    if (it is ComponentActivity) {
                        AdPlacement.AD_COINS_REWARD.showIfConnected(it, true)
                    }
                }
            }
        }
    }

}
