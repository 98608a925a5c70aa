package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding over a NativeAdView that keeps only the root and a variant number.
 */
public final class NativeAdBinding implements ViewBindingRef {
    public final int variant;
    public final NativeAdView rootView;

    public NativeAdBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    /**
     * This constructor always uses variant 0.
     */
    public NativeAdBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final MediaView mediaView) {
        this.variant = 0;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootView;
    }
}
