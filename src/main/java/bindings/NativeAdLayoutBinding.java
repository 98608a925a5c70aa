package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding of a list's native ad card: a CardView root holding the NativeAdView (adView) with its
 * headline, body, call-to-action and icon views; variant records which list layout it came from.
 */
public final class NativeAdLayoutBinding implements ViewBindingRef {
    public final CardView rootView;
    public final TextView body;
    public final TextView callToAction;
    public final TextView headline;
    public final ImageView icon;
    public final NativeAdView adView;
    public final int variant;

    public NativeAdLayoutBinding(final CardView rootView, final TextView body, final TextView callToAction, final TextView headline, final ImageView icon, final NativeAdView adView, final int variant) {
        this.rootView = rootView;
        this.body = body;
        this.callToAction = callToAction;
        this.headline = headline;
        this.icon = icon;
        this.adView = adView;
        this.variant = variant;
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
