/*
 * Turns an inflated native ad layout into one object whose root and five child views are ready for
 * a renderer to fill. The three inflate variants differ only in which layout they inflate and
 * whether the root is attached. All of them end in bind, which finds the headline, body,
 * call-to-action, icon and media view in that order and throws on the first one missing. Both
 * layouts must therefore carry the same five ids under a NativeAdView root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import binding.ViewBindingRef;
import util.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valvobex.wallpaper.R;

/**
 * Binding over the shared native ad item layout (native_ad_item, or native_ad_item_compact): a
 * NativeAdView root holding the headline, body, call-to-action button, icon and media view. The
 * screens and renderers read the same views under several names, so each view is also exposed
 * under every name they use (NativeAdLayoutBinding callers import this class under that name).
 */
public final class NativeAdItemBinding implements ViewBindingRef {
    public final NativeAdView rootView;
    public final NativeAdView adView;
    public final NativeAdView nativeAdView;

    public final TextView headline;
    public final TextView adHeadline;
    public final TextView adHeadLine;
    public final TextView titleText;
    public final TextView titleTV;

    public final TextView body;
    public final TextView adBody;
    public final TextView bodyText;
    public final TextView bodyTV;

    public final Button callToAction;
    public final Button cta;
    public final Button adCallToAction;
    public final Button adCall;
    public final Button actionButton;

    public final ImageView icon;
    public final ImageView adIcon;
    public final ImageView adAppIcon;
    public final ImageView iconImage;

    public final MediaView mediaView;
    public final MediaView adMedia;

    /**
     * Every alias field gets the same reference as its primary field, so setting text through
     * titleTV or adHeadLine changes the one headline view; no view is duplicated.
     */
    public NativeAdItemBinding(final NativeAdView rootView, final TextView headline, final TextView body, final Button callToAction, final ImageView icon, final MediaView mediaView) {
        this.rootView = rootView;
        this.adView = rootView;
        this.nativeAdView = rootView;
        this.headline = headline;
        this.adHeadline = headline;
        this.adHeadLine = headline;
        this.titleText = headline;
        this.titleTV = headline;
        this.body = body;
        this.adBody = body;
        this.bodyText = body;
        this.bodyTV = body;
        this.callToAction = callToAction;
        this.cta = callToAction;
        this.adCallToAction = callToAction;
        this.adCall = callToAction;
        this.actionButton = callToAction;
        this.icon = icon;
        this.adIcon = icon;
        this.adAppIcon = icon;
        this.iconImage = icon;
        this.mediaView = mediaView;
        this.adMedia = mediaView;
    }

    /** Inflated unattached: the caller adds the root to its container itself. */
    public static NativeAdItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static NativeAdItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The standard layout is inflated unattached so that the returned view is the layout root
        // bind casts. With attachToParent true and a null parent, the addView call throws
        // NullPointerException.
        final View root = inflater.inflate(R.layout.native_ad_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The standard layout (native_ad_item), unattached. */
    public static NativeAdItemBinding inflateStandard(final LayoutInflater inflater, final ViewGroup parent) {
        // Gives the same result as inflate(inflater, parent) and inflate(inflater, parent, false).
        return inflate(inflater, parent, false);
    }

    /** The compact layout (smaller icon, one-line body), unattached. */
    public static NativeAdItemBinding inflateCompact(final LayoutInflater inflater, final ViewGroup parent) {
        // The compact layout goes straight to bind, so it must hold ad_headline, ad_body,
        // ad_call_to_action, ad_app_icon and media_view under a NativeAdView root, or binding
        // throws.
        return bind(inflater.inflate(R.layout.native_ad_item_compact, parent, false));
    }

    public static NativeAdItemBinding bind(final View root) {
        // missingId is moved to each id just before its lookup, so after a null result it still
        // names the view that failed. For example, a layout with a headline but no body leaves it
        // at ad_body.
        int missingId = R.id.ad_headline;
        final TextView headline = ViewBindings.findChildViewById(missingId, root);
        if (headline != null) {
            missingId = R.id.ad_body;
            final TextView body = ViewBindings.findChildViewById(missingId, root);
            if (body != null) {
                missingId = R.id.ad_call_to_action;
                final Button callToAction = ViewBindings.findChildViewById(missingId, root);
                if (callToAction != null) {
                    missingId = R.id.ad_app_icon;
                    final ImageView icon = ViewBindings.findChildViewById(missingId, root);
                    if (icon != null) {
                        missingId = R.id.media_view;
                        final MediaView mediaView = ViewBindings.findChildViewById(missingId, root);
                        if (mediaView != null) {
                            // A layout whose root is not a NativeAdView fails this cast.
                            return new NativeAdItemBinding((NativeAdView) root, headline, body, callToAction, icon, mediaView);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the message ends with the resource name of
        // that id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public NativeAdView getRoot() {
        return this.rootView;
    }
}
