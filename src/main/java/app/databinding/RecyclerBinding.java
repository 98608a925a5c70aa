/*
 * Abstract binding base for a screen with three text views, a FrameLayout and a RecyclerView, plus
 * a CoinsCenterViewModel field for subclasses. It asks ViewDataBinding for three observable-field
 * slots.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class RecyclerBinding extends ViewDataBinding {
    public static final int UNSET;
    /**
     * Has no setter here, so assigning it alone does not schedule a rebind.
     */
    public CoinsCenterViewModel viewModel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final FrameLayout frameView;
    public final TextView footerText;
    public final RecyclerView recyclerList;

    static {
        UNSET = 0;
    }

    public RecyclerBinding(final View view, final TextView titleText, final TextView subtitleText, final FrameLayout frameLayout, final TextView footerText, final RecyclerView recyclerList) {
        super(null, view, 3);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.frameView = frameLayout;
        this.footerText = footerText;
        this.recyclerList = recyclerList;
    }
}
