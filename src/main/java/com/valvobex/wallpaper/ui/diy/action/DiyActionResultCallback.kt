/*
 * Receives activity results for DiyActionActivity in two modes fixed by kind. In kind 0 the result
 * is a single picked Uri, and the video preview opens inside the activity's lifecycle coroutine
 * scope. In other kinds the result is a map of permission grants. If the map is empty or every
 * value is true, the video-only picker launches through mediaLauncher. Otherwise an explanation
 * dialog is shown, and its texts and callbacks are written to static fields on
 * InstructionsDialogFragment before the instance is created.
 */
package com.valvobex.wallpaper.ui.diy.action

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.base.ObjectFactory
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.misc.util.CoroutineContexts
import wallpaper.dialog.InstructionsDialogFragment
import kotlinx.coroutines.launch
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class DiyActionResultCallback(
    val activity: DiyActionActivity,
    val kind: Int,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (this.kind) {
            0 -> {
                // A null result launches nothing.
                val uri = result as Uri?
                if (uri != null) {
                    // Launched in lifecycleScope, so the work is cancelled if the activity is
                    // destroyed first.
                    this.activity.lifecycleScope.launch(CoroutineContexts.launchContext) {
                        activity.goVideoPreviewActivity(uri)
                    }
                }
            }
            else -> {
                // The result must be a non-null map in this mode, or the cast throws.
                val resultMap = result as Map<*, *>
                // An empty map is treated as if every permission were granted and opens the picker
                // directly.
                if (resultMap.isEmpty()) {
                    WallpaperUtils.launchSafely(
                        this.activity.mediaLauncher,
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                    )
                    return
                }
                // The scan stops at the first false value. Every value must be a Boolean, or the
                // cast throws.
                val entries = resultMap.entries.iterator()
                while (entries.hasNext()) {
                    // A denied permission shows the explanation dialog instead of the picker
                    if (!(entries.next().value as Boolean)) {
                        val titleText =
                            activity.getString(R.string.allow_us_use_your_location_amp_media_to_set_your_wallpaper)
                        // These are static fields read by the dialog, so they must be set before
                        // it is shown, and a later dialog overwrites them.
                        InstructionsDialogFragment.titleText = titleText
                        val contentText = activity.getString(
                            R.string.location_media_permission,
                            activity.getString(R.string.app_name_wall_cloud)
                        )
                        InstructionsDialogFragment.contentText = contentText
                        val agreeText = activity.getString(R.string.allow)
                        InstructionsDialogFragment.agreeText = agreeText
                        val disagreeText = activity.getString(R.string.deny)
                        InstructionsDialogFragment.disagreeText = disagreeText
                        // Agreeing runs DiyActionFunction in mode 1 on this activity.
                        val onAgreeCallback = DiyActionFunction(
                            activity,
                            1
                        )
                        InstructionsDialogFragment.onAgreeCallback = { onAgreeCallback.invoke() }
                        val onDisagreeCallback = ObjectFactory(19)
                        InstructionsDialogFragment.onDisagreeCallback = { onDisagreeCallback.invoke() }
                        val dialogFragment = InstructionsDialogFragment()
                        // Shown on the activity's fragment manager under the activity's TAG.
                        com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                            dialogFragment,
                            activity.supportFragmentManager,
                            activity.TAG
                        )
                        // Returning here ensures only one dialog appears and the picker is not
                        // launched.
                        return
                    }
                }
                // Reached only when every value in the map was true.
                WallpaperUtils.launchSafely(
                    this.activity.mediaLauncher,
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
                )
            }
        }
    }
}
