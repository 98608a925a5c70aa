/*
 * Glide request listener shared by two preview fragments. Action 0 treats the fragment as
 * MyWallpaperPreviewFragment, and any other action treats it as WallpaperPreviewFragment. When an
 * image is ready, it makes the fragment's content view visible, but only while the fragment is
 * added, not detached and not being removed. Failures change nothing, and both callbacks return
 * false, so Glide still delivers the image or error to the target.
 */
package com.valvobex.wallpaper.ui.feed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.base.KeepScreenOnFragment;

public final class WallpaperLoadListener implements RequestListener<Drawable> {
    public final int action;
    public final KeepScreenOnFragment fragment;

    public WallpaperLoadListener(KeepScreenOnFragment keepScreenOnFragment, int action) {
        this.action = action;
        this.fragment = keepScreenOnFragment;
    }

    private final void logLoadError(GlideException glideException, Target<Drawable> target) {
    }

    private final void logLoadFailure(GlideException glideException, Target<Drawable> target) {
    }

    // Shows the preview content once the wallpaper image is ready.
    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.action) {
            case 0: {
                Drawable drawable = (Drawable) resource;
                // The cast sits outside the try, so passing a different fragment type for action 0
                // throws ClassCastException into Glide's callback.
                MyWallpaperPreviewFragment myWallpaperPreviewFragment = (MyWallpaperPreviewFragment) this.fragment;
                try {
                    // The state checks skip fragments that are no longer shown. Any exception from
                    // the binding is swallowed, so a late callback cannot crash the load.
                    if (myWallpaperPreviewFragment.isAdded() && !myWallpaperPreviewFragment.isDetached() && !myWallpaperPreviewFragment.isRemoving()) {
                        myWallpaperPreviewFragment.getBinding();
                        myWallpaperPreviewFragment.getBinding().contentView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception unused) {
                }
                // Returning false lets Glide set the drawable on the target as usual.
                return false;
            }
            default: {
                Drawable drawable = (Drawable) resource;
                // The same cast rule applies here: any non-zero code requires a
                // WallpaperPreviewFragment.
                WallpaperPreviewFragment wallpaperPreviewFragment = (WallpaperPreviewFragment) this.fragment;
                try {
                    if (wallpaperPreviewFragment.isAdded() && !wallpaperPreviewFragment.isDetached() && !wallpaperPreviewFragment.isRemoving()) {
                        wallpaperPreviewFragment.getBinding();
                        wallpaperPreviewFragment.getBinding().contentView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception unused) {
                }
                return false;
            }
        }
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        int action = this.action;
        // Returning false leaves failure handling, such as showing an error drawable, to the
        // target.
        return false;
    }
}
