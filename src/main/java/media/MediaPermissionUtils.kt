package media

import android.content.Context
import androidx.activity.result.PickVisualMediaRequest
import app.contract.PermissionGroups
import wallpaper.util.WallpaperUtils

/** Permission checks and picker requests of the DIY image pickers. */
object MediaPermissionUtils {
    /** True when every one of [permissions] is granted. */
    @JvmStatic
    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean =
        WallpaperUtils.hasAllPermissions(context, permissions)

    /** The photo-picker request for [group]'s media type. */
    @JvmStatic
    fun createMediaModel(group: PermissionGroups): PickVisualMediaRequest =
        WallpaperUtils.createMediaModel(group.mediaType)
}

/** The photo-picker request for this group's media type. */
fun PermissionGroups.createMediaModel(): PickVisualMediaRequest = MediaPermissionUtils.createMediaModel(this)
