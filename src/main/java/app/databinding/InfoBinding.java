package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for an info row: icon, title and subtitle views, with no variables.
 */
abstract public class InfoBinding extends androidx.databinding.v_2 {
    public static final int NO_FLAGS = 0;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public InfoBinding(View _root, ImageView iconView,
                       TextView titleView, TextView subtitleView) {
        super(_root, 0, null);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
