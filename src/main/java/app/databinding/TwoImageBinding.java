/*
 * Abstract base for the two-image layout that keeps its first and second AppCompatImageView. Its
 * static inflate builds the concrete ImagePairBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.R;

public abstract class TwoImageBinding extends ViewDataBinding {
    public static final int UNSET;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;

    static {
        UNSET = 0;
    }

    /** Inflates the two-image layout; the concrete binding is ImagePairBinding. */
    public static TwoImageBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflated unattached and added only when attachToParent is true, so parent may be null
        // only when that flag is false.
        final View root = inflater.inflate(R.layout.two_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ImagePairBinding(root);
    }

    public TwoImageBinding(final View view, final AppCompatImageView firstImage, final AppCompatImageView secondImage) {
        super(null, view, 0);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }
}
