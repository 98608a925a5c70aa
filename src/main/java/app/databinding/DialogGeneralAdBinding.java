/*
 * Inflates or wraps dialog_general_ad and exposes its nine views as final fields. inflate inflates
 * without attaching, adds the root by hand when asked, then passes it to bind. bind finds the
 * eight children by id in a fixed order and stops at the first absent one. The constructor only
 * stores references, and getRoot returns the FrameLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import binding.ViewBindingRef;
import util.ViewBindings;

import com.valvobex.wallpaper.R;

/**
 * Binding of dialog_general_ad: the centred content card (image, text, negative and positive
 * buttons with an optional ad tag, replay icon) and the bottom area over the screen's bottom ad.
 */
public final class DialogGeneralAdBinding implements ViewBindingRef {
    public final FrameLayout rootView;
    public final LinearLayout generalContent;
    public final AppCompatImageView ivReplay;
    public final AppCompatImageView ivGeneralSrc;
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvNegative;
    public final AppCompatTextView tvPositive;
    public final AppCompatTextView tvAdTag;
    public final View bottomAdArea;

    public DialogGeneralAdBinding(final FrameLayout rootView, final LinearLayout generalContent, final AppCompatImageView ivReplay, final AppCompatImageView ivGeneralSrc, final AppCompatTextView tvContent, final AppCompatTextView tvNegative, final AppCompatTextView tvPositive, final AppCompatTextView tvAdTag, final View bottomAdArea) {
        this.rootView = rootView;
        this.generalContent = generalContent;
        this.ivReplay = ivReplay;
        this.ivGeneralSrc = ivGeneralSrc;
        this.tvContent = tvContent;
        this.tvNegative = tvNegative;
        this.tvPositive = tvPositive;
        this.tvAdTag = tvAdTag;
        this.bottomAdArea = bottomAdArea;
    }

    public static DialogGeneralAdBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // With attachToParent false, inflate returns the layout's own root rather than the parent,
        // so bind can cast it to FrameLayout.
        final View root = inflater.inflate(R.layout.dialog_general_ad, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogGeneralAdBinding bind(final View root) {
        // The order of this array fixes the views[] indices used by the constructor call below, so
        // changing one without the other puts views in the wrong slots.
        final int[] ids = {R.id.general_content, R.id.iv_general_replay, R.id.iv_general_src, R.id.tv_general_content,
                R.id.tv_general_negative, R.id.tv_general_positive, R.id.tv_general_ad_tag, R.id.general_bottom_ad_area};
        final View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(ids[i], root);
            if (views[i] == null) {
                // The message carries the resource name of the first id not found; the ids after
                // it are not checked.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // A different view type in the layout for any id fails here with ClassCastException, while
        // bottomAdArea stays a plain View and accepts any type.
        return new DialogGeneralAdBinding((FrameLayout) root, (LinearLayout) views[0], (AppCompatImageView) views[1],
                (AppCompatImageView) views[2], (AppCompatTextView) views[3], (AppCompatTextView) views[4],
                (AppCompatTextView) views[5], (AppCompatTextView) views[6], views[7]);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
