/*
 * Drives an activity's image-picking flow. The constructor registers three result launchers and
 * observes the activity lifecycle, and it has to run before the activity is started, as
 * registerForActivityResult requires. requestStoragePermission begins the flow with either the
 * permission request or the picker. DiyActivityResultHandler then moves from permission to picker
 * to crop, writing currentPath and finally calling cropCallback.
 */
package com.valvobex.wallpaper.ui.diy.utils

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.base.BaseActivity
import app.base.PickContract
import app.contract.PermissionGroups
import media.MediaPermissionUtils

import com.valvobex.wallpaper.misc.util.WallpaperUtils
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.ui.diy.DiyUtils
import com.valvobex.wallpaper.ui.diy.resource.DiyFileHelper
import app.util4.AppUtils

class DiyGetImageBridge(val compatActivity: BaseActivity<*>, val coroutineScope: LifecycleCoroutineScope) : LifecycleEventObserver {
    val cropLauncher: ActivityResultLauncher<Intent>

    val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val storagePermissionLauncher: ActivityResultLauncher<Array<String>>
    private var ready = true
    var currentPath = ""
    var imageType = ""
    /**
     * Set by the caller and cleared on ON_DESTROY, so the lambda and anything it captures are not
     * kept or called after the activity is gone.
     */
    var cropCallback: ((sourceResultUri: Uri?, imageResultUri: Uri?) -> Unit)? = null

    /** The hosting activity (the same as [compatActivity]). */
    val activity: BaseActivity<*>
        get() = compatActivity

    /**
     * Each PickContract number is paired with the handler type whose cast fits its result: 3 with
     * 1 (permission map), 4 with 2 (ActivityResult, the handler's else branch) and 2 with 0
     * (picked uri). Changing one side alone breaks the cast.
     */
    init {
        storagePermissionLauncher = compatActivity.registerForActivityResult(
            PickContract(3),
            DiyActivityResultHandler(this, 1)
        )
        cropLauncher = compatActivity.registerForActivityResult(
            PickContract(4), DiyActivityResultHandler(this, 2)
        )
        pickImageLauncher =
            compatActivity.registerForActivityResult(
                PickContract(
                    2
                ), DiyActivityResultHandler(this, 0)
            )
        compatActivity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            cropCallback = null
        }
    }

    fun getStringRes(@StringRes resId: Int, vararg formatArgs: Any): String {
        return compatActivity.getString(resId, *formatArgs)
    }

    fun requestStoragePermission() {
        ready = true
        // True only below Android 13 while the storage permissions are missing. At SDK 30 with
        // them missing, the permission request runs first. At SDK 33, or with them granted, the
        // picker opens directly.
        val hasStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                !MediaPermissionUtils.hasAllPermissions(
                    compatActivity.applicationContext, DiyUtils.storagePermissions
                )
        if (hasStorage) {
            WallpaperUtils.launchSafely(storagePermissionLauncher, DiyUtils.storagePermissions)
        } else {
            WallpaperUtils.launchSafely(
                pickImageLauncher,
                MediaPermissionUtils.createMediaModel(PermissionGroups.STORAGE),
            )
        }
    }

    /**
     * Opens the crop screen on a picked image; the cropped image is written to a new file in the
     * crop directory and both uris come back to [cropCallback] (input_uri, output_uri).
     * [imageType] is passed on as the crop screen's report source.
     */
    fun launchCrop(imageUri: Uri) {
        val outUri = DiyFileHelper.createCropImageUri()
        WallpaperUtils.launchSafely(
            cropLauncher,
            AppUtils.createCropIntent(compatActivity, imageType, getStringRes(R.string.crop_title), imageUri, outUri),
        )
    }
}
