/*
 * Routes the results of three activity launches back into DiyChoseBgActivity, picking the handling
 * by the resultKind given at construction. Kind 0 takes a picked photo Uri, kind 1 takes a
 * permission-result map, and any other kind takes an ActivityResult carrying an edited image. A
 * denied permission shows an instructions dialog instead of the gallery picker.
 */
package com.valvobex.wallpaper.ui.diy.bg

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.base.ObjectFactory
import com.bumptech.glide.AppHelpers
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.misc.util.ReportingExceptionHandler
import com.valvobex.wallpaper.misc.util.launchDnsPhotoPicker
import app.contract.PermissionGroups
import wallpaper.dialog.InstructionsDialogFragment
import kotlinx.coroutines.launch
import media.createMediaModel

/**
 * The callback receives Any?, so each branch casts activityResult to the type its resultKind
 * expects.
 */
class DiyChoseBgResultCallback(val activity: DiyChoseBgActivity, val resultKind: Int) : ActivityResultCallback<Any?> {

    override fun onActivityResult(activityResult: Any?) {
        when (resultKind) {
            0 -> {
                val uri = (activityResult as Uri?)
                // A null Uri does nothing.
                uri?.let {
                    // Running on the activity's lifecycleScope ties the album handling to the
                    // activity's lifetime, and ReportingExceptionHandler receives any exception it
                    // throws.
                    activity.lifecycleScope.launch(ReportingExceptionHandler) {
                        activity.onChoseAlbumResult(it)
                    }
                }
            }

            1 -> {
                val map = (activityResult as Map<String, Boolean>)

                // An empty map launches the picker, the same as a map whose entries are all true.
                if (map.isNotEmpty()) {
                    for (entry in map.entries) {
                        // The first false entry decides the outcome, so {A: true, B: false} shows
                        // one dialog.
                        if (!entry.value) {
                            // A permission was denied, so show the guide dialog instead of the picker.
                            InstructionsDialogFragment.titleText = activity.getString(R.string.permission_guide_title)
                            InstructionsDialogFragment.contentText =
                                activity.getString(R.string.permission_guide_content, activity.getString(R.string.title))
                            InstructionsDialogFragment.agreeText = activity.getString(R.string.ok)
                            InstructionsDialogFragment.disagreeText = activity.getString(R.string.cancel)
                            InstructionsDialogFragment.onAgreeCallback = { DiyChoseBgFunction(activity, 0).invoke() }
                            InstructionsDialogFragment.onDisagreeCallback = { ObjectFactory(20).invoke() }
                            val dialog = InstructionsDialogFragment()
                            AppHelpers.showAllowingStateLoss(dialog, activity.supportFragmentManager, activity.TAG)
                            // Returning here keeps the gallery picker from launching after the
                            // dialog.
                            return
                        }
                    }
                    activity.galleryLauncher.launchDnsPhotoPicker(PermissionGroups.MEDIA.createMediaModel())
                } else {
                    activity.galleryLauncher.launchDnsPhotoPicker(PermissionGroups.MEDIA.createMediaModel())
                }
            }

            else -> {
                val result = activityResult as ActivityResult
                // Any result code other than RESULT_OK is ignored.
                if (result.resultCode != Activity.RESULT_OK) {
                    return
                }
                result.data?.let { data ->
                    val inputUri = data.getParcelableExtra<Uri>("input_uri")
                    // Only the "output_uri" extra reaches openEditor, and if it is absent nothing
                    // happens.
                    data.getParcelableExtra<Uri>("output_uri")?.let {
                        activity.openEditor(it)
                    }
                }
            }
        }
    }
}
