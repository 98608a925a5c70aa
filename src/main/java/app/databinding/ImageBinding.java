package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.v_2;

/**
 * Abstract binding exposing one ImageView, filled from slot 1 by ImageLayoutBinding.
 */
public abstract class ImageBinding extends v_2 {
    public final ImageView imageView;

    public ImageBinding(final View view, final ImageView imageView) {
        super(view, 0, null);
        this.imageView = imageView;
    }
}
