/*
 * Holds a card layout's icon view and constraint root as a data binding base with no observable
 * slots; subclasses implement the binding passes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

abstract public class CardLayoutBinding2 extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageView iconView;
    public final ConstraintLayout rootLayout;

    public CardLayoutBinding2(View _root, ImageView iconView,
                              ConstraintLayout rootLayout) {
        // Zero local field slots, so nothing in this layout can be observed.
        super(null, _root, 0);
        this.iconView = iconView;
        this.rootLayout = rootLayout;
    }
}
