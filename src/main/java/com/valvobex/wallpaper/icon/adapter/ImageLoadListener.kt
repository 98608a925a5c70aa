/*
 * A Glide RequestListener whose mode decides what the untyped target is. Mode 0 expects an
 * ImageBinding, mode 1 a TpChangeIconItemBinding, and any other mode a ProgressBar or null. On
 * success, modes 0 and 1 clear the image of the binding's view, and other modes hide the progress
 * bar. On failure only the other modes act, again hiding the progress bar. Both callbacks return
 * false, so Glide still hands the result or error to the request's own target afterwards.
 */
package com.valvobex.wallpaper.icon.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.databinding.ImageBinding
import app.databinding.TpChangeIconItemBinding

/**
 * A target whose type does not match its mode throws ClassCastException when a callback runs.
 * Modes 0 and 1 also cast the resource to Drawable, so they need a Drawable request.
 */
class ImageLoadListener<T : Any>(
    private val target: Any?,
    private val mode: Int
) : RequestListener<T> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        when (mode) {
            0 -> {
                handleIconLoadFailure()
            }
            1 -> {
                handleChangeIconLoadFailure()
            }
            else -> {
                handleOtherLoadFailure()
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: T,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (mode) {
            0 -> {
                handleIconLoadSuccess(resource as Drawable)
            }
            1 -> {
                handleChangeIconLoadSuccess(resource as Drawable)
            }
            else -> {
                handleOtherLoadSuccess()
            }
        }
        return false
    }


    private fun handleIconLoadSuccess(resource: Drawable) {
        (target as ImageBinding).imageView.setImageDrawable(null)
    }

    private fun handleChangeIconLoadSuccess(resource: Drawable) {
        (target as TpChangeIconItemBinding).previewImage.setImageDrawable(null)
    }

    private fun handleOtherLoadSuccess() {
        // The cast is nullable, so a null target here does nothing.
        val progressBar = target as ProgressBar?
        progressBar?.visibility =View.GONE
    }

    private fun handleIconLoadFailure() {
    }

    private fun handleChangeIconLoadFailure() {
    }

    private fun handleOtherLoadFailure() {
        val progressBar = target as ProgressBar?
        progressBar?.visibility =View.GONE
    }
}
