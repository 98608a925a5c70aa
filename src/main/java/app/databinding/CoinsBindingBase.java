package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.coins.ContinuousCheckInViewModel;

/**
 * Base for the check-in task panel (CoinTaskBinding). The five views are set once by the subclass;
 * the view model starts null until it is assigned. Three live data fields are observed (checked-in
 * state, task index, ad availability), so the binding keeps three local field slots.
 */
public abstract class CoinsBindingBase extends ViewDataBinding {
  public static final int NONE;

  public ContinuousCheckInViewModel viewModel;

  public final TextView titleText;

  public final TextView footerText;

  public final FrameLayout frameView;

  public final TextView subtitleText;

  public final RecyclerView recyclerList;

  static {
    NONE = 0;
  }

  /**
   * Argument order: title, footer, frame, subtitle, list. The three TextViews share a type, so a
   * swap compiles but wires the wrong view.
   */
  public CoinsBindingBase(View view, TextView titleText, TextView footerText, FrameLayout frameView,
      TextView subtitleText, RecyclerView recyclerList) {
    super(null, view, 3);
    this.titleText = titleText;
    this.footerText = footerText;
    this.frameView = frameView;
    this.subtitleText = subtitleText;
    this.recyclerList = recyclerList;
  }
}
