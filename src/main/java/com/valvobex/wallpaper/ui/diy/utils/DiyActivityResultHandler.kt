/*
 * One callback class serves all three launchers that DiyGetImageBridge registers, branching on the
 * type it was built with and casting the untyped result to match. A fully granted permission map
 * leads on to the image picker, and a denial fills the shared static fields of
 * InstructionsDialogFragment and shows a new instance. A picked uri is resolved to a path in a
 * coroutine and then sent to the crop launcher. A successful crop hands both uris to the bridge's
 * cropCallback.
 */
package com.valvobex.wallpaper.ui.diy.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.valvobex.wallpaper.ui.diy.video.VideoBitmapSaver

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import app.contract.PermissionGroups
import wallpaper.dialog.InstructionsDialogFragment
import media.MediaPermissionUtils

import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import com.valvobex.wallpaper.misc.util.WallpaperUtils

import kotlinx.coroutines.launch

// type 0: album pick result, 1: storage permission result, any other: crop result
class DiyActivityResultHandler(private val handler: DiyGetImageBridge, private val type: Int) :
    ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (type) {
            1 -> {
                // The cast relies on the permission contract returning a map from permission to
                // granted flag. For {a: true, b: false}, all() is false and the dialog is shown.
                // An empty map gives true, so the picker opens.
                val resultMap = result as Map<String, Boolean>
                if (resultMap.all { it.value }) {
                    WallpaperUtils.launchSafely(
                        handler.pickImageLauncher,
                        MediaPermissionUtils.createMediaModel(PermissionGroups.STORAGE)
                    )
                } else {
                    // The texts and callbacks are static fields on the dialog class and are shared
                    // by every instance, so they are all assigned before the new instance is
                    // shown.
                    InstructionsDialogFragment.titleText =
                        handler.getStringRes(R.string.permission_instructions_title_step_2)
                    InstructionsDialogFragment.contentText = handler.getStringRes(
                        R.string.instructions_settings_content_step_2,
                        handler.getStringRes(R.string.diy_wallpaper_location)
                    )
                    InstructionsDialogFragment.agreeText =
                        handler.getStringRes(R.string.permission_button_positive)
                    InstructionsDialogFragment.disagreeText =
                        handler.getStringRes(R.string.rate_app_cancel_btn_txt)
                    // "Agree" opens this app's page in the system settings, where the permission
                    // can be granted; the dialog dismisses itself on either button.
                    InstructionsDialogFragment.onAgreeCallback = {
                        val activity = handler.compatActivity
                        runCatching {
                            activity.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.packageName, null)
                                )
                            )
                        }
                    }
                    // Cleared so that a disagree callback left in the shared field by an earlier
                    // use of the dialog does not run here.
                    InstructionsDialogFragment.onDisagreeCallback = null
                    com.bumptech.glide.AppHelpers.showAllowingStateLoss(
                        InstructionsDialogFragment(),
                        handler.compatActivity.supportFragmentManager,
                        "DiyGetImageBridge"
                    )
                }
            }

            0 -> {
                // A null uri is ignored, so no path is stored and no crop starts.
                val imageUri = result as Uri?
                if (imageUri != null) {
                    // Path lookup is a suspend call, so it runs in the activity's lifecycle scope,
                    // and failures go to ReportingExceptionHandler. A null path becomes "", and
                    // currentPath is set before the crop screen opens.
                    handler.coroutineScope.launch(ReportingExceptionHandler) {
                        val currentPath = VideoBitmapSaver.getPath(handler.compatActivity, imageUri).orEmpty()
                        handler.currentPath = currentPath
                        // The picked image then goes to the crop screen, whose result reaches
                        // cropCallback through the crop launcher.
                        handler.launchCrop(imageUri)
                    }
                }
            }

            else -> {
                val activityResult = result as ActivityResult
                // Any other result code, or a missing data intent, is dropped. Either extra may be
                // null. After ON_DESTROY, cropCallback is null and the invoke is skipped.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.apply {
                        val sourceResultUri = getParcelableExtra<Uri>("input_uri")
                        val imageResultUri = getParcelableExtra<Uri>("output_uri")
                        handler.cropCallback?.invoke(sourceResultUri, imageResultUri)
                    }
                }
            }
        }
    }
}
