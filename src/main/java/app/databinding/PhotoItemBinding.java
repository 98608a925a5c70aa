/*
 * Builds a view binding for the theme wallpaper item: inflate() creates the layout and bind()
 * looks up each required view by id. It wraps the unlock bar's children in RelativeItemBinding2
 * and the free-with-ad label and loading bar in DiyActionItemBinding. Lookups run in a fixed order
 * and stop at the first view not found, which bind() reports by throwing a NullPointerException
 * naming that id. getRoot() returns the ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.view.RatioFrameLayout;
import diy.DiyActionItemBinding;
import binding.ViewBindingRef;
import com.valvobex.wallpaper.R;
import util.ViewBindings;

public final class PhotoItemBinding implements ViewBindingRef {
    public final AppCompatImageView imageView;
    public final View overlayView;
    public final ConstraintLayout rootView;
    public final RatioFrameLayout ratioFrame;
    public final TextView titleView;
    public final RelativeBaseBinding includedView;
    public final DiyActionItemBinding includedBinding;

    public PhotoItemBinding(ConstraintLayout rootView, View overlayView,
                            RatioFrameLayout ratioFrame,
                            DiyActionItemBinding includedBinding,
                            AppCompatImageView imageView,
                            RelativeBaseBinding includedView,
                            TextView titleView) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.ratioFrame = ratioFrame;
        this.includedBinding = includedBinding;
        this.imageView = imageView;
        this.includedView = includedView;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes yield no LayoutParams, and nothing is attached.
     */
    public static PhotoItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand afterwards, so bind() always receives the inflated
        // root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_theme_wallpaper, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by id; the first one missing throws, naming its id. The unlock bar
     * (included_view) holds the "free with ad" label (included_binding).
     */
    public static PhotoItemBinding bind(View root) {
        // id always holds the view currently being looked up, so the throw at the end names
        // whichever lookup failed.
        int id = R.id.image_view;
        AppCompatImageView imageView = ViewBindings.findChildViewById(id, root);
        if (imageView != null) {
            id = R.id.overlay_view;
            View overlayView = ViewBindings.findChildViewById(id, root);
            if (overlayView != null) {
                id = R.id.unlock;
                RatioFrameLayout ratioFrame = ViewBindings.findChildViewById(id, root);
                if (ratioFrame != null) {
                    id = R.id.theme_set;
                    TextView titleView = ViewBindings.findChildViewById(id, root);
                    if (titleView != null) {
                        id = R.id.included_view;
                        View unlockBar = ViewBindings.findChildViewById(id, root);
                        if (unlockBar != null) {
                            // These three are searched only inside the unlock bar, while the other
                            // lookups start from root.
                            View divider = unlockBar.findViewById(R.id.divider);
                            RelativeLayout container = unlockBar.findViewById(R.id.container);
                            View separator = unlockBar.findViewById(R.id.separator);
                            id = R.id.tv_free_with_ad;
                            // freeWithAd and loading are both fetched before either is checked, so
                            // the id for the error message is chosen afterwards.
                            TextView freeWithAd = ViewBindings.findChildViewById(id, root);
                            ProgressBar loading = ViewBindings.findChildViewById(R.id.lv_loading, root);
                            // Picks the first absent view among these five in lookup order.
                            // Example: divider found but container null gives R.id.container; if
                            // the first four exist, the id falls through to R.id.lv_loading.
                            id = divider == null ? R.id.divider : container == null ? R.id.container
                                    : separator == null ? R.id.separator
                                    : freeWithAd == null ? R.id.tv_free_with_ad : R.id.lv_loading;
                            if (divider != null && container != null && separator != null
                                    && freeWithAd != null && loading != null) {
                                // Wraps the unlock bar and its three children in the included
                                // binding.
                                RelativeBaseBinding includedView = new RelativeItemBinding2(unlockBar, divider, container, separator);
                                // Combines the included_binding view with the label and loading
                                // bar found above.
                                DiyActionItemBinding includedBinding = new DiyActionItemBinding(
                                        ViewBindings.findChildViewById(R.id.included_binding, root), freeWithAd, loading);
                                return new PhotoItemBinding((ConstraintLayout) root, overlayView, ratioFrame,
                                        includedBinding, imageView, includedView, titleView);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returned null; getResourceName renders the failing id
        // in package:type/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
