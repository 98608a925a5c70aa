/*
 * Provides one callback object for three listener interfaces, and what target must be depends on
 * the interface that is called. For activity results, kind picks which dialog fragment receives
 * the result code. For input-method content, target must be a View. For a finished download,
 * target must be a list of ModelManager.TaskHandler. Passing a target of the wrong type throws at
 * the cast.
 */
package com.valvobex.wallpaper.ui.diy.apply

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager


import java.io.File

import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
import androidx.core.view.inputmethod.InputContentInfoCompat

class DiyDispatchCallback(
    val target: Any, val kind: Int
) : ActivityResultCallback<ActivityResult>, FileDownloadTask.Callback, OnCommitContentListener {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                (target as DialogDiyNewFragment).onApplyResult(result.resultCode)
            }

            else -> {
                (target as DialogDiyWallpaperSetAsAbFragment).onSetAsResult(result.resultCode)
            }
        }
    }

    // Passes content committed by an input method on to the view as a receive-content payload.
    override fun onCommitContent(
        contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?
    ): Boolean {
        var extras = opts
        // Flag bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. If requesting that permission
        // fails, false is returned and nothing is delivered.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            val parcelable = contentInfo.unwrap() as Parcelable
            // The caller's opts are copied rather than changed, and the unwrapped platform
            // InputContentInfo is added under the extra key.
            extras = if (opts == null) Bundle() else Bundle(opts)
            extras.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                parcelable
            )
        }
        val info = contentInfo
        val data = ClipData(
            info.description,
            ClipData.Item(info.contentUri)
        )
        // The compat builder is platform-backed on API 31 and above; source value 2 either way.
        val builder = ContentInfoCompat.Builder(data, 2)
        builder.setLinkUri(info.linkUri)
        builder.setExtras(extras)
        // performReceiveContent returns whatever the view did not consume, so true means all of
        // the content was accepted.
        return ViewCompat.performReceiveContent(
            target as View, builder.build()
        ) == null
    }

    /**
     * The cast only checks that target is a List, so elements of the wrong type are not caught at
     * this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.b(target as List<ModelManager.TaskHandler>, file)
    }
}
