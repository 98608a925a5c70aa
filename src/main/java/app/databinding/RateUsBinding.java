/*
 * Base data binding for a rate-us layout, holding a title, message, divider, two groups and five
 * star images plus a RateUsViewModel field. The constructor only stores the views it is given, in
 * its parameter order. One local field slot is reserved for an observable a subclass may register.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.valvobex.wallpaper.ui.rateus.RateUsViewModel;

abstract public class RateUsBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public final View dividerView;
    public final Group firstGroup;
    public final TextView messageView;
    public final ImageView starFive;
    public final ImageView starFour;
    public final ImageView starOne;
    public final ImageView starThree;
    public final ImageView starTwo;
    public final Group secondGroup;
    /**
     * Plain field; assigning it does not by itself request a rebind.
     */
    public RateUsViewModel viewModel;
    public final TextView titleView;

    public RateUsBinding(View _root,
            TextView titleView,
            Group firstGroup, Group secondGroup, TextView messageView,
            ImageView starOne, ImageView starTwo,
            ImageView starThree, ImageView starFour,
            ImageView starFive, View dividerView) {
        super(null, _root, 1);
        this.titleView = titleView;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.messageView = messageView;
        this.starOne = starOne;
        this.starTwo = starTwo;
        this.starThree = starThree;
        this.starFour = starFour;
        this.starFive = starFive;
        this.dividerView = dividerView;
    }
}
