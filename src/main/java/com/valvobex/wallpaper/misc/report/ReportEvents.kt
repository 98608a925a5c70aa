/*
 * Builds analytics parameter Bundles for wallpapers, ads, coin tasks and the DIY screen, then
 * hands them to AnalyticsLogger, which names each event layout_item. Wallpaper bundles are built
 * in layers: buildWallpaperBundle sets the base fields, buildWallpaperCountBundle or
 * buildUnlockBundle adds the unlock count, and each report method adds its own keys before
 * logging. Nearly every value is stored as a string. Crash reporting goes straight to Firebase
 * Crashlytics.
 */
package com.valvobex.wallpaper.misc.report

import android.os.Bundle
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import kotlinx.coroutines.launch

object ReportEvents {

    /**
     * Logs the event layout_item with no parameters.
     */
    fun logLayoutItem(layout: String, item: String) {
        AnalyticsLogger.logEvent(layout, item, null)
    }

    fun logLayoutItemWithExtra(layout: String, item: String, extra: Bundle) {
        AnalyticsLogger.logEvent(layout, item, extra)
    }

    /** Same as [AnalyticsLogger.logEvent]: the event layout_item with extra as its parameters. */
    fun logEvent(layout: String, item: String, extra: Bundle?) = AnalyticsLogger.logEvent(layout, item, extra)

    /** Same as [logLayoutItemWithExtra], static for Java callers. */
    @JvmStatic
    fun reportEvent(layout: String, item: String, extra: Bundle) = logLayoutItemWithExtra(layout, item, extra)

    fun logLayoutItemWithSource(layout: String, item: String, source: String) {
        // The event carries a single string parameter, source.
        logLayoutItemWithExtra(layout, item, Bundle().apply {
            putString("source", source)
        })
    }

    // Only the last 4 characters of the ad unit id are reported
    fun buildAdBundle(oid: String, unitId: String) = Bundle().apply {
        putString("name", oid)
        putString("id", unitId.takeLast(4))
    }

    fun buildWallpaperBundle(source: String, wallpaper: Wallpaper) = Bundle().apply {
        putString("name", wallpaper.title)
        putString("key", wallpaper.key)
        // type, lock_type and unlock are sent as text through toString().
        putString("type", wallpaper.originType.toString())
        putString("lock_type", wallpaper.lock.type.toString())
        putString("source", source)
        putString("unlock", wallpaper.unlocked.toString())
    }

    /**
     * Private overload used by reportLikedClick and reportCoinTaskClick; unlike the public
     * putTotalAndVersion it fixes version at "1", and a null receiver yields a new Bundle.
     */
    private fun Bundle?.putTotalAndVersion(total: Int) = (this ?: Bundle()).apply {
        putString("total", total.toString())
        putString("version", "1")
    }

    /**
     * Puts "total" and "version" (both as strings) into bundle, or into a fresh Bundle when it is
     * null, and returns it.
     */
    fun putTotalAndVersion(total: Int, version: Int, bundle: Bundle?): Bundle = (bundle ?: Bundle()).apply {
        putString("total", total.toString())
        putString("version", version.toString())
    }

    fun buildWallpaperCountBundle(source: String, wallpaper: Wallpaper) =
        buildWallpaperBundle(source, wallpaper).apply {
            // cnt depends on the lock type: 1 uses adCount, 2 coinCount, 4 rewardCoin, 5 the
            // puzzle's totalPieces (0 when puzzle is null), and any other type 0. Example: type 2
            // with coinCount 30 gives cnt "30".
            val cnt = when (wallpaper.lock.type) {
                1 -> wallpaper.lock.adCount
                2 -> wallpaper.lock.coinCount
                4 -> wallpaper.lock.rewardCoin
                5 -> wallpaper.lock.puzzle?.totalPieces ?: 0
                else -> 0
            }
            putString("cnt", cnt.toString())
        }

    fun buildUnlockBundle(wallpaper: Wallpaper, source: String, testGroup: Int) =
        buildWallpaperBundle(source, wallpaper).apply {
            // Same cnt rule as buildWallpaperCountBundle; test_group is the only value in these
            // bundles stored as an Int.
            val cnt = when (wallpaper.lock.type) {
                1 -> wallpaper.lock.adCount
                2 -> wallpaper.lock.coinCount
                4 -> wallpaper.lock.rewardCoin
                5 -> wallpaper.lock.puzzle?.totalPieces ?: 0
                else -> 0
            }
            putString("cnt", cnt.toString())
            putInt("test_group", testGroup)
        }

    fun reportPushDialogShow(wallpaper: Wallpaper? = null) {
        // With no wallpaper the shared Bundle.EMPTY is sent, so the event is still logged, only
        // without parameters.
        val bundle = wallpaper?.let {
            buildWallpaperCountBundle("push_dialog", wallpaper)
        } ?: Bundle.EMPTY
        AnalyticsLogger.logEvent("push_dialog", "show", bundle)
    }

    fun reportSetAsResult(
        wallpaper: Wallpaper? = null,
        source: String,
        which: String,
        reason: String
    ) {
        // as and reason are added only inside the let, so a null wallpaper drops them along with
        // every other parameter.
        val bundle = wallpaper?.let {
            buildWallpaperCountBundle(source, wallpaper).apply {
                putString("as", which)
                putString("reason", reason)
            }
        } ?: Bundle.EMPTY
        AnalyticsLogger.logEvent("w_detail", "set_as", bundle)
    }


    fun reportSetAsClick(
        wallpaper: Wallpaper,
        source: String,
        reason: String
    ) {
        val bundle = buildWallpaperCountBundle(source, wallpaper).apply {
            putString("reason", reason)
        }
        AnalyticsLogger.logEvent("w_detail", "set_as_click", bundle)
    }

    fun reportLikedClick(
        layout: String,
        source: String,
        total: Int,
        wallpaper: Wallpaper
    ) {
        val bundle = buildWallpaperCountBundle(source, wallpaper).apply {
            // Called on the non-null receiver of apply, so the private extension writes total and
            // version "1" into this same bundle.
            putTotalAndVersion(total)
        }
        AnalyticsLogger.logEvent(layout, "liked_click", bundle)
    }

    fun reportDiyShow(count: Int, source: String) {
        val bundle = Bundle().apply {
            putString("cnt", count.toString())
            // cnt is sent as text, matching the wallpaper bundles.
            putString("source", source)
        }
        AnalyticsLogger.logEvent("diy", "show", bundle)
    }

    fun reportWallpaperDetailShow(
        source: String, wallpaper: Wallpaper? = null
    ) {
        val bundle = wallpaper?.let {
            buildWallpaperCountBundle(source, wallpaper)
        } ?: Bundle.EMPTY
        AnalyticsLogger.logEvent("w_detail", "show", bundle)
    }

    fun reportCoinTaskClick(
        source: String,
        type: Int, total: Int, reason: Bundle?
    ) {
        // A non-null reason bundle is written into and logged itself, so the caller's Bundle gains
        // total, version, source and type.
        val bundle = reason.putTotalAndVersion(total).apply {
            putString("source", source)
            putString("type", type.toString())
        }
        AnalyticsLogger.logEvent("coin_center", "task_click", bundle)
    }

    /**
     * The "watch video" task of the earn-coins sheet was tapped: a coin task click (type 101 is
     * the video task) with the balance as total.
     */
    fun reportWatchVideo(source: String, type: Int, total: Int, extra: Bundle?) =
        reportCoinTaskClick(source, type, total, extra)

    /** Same as [buildWallpaperBundle]. */
    fun wallpaperBundle(source: String, wallpaper: Wallpaper) = buildWallpaperBundle(source, wallpaper)

    /** Same as [buildUnlockBundle]: the wallpaper's parameters with its unlock count and test group. */
    fun wallpaperParams(wallpaper: Wallpaper, source: String, testGroup: Int) =
        buildUnlockBundle(wallpaper, source, testGroup)

    /** A wallpaper that came from a push was opened: logged as push / wallpaper_open with its parameters. */
    fun reportPushWallpaper(wallpaper: Wallpaper? = null) {
        val bundle = wallpaper?.let {
            buildWallpaperCountBundle("push", wallpaper)
        } ?: Bundle.EMPTY
        AnalyticsLogger.logEvent("push", "wallpaper_open", bundle)
    }

    fun initCrashCustomKey() {
        // This is launched through IoDispatcherProvider, so the key may not be set yet when this
        // returns.
        IoDispatcherProvider.instance.launch {
            Firebase.crashlytics.setCustomKey("crashType", "CustomReport")
        }
    }

    fun recordThrowable(throwable: Throwable) {
        // Records the throwable as a non-fatal exception in Crashlytics; no analytics event is
        // logged.
        Firebase.crashlytics.recordException(throwable)
    }
}
