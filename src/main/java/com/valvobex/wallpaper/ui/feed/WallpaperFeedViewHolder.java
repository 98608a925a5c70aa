/*
 * Recycler view holder that keeps the binding of a multi view item. The binding's root must be a
 * LinearLayout or the constructor's cast throws ClassCastException.
 */
package com.valvobex.wallpaper.ui.feed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MultiViewBinding;

public final class WallpaperFeedViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final MultiViewBinding binding;

    public WallpaperFeedViewHolder(MultiViewBinding multiViewBinding) {
        super((LinearLayout) multiViewBinding.rootView);
        this.binding = multiViewBinding;
    }
}
