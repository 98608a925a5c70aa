/*
 * Holds the already found views of the card-with-media native ad layout so callers reach them as
 * fields: the constructor only stores the seven references it is given, and getRoot hands back the
 * outer card for adding to a parent.
 */
package mediabinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import binding.ViewBindingRef;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding over the card-with-media native ad layout: a CardView root holding the NativeAdView
 * (adParent) with its body, call-to-action, headline, icon and media views.
 */
public final class CardMediaNativeAdBinding implements ViewBindingRef {
    public final CardView rootView;
    public final TextView adBody;
    public final TextView adCall;
    public final TextView adHeadLine;
    public final ImageView adAppIcon;
    public final MediaView mediaView;
    public final NativeAdView adParent;

    public CardMediaNativeAdBinding(final CardView rootView, final TextView adBody, final TextView adCall, final TextView adHeadLine, final ImageView adAppIcon, final MediaView mediaView, final NativeAdView adParent) {
        this.rootView = rootView;
        this.adBody = adBody;
        this.adCall = adCall;
        this.adHeadLine = adHeadLine;
        this.adAppIcon = adAppIcon;
        this.mediaView = mediaView;
        this.adParent = adParent;
    }

    /**
     * The root is the CardView, not adParent; the NativeAdView sits inside it, so code that needs
     * it uses adParent.
     */
    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
