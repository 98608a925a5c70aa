/*
 * A RecyclerView holder that keeps the ratio-image binding and hands its root view to the base
 * class as the item view.
 */
package com.valvobex.wallpaper.ui.my;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RatioImageBinding2;

public final class MyViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_ITEM = 0;
    public final RatioImageBinding2 binding;

    public MyViewHolder(RatioImageBinding2 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
