/*
 * A Glide listener for the preview load of a WallpaperPreviewActivity. Once a drawable is ready it
 * makes the preview image visible, unless the activity is finishing or destroyed. Both callbacks
 * return false, so Glide still handles the result itself.
 */
package com.valvobex.wallpaper.ui.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.databinding.WallpaperPreviewBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 预览图片加载任务监听器
 */
public final class PreviewLoadListener implements RequestListener<Drawable> {

    public final WallpaperPreviewActivity activity;

    public PreviewLoadListener(WallpaperPreviewActivity wallpaperPreviewActivity) {
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide go on to notify the target of the failure as usual.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
        // Any Exception from the lifecycle checks or the binding is swallowed, and visibility
        // stays unchanged.
        try {
            if(wallpaperPreviewActivity.isFinishing()) {
            }
            else if(wallpaperPreviewActivity.isDestroyed()) {
            }
            else {
                ((WallpaperPreviewBinding)wallpaperPreviewActivity.getBinding()).previewImage.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception ignored) {
        }
        return false;
    }
}
