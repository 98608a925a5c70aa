/*
 * Abstract binding base holding a RatioImageView, an ImageView, a FrameLayout and a TextView as a
 * subclass passes them, with no binding component and no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.view.RatioImageView;

public abstract class RatioImageBinding extends ViewDataBinding {
    public static final int UNSET;
    public final RatioImageView ratioImage;
    public final ImageView imageView;
    public final FrameLayout frameView;
    public final TextView textView;

    static {
        UNSET = 0;
    }

    /**
     * The four views are stored without checks, so a subclass must pass them in this order.
     */
    public RatioImageBinding(final View view, final RatioImageView ratioImage, final ImageView imageView, final FrameLayout frameLayout, final TextView textView) {
        super(null, view, 0);
        this.ratioImage = ratioImage;
        this.imageView = imageView;
        this.frameView = frameLayout;
        this.textView = textView;
    }
}
