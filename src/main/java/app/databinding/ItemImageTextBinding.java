/*
 * Base binding for a list item showing an icon and a text label, with no variables and no
 * observable slots.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ItemImageTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageView iconView;
    public final TextView labelView;

    public ItemImageTextBinding(View view, ImageView iconView,
                                TextView labelView) {
        // Zero slots: nothing is observed.
        super(null, view, 0);
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
