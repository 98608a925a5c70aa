/*
 * A help screen that shows one preview image; tapping the image closes it, and no data is loaded.
 */
package com.valvobex.wallpaper.icon.ui

import app.base.BaseActivity
import app.databinding.PreviewItemBinding

class ChatWallpaperHelpActivity : BaseActivity<PreviewItemBinding>() {

    override fun inflateBinding() = PreviewItemBinding.inflate(layoutInflater)

    override fun initView() {
        binding.imageView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }
}
