/*
 * Mutable icon entry; AppListManager fills appInfo by pkgName and reads unlock from ICON_UNLOCK
 * plus img.
 */
package com.valvobex.wallpaper.icon.model

class IconData(
    var img: String?,
    val pkgName: String?,
    var title: String?,
    var customName: String? = null,
    var appInfo: AppInfo? = null,
    var unlock: Boolean = false
) {
    companion object {
        const val ICON_UNLOCK = "icon_unlock"
    }
}
