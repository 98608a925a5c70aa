package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.view.RatioFrameLayout;
import diy.DiyActionItemBinding;
import binding.ViewBindingRef;

/**
 * Plain view binding for a photo item. It also holds two nested bindings for included layouts,
 * stored as given, and getRoot returns the ConstraintLayout root rather than the ratio frame.
 */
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
}
