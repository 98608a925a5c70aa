/*
 * RecyclerView row holder for a MultiViewBinding; its root view must be an AppCompatTextView or
 * the cast fails.
 */
package com.valvobex.wallpaper.ui.diy.photo

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MultiViewBinding

class DiyPhotoTextHolder(
    val binding: MultiViewBinding,
) : RecyclerView.ViewHolder(binding.rootView as AppCompatTextView)
