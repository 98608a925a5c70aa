package app.databinding;

import android.view.View;

import androidx.databinding.v_2;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class CoinsBinding extends v_2 {
    public static final int UNSET;
    /**
     * Read by CoinsClickBinding on each click. When it is null, clicks do nothing.
     */
    public CoinsCenterViewModel coinsViewModel;

    static {
        UNSET = 0;
    }

    public CoinsBinding(final View view, final int n, final Object o) {
        super(view, n, o);
    }
}
