/*
 * Waits on a Glide file download, skipping the memory cache, and copies the result to output; any
 * exception is printed and yields false.
 */
package com.valvobex.wallpaper.ui.diy.bg

import android.content.Context

import java.io.File

suspend fun downloadBackground(context: Context, imgUri: String, output: File): Boolean {
    return try {
        val file = com.bumptech.glide.Glide.with(context).asFile()
            .skipMemoryCache(true)
            .load(imgUri)
            .submit(Int.MIN_VALUE, Int.MIN_VALUE)
            .get()
        // copyTo does not overwrite, so an existing output file makes it throw and the function
        // return false.
        file.copyTo(output)
        true
    } catch (ex: Exception) {
        ex.printStackTrace()
        false
    }
}
