/*
 * Abstract data-binding base for a coin panel layout, keeping a container and title and subtitle
 * views supplied by a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class CoinPanelBaseBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    public CoinsCenterViewModel coinsViewModel;

    public final android.widget.FrameLayout container;

    public final android.widget.TextView subtitleText;

    public final android.widget.TextView titleText;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Title comes before subtitle here, the reverse of CoinBaseBinding, so two text views swapped
     * by a caller would still compile.
     */
    public CoinPanelBaseBinding(View view

        , android.widget.FrameLayout container, android.widget.TextView titleText, android.widget.TextView subtitleText

        ) {
        // 2 is the number of observable local fields tracked for this binding.
        super(null, view, 2);
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
