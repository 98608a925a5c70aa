package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for two AppCompatImageViews, filled from slots 1 and 2 by ImagePairBinding.
 */
public abstract class TwoImageBinding extends ViewDataBinding {
    public static final int UNSET;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;

    static {
        UNSET = 0;
    }

    public TwoImageBinding(final View view, final AppCompatImageView firstImage, final AppCompatImageView secondImage) {
        super(null, view, 0);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }
}
