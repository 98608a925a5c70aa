/*
 * Groups unrelated helpers behind one class: an instance acts as a Compose CornerSize whose toPx
 * always gives 0, while the companion builds fragments with their argument bundles, inspects the
 * app's APKs for native libraries, checks pinned launcher shortcuts and handles small path and
 * stream chores. Both the library search and the ABI scan list the APKs through sourceDirectories,
 * so the base APK is searched before any split. findApkWithLibrary hands back an open ZipFile
 * inside its result, while supportedAbis closes each file it opens. The fragment factories only
 * fill bundles; newWallpaperPreviewFragment also logs analytics as a side effect of building.
 */
package com.valvobex.wallpaper.icon.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import com.valvobex.ad.loader.LoaderHelper
import com.valvobex.wallpaper.data.model.Wallpaper
import com.valvobex.wallpaper.data.model.args.WallpaperArgs
import com.valvobex.wallpaper.icon.model.Theme
import com.valvobex.wallpaper.misc.report.AnalyticsLogger
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.feed.DialogWallpaperDownloadFragment
import com.valvobex.wallpaper.ui.feed.WallpaperPreviewFragment
import com.valvobex.wallpaper.ui.rateus.RateUsDialogFragment
import com.valvobex.wallpaper.ui.setas.ThemeDownloadFragment
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import okio.Path.Companion.toPath

/**
 * The kind code only changes toString; as a CornerSize any instance resolves to zero pixels,
 * whatever the shape size or density.
 */
class ShortcutHelper(@JvmField val kind: Int) : androidx.compose.foundation.shape.CornerSize {

    fun a(value: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    fun b(): Any {
        throw IllegalStateException("not implemented")
    }

    fun c(value: Float): Boolean = false

    fun d(): Float = 0.0f

    override fun toPx(shapeSize: androidx.compose.ui.geometry.Size, density: androidx.compose.ui.unit.Density): Float = 0.0f

    fun f(): Float = 1.0f

    fun isEmpty(): Boolean = true

    override fun toString(): String {
        // Kind 27 reports itself as "ZeroCornerSize"; every other kind falls back to the default
        // Object string.
        return when (kind) {
            27 -> "ZeroCornerSize"
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun newThemeDownloadFragment(
            type: String?,
            args: String?
        ): ThemeDownloadFragment {
            // Either value may be null, since bundleOf stores nulls under their keys as well.
            val fragment = ThemeDownloadFragment()
            fragment.setArguments(
                bundleOf(
                    Pair("arguments_type", type),
                    Pair("arguments_args", args)
                )
            )
            return fragment
        }

        @JvmStatic
        fun newThemeUnlockFragment(
            param_theme: Theme?,
            param_type: String?,
            param_tab: String?
        ): TpThemeUnlockFragment {
            val fragment = TpThemeUnlockFragment()
            fragment.setArguments(
                bundleOf(
                    Pair("arguments_type", param_type),
                    Pair("theme_wallpaper", param_theme),
                    Pair("type_tab", param_tab)
                )
            )
            return fragment
        }

        @JvmStatic
        fun newDialogWallpaperDownloadFragment(
            from: Pair<Wallpaper?, String?>
        ): DialogWallpaperDownloadFragment {
            // The pair's first value is stored as the wallpaper and its second as the source.
            val (wallpaper, source) = from
            val fragment = DialogWallpaperDownloadFragment()
            fragment.setArguments(
                bundleOf(
                    Pair("wallpaper", wallpaper),
                    Pair("source", source)
                )
            )
            return fragment
        }

        @JvmStatic
        fun newWallpaperPreviewFragment(
            source: String?,
            wallpaper: Wallpaper
        ): WallpaperPreviewFragment {
            val extras = Bundle()
            extras.putParcelable("wallpaper", wallpaper)
            extras.putString("source", source)
            // The event is logged when the fragment is built, before it is shown; with no source,
            // no unlock bundle is attached.
            AnalyticsLogger.logEvent(
                "w_preview",
                "show",
                if (source != null) ReportEvents.buildUnlockBundle(
                    wallpaper,
                    source,
                    0
                ) else null
            )
            // Push-started previews send one more report on top of the generic preview event.
            if (source == "push") {
                ReportEvents.reportPushDialogShow(wallpaper)
            }
            val fragment = WallpaperPreviewFragment()
            fragment.setArguments(extras)
            return fragment
        }

        @JvmStatic
        fun newRateUsDialogFragment(
            intData: Int,
            newArgs: WallpaperArgs
        ): RateUsDialogFragment {
            val fragment = RateUsDialogFragment()
            fragment.setArguments(
                bundleOf(
                    Pair("arguments_args", newArgs),
                    Pair("int_data", intData)
                )
            )
            return fragment
        }

        /** Returns false when the last segment of the path ends with ".class". */
        @JvmStatic
        fun isNotClassFile(path: okio.Path): Boolean {
            // The test ignores case, so "Foo.CLASS" also counts as a class file and gives false.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null argument is a no-op; only IOException is swallowed, so other exceptions from
            // close still reach the caller.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun buildViewIntent(info: ApplicationInfo): Intent {
            // URLEncoder uses form encoding, so a process name such as "com.app:remote" becomes
            // "com.app%3Aremote" in the URI path.
            return Intent(
                "android.intent.action.VIEW",
                Uri.parse("app://launcher.example/" + URLEncoder.encode(info.processName, "utf-8"))
            )
        }

        /** Searches the APK and its splits for lib/<abi>/<libraryName>. */
        @JvmStatic
        fun findApkWithLibrary(
            context: Context,
            abis: Array<String>,
            libraryName: String,
            loader: LoaderHelper
        ): com.bumptech.glide.load.resource.bitmap.b_2? {
            // The base APK is checked first, so a library in both the base and a split is taken
            // from the base.
            for (sourceDir in sourceDirectories(context)) {
                var zipFile: ZipFile? = null
                // Opening the APK is tried up to five times.
                var attempt = 0
                // An APK that still fails after five tries is skipped and the next source
                // directory is tried.
                while (attempt++ < 5) {
                    try {
                        zipFile = ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                        break
                    } catch (e: IOException) {
                    }
                }
                if (zipFile != null) {
                    var pass = 0
                    while (pass++ < 5) {
                        // The abis order sets priority: the first ABI whose entry exists wins,
                        // e.g. with arm64-v8a listed before armeabi-v7a,
                        // "lib/arm64-v8a/<libraryName>" is returned whenever present.
                        for (abi in abis) {
                            val separator = File.separatorChar
                            val entryPath = "lib" + separator + abi + separator + libraryName
                            LoaderHelper.log("Looking for %s in APK %s...", arrayOf<Any?>(entryPath, sourceDir))
                            val entry: ZipEntry? = zipFile.getEntry(entryPath)
                            if (entry != null) {
                                val result = com.bumptech.glide.load.resource.bitmap.b_2(17, false)
                                // The ZipFile is left open here; the returned object holds it, so
                                // closing it falls to whoever receives the result.
                                result.c = zipFile
                                result.d = entry
                                return result
                            }
                        }
                    }
                    try {
                        // Only a file with no matching entry is closed here; a close error is
                        // ignored.
                        zipFile.close()
                    } catch (e: IOException) {
                    }
                }
            }
            // Null means no source directory yielded the library for any requested ABI.
            return null
        }

        @JvmStatic
        fun toPath(value: String): okio.Path {
            return value.toPath()
        }

        @JvmStatic
        fun shortcutId(pkg: String, appName: String): String {
            // The two hash codes are joined as decimal text, not added, so pkg "a" (97) with
            // appName "b" (98) gives "9798"; a negative hash keeps its minus sign inside the
            // string.
            return "" + pkg.hashCode() + appName.hashCode()
        }

        /** Collects the ABI folder names under lib/ that contain the given library. */
        @JvmStatic
        fun supportedAbis(context: Context, libraryName: String): Array<String> {
            val separator = File.separatorChar
            // The middle group takes one path segment, since it excludes the separator, so only
            // entries directly under lib/<abi>/ match, e.g. "lib/x86/libfoo.so" captures "x86".
            val pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + libraryName)
            // A set removes ABIs that occur in both the base APK and a split; its iteration order,
            // and so the returned array order, is unspecified.
            val abis = HashSet<String>()
            for (sourceDir in sourceDirectories(context)) {
                val zipFile = try {
                    ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                } catch (e: IOException) {
                    // An APK that cannot be opened is skipped instead of ending the scan.
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher = pattern.matcher(entries.nextElement().name)
                    if (matcher.matches()) {
                        abis.add(matcher.group(1))
                    }
                }
                closeQuietly(zipFile)
            }
            // An empty array results when no APK holds the library.
            return abis.toTypedArray()
        }

        @JvmStatic
        fun isShortcutPinned(context: Context, id: String): Boolean {
            val sdk = Build.VERSION.SDK_INT
            // API 30 and up query pinned shortcuts with the match flag, API 25 to 29 read
            // pinnedShortcuts, and older releases have no shortcut service, so the answer there is
            // always false.
            val shortcuts: List<ShortcutInfo> = if (sdk >= 30) {
                context.getSystemService(ShortcutManager::class.java).getShortcuts(ShortcutManager.FLAG_MATCH_PINNED)
            } else if (sdk >= 25) {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)
                val pinned = ArrayList<ShortcutInfo>()
                pinned.addAll(shortcutManager.pinnedShortcuts)
                pinned
            } else {
                emptyList()
            }
            // Ids are compared exactly; ids from shortcutId fit this lookup.
            for (shortcut in shortcuts) {
                if (shortcut.id == id) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun stripBase(path: okio.Path, base: okio.Path): okio.Path {
            // Plain string prefix removal: path "/data/app/x/y.txt" with base "/data/app" becomes
            // "/x/y.txt", keeping the leading slash, and a path outside base is left whole.
            val prefix = base.toString()
            // Backslashes become forward slashes before the text is parsed back into a Path.
            return path.toString().removePrefix(prefix).replace('\\', '/').toPath()
        }

        /** The base APK path followed by any split APK paths. */
        @JvmStatic
        fun sourceDirectories(context: Context): Array<String> {
            val applicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            // A null or empty split list gives a one-element array holding only the base APK.
            if (splitSourceDirs != null && splitSourceDirs.isNotEmpty()) {
                val dirs = arrayOfNulls<String>(splitSourceDirs.size + 1)
                dirs[0] = applicationInfo.sourceDir
                // Splits keep their order after the base, so index 0 is always the base APK.
                System.arraycopy(splitSourceDirs, 0, dirs, 1, splitSourceDirs.size)
                @Suppress("UNCHECKED_CAST")
                return dirs as Array<String>
            }
            return arrayOf(applicationInfo.sourceDir)
        }
    }
}
