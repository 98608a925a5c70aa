/*
 * Abstract binding base that keeps one ImageView and passes no binding component and zero
 * observable fields to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {
    public final ImageView imageView;

    public ImageBinding(final View view, final ImageView imageView) {
        super(null, view, 0);
        this.imageView = imageView;
    }
}
