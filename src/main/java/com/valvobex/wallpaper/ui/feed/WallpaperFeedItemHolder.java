/*
 * Banner view holder wrapping an item view. The constructor leaves binding null, so it must be
 * assigned before use.
 */
package com.valvobex.wallpaper.ui.feed;

import android.view.View;

import com.zhpan.bannerview.BaseViewHolder;

import app.databinding.MultiViewBinding;

public final class WallpaperFeedItemHolder extends BaseViewHolder<Object> {
    public MultiViewBinding binding;

    public WallpaperFeedItemHolder(View view) {
        super(view);
    }
}
