/*
 * Stores what callers pass in and does no inflating or lookup. The variant either comes from the
 * caller or is fixed at 0.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding over a NativeAdView: the root, its text, button and icon children, and a variant number.
 */
public final class NativeAdBinding implements ViewBindingRef {
    /**
     * Chosen by the caller in the first constructor and fixed at 0 in the MediaView overload.
     */
    public final int variant;
    public final NativeAdView rootView;
    public final TextView titleText;
    public final Button actionButton;
    public final TextView bodyText;
    public final ImageView iconImage;

    public NativeAdBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
        this.iconImage = iconImage;
    }

    /**
     * Records variant 0 whatever the caller passes and fills the same five view fields as the
     * other constructor.
     */
    public NativeAdBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final MediaView mediaView) {
        this.variant = 0;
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
