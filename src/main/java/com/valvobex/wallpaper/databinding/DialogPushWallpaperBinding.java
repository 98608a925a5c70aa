/*
 * Groups the views of the push wallpaper dialog into one object whose root is the
 * ConstraintLayout. Unlike the Kotlin bindings, it has no inflate or bind step: the caller looks
 * up each view and passes it to the public constructor, so nothing here checks that a view is
 * present.
 */
package com.valvobex.wallpaper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.view.RatioCardView;
import com.valvobex.wallpaper.ui.views.WallpaperPreviewLayout;

import binding.ViewBindingRef;

/** View binding of the push wallpaper dialog (dialog_push_wallpaper). */
public final class DialogPushWallpaperBinding implements ViewBindingRef {
    public final ConstraintLayout rootLayout;
    public final View bgView;
    public final ImageView ivClose;
    public final WallpaperPreviewLayout previewLayout;
    public final RatioCardView previewRatioCard;
    public final AppCompatTextView tvApply;
    public final TextView tvAuthor;
    public final AppCompatTextView tvTitle;

    /**
     * Arguments are stored exactly as given, in the order shown; a null passed here stays null in
     * the public field.
     */
    public DialogPushWallpaperBinding(ConstraintLayout rootLayout, View bgView, ImageView ivClose,
                                      WallpaperPreviewLayout previewLayout,
                                      RatioCardView previewRatioCard, AppCompatTextView tvApply,
                                      TextView tvAuthor, AppCompatTextView tvTitle) {
        this.rootLayout = rootLayout;
        this.bgView = bgView;
        this.ivClose = ivClose;
        this.previewLayout = previewLayout;
        this.previewRatioCard = previewRatioCard;
        this.tvApply = tvApply;
        this.tvAuthor = tvAuthor;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the rootLayout passed to the constructor as the binding's root.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
