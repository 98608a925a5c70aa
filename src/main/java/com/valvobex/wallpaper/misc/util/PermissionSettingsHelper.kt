/*
 * Builds and launches an Intent that opens a permission screen for this app. The screen is a
 * vendor-specific settings activity chosen from the device manufacturer, or the system app-details
 * page as a fallback. openPermissionSettings gets the intent from resolvePermissionIntent, which
 * reads the cached lowercase manufacturer and, on Xiaomi, the MIUI version read with getprop. If
 * starting the chosen activity throws, the app-details intent is started instead.
 */
package com.valvobex.wallpaper.misc.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object PermissionSettingsHelper {

    /**
     * Builds the standard app-details settings intent with a package: URI for this app. It is the
     * shared fallback for resolvePermissionIntent and openPermissionSettings.
     */
    fun createAppDetailsIntent(context: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }

    /**
     * 打开权限设置页面
     */
    fun openPermissionSettings(context: Context) {
        val permissionIntent = resolvePermissionIntent(context)
        try {
            // Vendor components may not exist on a given device, so a failed start is caught here;
            // the fallback start sits outside the try, so its own failure reaches the caller.
            context.startActivity(permissionIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果上面的代码失败，只能打开应用详情页面
            context.startActivity(createAppDetailsIntent(context))
        }
    }

    /**
     * Read once when the object is initialized; lowercasing with Locale.ROOT keeps the contains()
     * checks against lowercase literals independent of the device locale.
     */
    private val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)

    /**
     * Runs getprop in a child process and returns its first output line; an IOException yields an
     * empty string, and the reader is closed in finally with close errors ignored.
     */
    private fun readMiuiVersionName(): String {
        var reader: BufferedReader? = null
        return try {
            reader = BufferedReader(
                InputStreamReader(Runtime.getRuntime().exec("getprop ro.miui.ui.version.name").inputStream), 1024
            )
            reader.readLine()!!
        } catch (e: IOException) {
            ""
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Branches are tested top to bottom and the first match returns, so a manufacturer string
     * matching several checks gets the earliest branch; vendor intents carry this app's package
     * name under their own extra keys ("packageName", "packagename", "extra_pkgname").
     */
    private fun resolvePermissionIntent(context: Context): Intent {

        when {
            manufacturer.contains("huawei") ||
                    manufacturer.contains("honor") -> {
                return createAppDetailsIntent(context)
            }

            // Catches EMUI builds whose manufacturer string contains neither huawei nor honor,
            // detected from the uppercased display build id.
            Build.DISPLAY?.uppercase(Locale.ROOT)?.startsWith("EMUI") == true -> {
                return createAppDetailsIntent(context)
            }

            manufacturer.contains("xiaomi") -> {
                // 获取 ro.miui.ui.version.name 的版本号名字  如： V6 V7 ...
                val versionCode = readMiuiVersionName()
                if (TextUtils.isEmpty(versionCode)) {
                    return createAppDetailsIntent(context)
                } else {
                    // 权限管理页面
                    try {
                        // Drops the first character and parses the rest: "V12" gives 12 and takes
                        // the explicit-component branch, "V8" gives 8 and gets the action-only
                        // intent, and "V" or "V12.5" throws NumberFormatException, handled below.
                        val number = versionCode.substring(1).toInt()
                        if (number >= 9) {//9.0
                            return Intent("miui.intent.action.APP_PERM_EDITOR")
                                .apply {
                                    setComponent(
                                        ComponentName(
                                            "com.miui.securitycenter",
                                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                                        )
                                    )
                                    putExtra("extra_pkgname", context.packageName)
                                }
                        } else if (number >= 7) {//7.0
                            return Intent("miui.intent.action.APP_PERM_EDITOR")
                                .apply { putExtra("extra_pkgname", context.packageName) }
                        } else {
                            return createAppDetailsIntent(context)
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return createAppDetailsIntent(context)
                    }
                }
            }

            manufacturer.contains("oppo") -> {
                val intent = Intent()
                intent.putExtra("packageName", context.packageName)
                intent.setClassName(
                    "com.oppo.launcher",
                    "com.oppo.launcher.shortcut.ShortcutSettingsActivity"
                )
                // Keeps the launcher component only if the package manager resolves it; otherwise,
                // or if the query throws, the same intent is retargeted to the safecenter activity
                // and returned without a resolve check.
                try {
                    val list = context.packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (list.isNotEmpty()) {
                        return intent
                    }
                } catch (e: Exception) {
                }
                intent.component = ComponentName(
                    "com.color.safecenter",
                    "com.color.safecenter.permission.PermissionManagerActivity"
                )
                return intent
            }

            manufacturer.contains("vivo") -> {
                val intent = Intent()
                // The extra key is lowercase here, unlike in the OPPO branch.
                intent.putExtra("packagename", context.packageName)
                intent.component = ComponentName(
                    "com.bbk.launcher2",
                    "com.bbk.launcher2.installshortcut.PurviewActivity"
                )
                // Same probe-then-retarget pattern as the OPPO branch, falling back to the
                // permission-manager detail activity.
                try {
                    val list = context.packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (list.isNotEmpty()) {
                        return intent
                    }
                } catch (e: Exception) {
                }
                intent.component = ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                return intent
            }

            manufacturer.contains("meizu") -> {
                return createAppDetailsIntent(context)
            }

            manufacturer.contains("meizu") -> {
                return if (Build.VERSION.SDK_INT >= 25) {
                    createAppDetailsIntent(context)
                } else {
                    Intent("com.meizu.safe.security.SHOW_APPSEC")
                        .putExtra("packageName", context.packageName)
                        .setComponent(
                            ComponentName(
                                "com.meizu.safe", "com.meizu.safe.security.AppSecActivity"
                            )
                        )
                }
            }

            manufacturer.contains("sony") -> {
                return Intent()
                    .putExtra("packageName", context.packageName)
                    .setComponent(
                        ComponentName(
                            "com.sonymobile.cta",
                            "com.sonymobile.cta.SomcCTAMainActivity"
                        )
                    )
            }

            // ignoreCase is needed because the literal is uppercase while manufacturer is
            // lowercase; any manufacturer containing "lg" takes this branch.
            manufacturer.contains("LG", ignoreCase = true) -> {
                return Intent(Intent.ACTION_MAIN)
                    .putExtra("packageName", context.packageName)
                    .setComponent(
                        ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$AccessLockSummaryActivity"
                        )
                    )
            }

            // Targets the same settings activity as the LG branch and is matched
            // case-insensitively for the same reason.
            manufacturer.contains("LeMobile", ignoreCase = true) -> {
                return Intent(Intent.ACTION_MAIN)
                    .putExtra("packageName", context.packageName)
                    .setComponent(
                        ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings\$AccessLockSummaryActivity"
                        )
                    )
            }

            else -> {
                // Unrecognized manufacturers get the system app-details page.
                return createAppDetailsIntent(context)
            }
        }
    }
}
