/*
 * Plain holder for a native ad view and four of its children, with no inflate method of its own.
 * Callers must supply views already found, since the constructor stores them without checks.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Keeps the NativeAdView root, its text, button and icon children, and the variant passed in.
 * getRoot returns that root.
 */
public final class NativeAdCompactBinding implements ViewBindingRef {
    /**
     * Stored only for callers to read; nothing in this class branches on it.
     */
    public final int variant;
    public final NativeAdView rootView;
    public final TextView titleText;
    public final Button actionButton;
    public final TextView bodyText;
    public final ImageView iconImage;

    public NativeAdCompactBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
        this.iconImage = iconImage;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootView;
    }
}
