package com.valvobex.wallpaper.ui.feed;

import android.view.View;

import adapter.GroupViewHolder;

import app.databinding.MultiViewBinding;

public final class WallpaperFeedItemHolder extends GroupViewHolder {
    /**
     * Left null by the constructor; callers must assign it before use.
     */
    public MultiViewBinding binding;

    public WallpaperFeedItemHolder(View view) {
        super(view);
    }
}
