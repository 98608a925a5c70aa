/*
 * Abstract data-binding base for a main fragment layout, holding fourteen views supplied by a
 * subclass and a check-in view-model field. Each constructor argument is copied into the final
 * field of the same name. The view model is not final and stays null until assigned.
 */
package app.databinding;

import android.view.View;

import com.valvobex.wallpaper.ui.coins.ContinuousCheckInViewModel;

import androidx.databinding.ViewDataBinding;

public abstract class MainFragmentBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    /**
     * Not final and not set by the constructor; null until assigned.
     */
    public ContinuousCheckInViewModel coinsViewModel;

    public final android.widget.ImageView adCoinsIcon;

    public final android.widget.ImageView dailyCheckInIcon;

    public final android.widget.ImageView taskIcon;

    public final android.widget.ImageView settingsIcon;

    public final android.widget.ImageView shareIcon;

    public final android.widget.ImageView menuIcon;

    public final android.widget.TextView coinsText;

    public final android.widget.TextView balanceText;

    public final android.widget.TextView titleText;

    public final android.view.View divider;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final android.widget.FrameLayout emptyLayout;

    public final android.widget.ImageView closeIcon;

    public final android.view.View separator;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Seven ImageView and three TextView parameters sit side by side, so passing two of them in
     * the wrong order still compiles; keep the order exactly as declared.
     */
    public MainFragmentBinding(View view

        , android.widget.ImageView adCoinsIcon, android.widget.ImageView dailyCheckInIcon

        , android.widget.ImageView taskIcon, android.widget.ImageView settingsIcon

        , android.widget.ImageView shareIcon, android.widget.ImageView menuIcon

        , android.widget.TextView coinsText, android.widget.TextView balanceText

        , android.widget.TextView titleText, android.view.View divider

        , androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.FrameLayout emptyLayout

        , android.widget.ImageView closeIcon, android.view.View separator

        ) {
        // 5 is the number of observable local fields tracked for this binding.
        super(null, view, 5);
        this.adCoinsIcon = adCoinsIcon;
        this.dailyCheckInIcon = dailyCheckInIcon;
        this.taskIcon = taskIcon;
        this.settingsIcon = settingsIcon;
        this.shareIcon = shareIcon;
        this.menuIcon = menuIcon;
        this.coinsText = coinsText;
        this.balanceText = balanceText;
        this.titleText = titleText;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.closeIcon = closeIcon;
        this.separator = separator;
    }
}
