/*
 * Handles the crop screen's confirm and back actions. On confirm it reads the crop view's
 * rectangle, image bounds, scale and angle into an ImageState, and puts the output limits and
 * paths into CropParameters. It then runs either a rectangle crop task or a path crop task on the
 * shared thread pool, and a CropResultSender reports the result or the error. On back it turns the
 * output uri into a file path for document, content and file uris, deletes that file if it exists,
 * and finishes the activity as cancelled. The path start and end events are ignored.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import diy.preview.ToolBarListener
import app.AppContextHolder
import geometry.RectUtils
import model.ImageState
import listener.PathStateChangedListener
import params.CropParameters
import task.BitmapCropTask
import task.PathCropTask
import java.io.File

class CropResultHandler(val activity: CropActivity) : ToolBarListener, PathStateChangedListener {
    override fun onPathStarted() {}

    override fun onPathEnded() {}

    override fun onActionClick() {
        val cropImageView = activity.gestureCropImageView
        val callback = CropResultSender(activity)
        val viewBitmap = cropImageView.viewBitmap
        // With no bitmap loaded, no task starts; the error goes through the sender, which also
        // finishes the activity.
        if (viewBitmap == null) {
            callback.sendError(IllegalStateException("image not set"))
            return
        }
        // These two queued callbacks are cancelled before the view's state is read below.
        cropImageView.removeCallbacks(cropImageView.y)
        cropImageView.removeCallbacks(cropImageView.z)
        // When q is false, the image is first fitted to the crop bounds, so the rectangle, scale
        // and angle read next match that position.
        if (!cropImageView.q) {
            cropImageView.setImageToWrapCropBounds(false)
        }
        // This is the same q/r test that picks the crop task below, so the rectangle always
        // matches the task: s goes with the rectangle crop and t with the path crop.
        val cropRect = if (!cropImageView.q && !cropImageView.r) cropImageView.s else cropImageView.t
        // The image's corner points in b are reduced to a bounding rectangle.
        val currentImageRect = RectUtils.trapToRect(cropImageView.b)
        val currentScale = cropImageView.currentScale
        val currentAngle = cropImageView.currentAngle
        val imageState = ImageState()
        imageState.cropRect = cropRect
        imageState.currentImageRect = currentImageRect
        imageState.currentScale = currentScale
        imageState.currentAngle = currentAngle
        val maxResultImageSizeX = cropImageView.A
        val maxResultImageSizeY = cropImageView.B
        val imageInputPath = cropImageView.imageInputPath
        val imageOutputPath = cropImageView.imageOutputPath
        cropImageView.exifInfo
        val cropParameters = CropParameters(3)
        cropParameters.maxResultImageSizeX = maxResultImageSizeX
        cropParameters.maxResultImageSizeY = maxResultImageSizeY
        cropParameters.imageInputPath = imageInputPath
        cropParameters.imageOutputPath = imageOutputPath
        // Without a path mode the plain crop rectangle is used, otherwise the image is cut along the path
        if (!cropImageView.q && !cropImageView.r) {
            // Returns straight away so only one of the two tasks runs for a click.
            BitmapCropTask(cropImageView.context, cropImageView.viewBitmap, imageState, cropParameters, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        }
        // The path crop task also gets u from the view, alongside the same state and parameters.
        PathCropTask(cropImageView.context, viewBitmap, imageState, cropImageView.u, cropParameters, callback)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onBackClick() {
        // Resolve the file behind the output uri so the unused crop output can be deleted
        val context = activity.applicationContext
        val uri = activity.outputUri
        var filePath: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id such as "primary:Pictures/a.jpg" splits into type "primary" and
                // the relative path "Pictures/a.jpg". That gives the external storage directory
                // plus "/Pictures/a.jpg"; any other volume type leaves the path null.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if ("primary".equals(type, ignoreCase = true)) {
                    filePath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isEmpty(id)) {
                    try {
                        // The id must be numeric to append to the public downloads uri; otherwise
                        // the parse error is only logged and nothing is deleted.
                        filePath = AppContextHolder.getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)), null, null)
                    } catch (e: NumberFormatException) {
                        Log.i("FileUtils", e.message)
                    }

                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The type chooses the image, video or audio collection, and the part after the
                // colon is matched as _id. Any other type leaves contentUri null.
                val type = split[0]

                var contentUri: Uri? = null
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])

                filePath = AppContextHolder.getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For this photos authority the last path segment is taken as the path, and no query
            // runs.
            filePath = if (("com.google.android.apps.photos.content" == uri.authority)) uri.lastPathSegment else AppContextHolder.getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            filePath = uri.path
        }

        // A null or empty path skips deletion, and the result of delete is not checked.
        if (filePath != null && filePath.length >= 1) {
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }

        // The cancelled result is set whether or not a file was found or deleted.
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
