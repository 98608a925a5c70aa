/*
 * Base binding for an info layout holding an icon and two text views, with no variables and
 * nothing to observe.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

abstract public class InfoBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public InfoBinding(View _root, ImageView iconView,
                       TextView titleView, TextView subtitleView) {
        // No local field slots are reserved.
        super(null, _root, 0);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
