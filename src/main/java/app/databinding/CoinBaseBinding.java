/*
 * Abstract data-binding base for a coins layout, keeping the container, subtitle and title views
 * that a subclass passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class CoinBaseBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    /**
     * Not final and not set by the constructor, so it stays null until assigned.
     */
    public CoinsCenterViewModel coinsViewModel;
    public final TextView subtitleText;
    public final TextView titleText;

    public final android.widget.FrameLayout container;

    static {
        INITIAL_VALUE = 0;
    }

    public CoinBaseBinding(View view, FrameLayout container, TextView subtitleText, TextView titleText) {
        // 1 is the number of observable local fields ViewDataBinding tracks for this binding.
        super(null, view, 1);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.container = container;
    }
}
