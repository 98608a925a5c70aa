package com.valvobex.wallpaper.ui.detail

import android.os.Bundle
import android.view.View

/**
 * The quick preview's download button: opens the download sheet (NewPreDownFragment) for the
 * previewed wallpaper, which reads it from its arguments under "wallpaper". Without a wallpaper
 * nothing opens.
 */
fun onDownloadClick(activity: WallpaperPreviewActivity, view: View) {
    val wallpaper = activity.wallpaper ?: return
    val fragment = NewPreDownFragment()
    fragment.arguments = Bundle().apply { putParcelable("wallpaper", wallpaper) }
    com.bumptech.glide.AppHelpers.showAllowingStateLoss(fragment, activity.supportFragmentManager, "NewPreDownFragment")
}
