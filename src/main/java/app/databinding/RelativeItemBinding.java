/*
 * Abstract binding base that stores an image, a RelativeLayout container, a label and a divider
 * view exactly as a subclass passes them, with no variables and no observable fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final RelativeLayout container;
    public final TextView labelText;
    public final View divider;

    public RelativeItemBinding(final View view, final ImageView imageView, final RelativeLayout container, final TextView labelText, final View divider) {
        super(null, view, 0);
        this.imageView = imageView;
        this.container = container;
        this.labelText = labelText;
        this.divider = divider;
    }
}
