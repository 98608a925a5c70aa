/*
 * Reports the crop outcome to whatever started the activity, then finishes it. Success returns
 * RESULT_OK with the input and output uris; failure returns result code 47 with the error text, or
 * a fixed text when the throwable has no message.
 */
package com.valvobex.wallpaper.ui.diy.crop

import android.app.Activity
import android.content.Intent
import android.net.Uri

class CropResultSender(private val activity: CropActivity) {

    /** The crop screen this sender reports to (the shape list reaches its overlay through it). */
    val host: CropActivity
        get() = activity

    fun sendResult(
        resultUri: Uri
    ) {
        val intent = Intent()
        val inputUri = activity.inputUri
        intent.putExtra("input_uri", inputUri)
        intent.putExtra("output_uri", resultUri)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    fun sendError(t: Throwable) {
        val message = t.message ?: "unknown exception"
        val intent = Intent()
        intent.putExtra("error_message", message)
        activity.setResult(47, intent)
        activity.finish()
    }
}
