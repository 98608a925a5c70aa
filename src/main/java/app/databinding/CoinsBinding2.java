/*
 * Abstract data-binding base for a coins center screen. It holds an empty-state text, a list and a
 * toolbar, plus a public view model field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;

public abstract class CoinsBinding2 extends ViewDataBinding {
  public static final int NONE;

  public final TextView emptyText;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  public CoinsCenterViewModel viewModel;

  static {
    NONE = 0;
  }

  public CoinsBinding2(View view, TextView emptyText, RecyclerView recyclerView,
      Toolbar toolbar) {
    // Reserves two local observable slots, indexes 0 and 1, for values that a subclass registers.
    super(null, view, 2);
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
