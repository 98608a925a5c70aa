package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Keeps only the NativeAdView root and the variant passed in. getRoot returns that root.
 */
public final class NativeAdCompactBinding implements ViewBindingRef {
    public final int variant;
    public final NativeAdView rootView;

    public NativeAdCompactBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootView;
    }
}
