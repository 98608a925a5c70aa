/*
 * Builds bindings over native ad layouts. Each inflate method inflates its layout unattached, then
 * looks up required children one at a time, updating missingId before every lookup so the first
 * absent view is the one named in the NullPointerException. Only when all are found does it cast
 * the root to NativeAdView and keep the first text view, the button, the second text view and the
 * image. inflateCompact, inflateLarge and inflateStandard record variants 0, 1 and 2.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import binding.ViewBindingRef;
import util.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdFormBinding implements ViewBindingRef {
    /**
     * 0, 1 or 2 telling which of the first three inflate methods built the binding, or any value a
     * direct constructor call passes.
     */
    public final int variant;
    public final NativeAdView rootView;
    public final TextView titleText;
    public final Button actionButton;
    public final TextView bodyText;
    public final ImageView iconImage;

    public NativeAdFormBinding(final NativeAdView rootView, final TextView titleText, final Button actionButton, final TextView bodyText, final ImageView iconImage, final int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.bodyText = bodyText;
        this.iconImage = iconImage;
    }

    public static NativeAdFormBinding inflateCompact(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Passing viewGroup with attachToRoot false lets it supply layout params without adding
        // the view; callers attach it themselves.
        final View inflate = layoutInflater.inflate(2131558475, viewGroup, false);
        // Holds the id of the view about to be looked up, and if that lookup returns null, control
        // falls through to the throw with this id still set. For example, when the button is
        // absent, missingId was set to the button's id just before its lookup, so the message
        // names the button.
        int missingId = 2131361873;
        final TextView textView = (TextView) ViewBindings.findChildViewById(2131361873, inflate);
        if (textView != null) {
            missingId = 2131361876;
            final Button button = (Button) ViewBindings.findChildViewById(2131361876, inflate);
            if (button != null) {
                missingId = 2131361879;
                final TextView textView2 = (TextView) ViewBindings.findChildViewById(2131361879, inflate);
                if (textView2 != null) {
                    missingId = 2131361881;
                    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(2131361881, inflate);
                    if (imageView != null) {
                        missingId = 2131361882;
                        // The card and the last image are required but not kept; they only gate
                        // the return.
                        if ((CardView) ViewBindings.findChildViewById(2131361882, inflate) != null) {
                            missingId = 2131362667;
                            if ((ImageView) ViewBindings.findChildViewById(2131362667, inflate) != null) {
                                // The root is cast last, after every lookup passes; a root that is
                                // not a NativeAdView fails here with ClassCastException.
                                return new NativeAdFormBinding((NativeAdView) inflate, textView, button, textView2, imageView, 0);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into the
        // resource's full name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public static NativeAdFormBinding inflateLarge(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(2131558482, viewGroup, false);
        int missingId = 2131361873;
        final TextView textView = (TextView) ViewBindings.findChildViewById(2131361873, inflate);
        if (textView != null) {
            missingId = 2131361876;
            final Button button = (Button) ViewBindings.findChildViewById(2131361876, inflate);
            if (button != null) {
                missingId = 2131361879;
                final TextView textView2 = (TextView) ViewBindings.findChildViewById(2131361879, inflate);
                if (textView2 != null) {
                    missingId = 2131361881;
                    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(2131361881, inflate);
                    if (imageView != null) {
                        missingId = 2131362082;
                        // Unlike inflateCompact and inflateStandard, this method requires a card
                        // with a different id.
                        if ((CardView) ViewBindings.findChildViewById(2131362082, inflate) != null) {
                            missingId = 2131362667;
                            if ((ImageView) ViewBindings.findChildViewById(2131362667, inflate) != null) {
                                return new NativeAdFormBinding((NativeAdView) inflate, textView, button, textView2, imageView, 1);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public static NativeAdFormBinding inflateStandard(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // Same required views and checks as inflateCompact but on a different layout, and it
        // records variant 2.
        final View inflate = layoutInflater.inflate(2131558483, viewGroup, false);
        int missingId = 2131361873;
        final TextView textView = (TextView) ViewBindings.findChildViewById(2131361873, inflate);
        if (textView != null) {
            missingId = 2131361876;
            final Button button = (Button) ViewBindings.findChildViewById(2131361876, inflate);
            if (button != null) {
                missingId = 2131361879;
                final TextView textView2 = (TextView) ViewBindings.findChildViewById(2131361879, inflate);
                if (textView2 != null) {
                    missingId = 2131361881;
                    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(2131361881, inflate);
                    if (imageView != null) {
                        missingId = 2131361882;
                        if ((CardView) ViewBindings.findChildViewById(2131361882, inflate) != null) {
                            missingId = 2131362667;
                            if ((ImageView) ViewBindings.findChildViewById(2131362667, inflate) != null) {
                                return new NativeAdFormBinding((NativeAdView) inflate, textView, button, textView2, imageView, 2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    /**
     * The shared native_ad_item layout, unattached; recorded as the standard variant (2).
     */
    public static NativeAdFormBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(com.valvobex.wallpaper.R.layout.native_ad_item, viewGroup, false);
        // Only four views are required here. Each lookup passes missingId itself as the id, so the
        // id checked and the id reported always agree.
        int missingId = com.valvobex.wallpaper.R.id.ad_headline;
        final TextView title = (TextView) ViewBindings.findChildViewById(missingId, inflate);
        if (title != null) {
            missingId = com.valvobex.wallpaper.R.id.ad_call_to_action;
            final Button button = (Button) ViewBindings.findChildViewById(missingId, inflate);
            if (button != null) {
                missingId = com.valvobex.wallpaper.R.id.ad_body;
                final TextView body = (TextView) ViewBindings.findChildViewById(missingId, inflate);
                if (body != null) {
                    missingId = com.valvobex.wallpaper.R.id.ad_app_icon;
                    final ImageView icon = (ImageView) ViewBindings.findChildViewById(missingId, inflate);
                    if (icon != null) {
                        return new NativeAdFormBinding((NativeAdView) inflate, title, button, body, icon, 2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final NativeAdView getRoot() {
        return this.rootView;
    }
}
