/*
 * Abstract base for a coins binding that holds a CoinsCenterViewModel field and passes the binding
 * component and observable-field count straight to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class CoinsBinding extends ViewDataBinding {
    public static final int UNSET;
    public CoinsCenterViewModel coinsViewModel;

    static {
        UNSET = 0;
    }

    public CoinsBinding(final View view, final int n, final Object o) {
        super(o, view, n);
    }
}
