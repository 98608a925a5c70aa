package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding over a native ad card whose root is the NativeAdView and whose call to action may be any
 * TextView (a Button included). Keeps the root and the variant number of the layout.
 */
public final class CardNativeAdBinding implements ViewBindingRef {
    public final int variant;
    public final NativeAdView rootView;

    public CardNativeAdBinding(final NativeAdView rootView, final TextView bodyText, final TextView actionText, final TextView titleText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return (View) this.rootView;
    }
}
