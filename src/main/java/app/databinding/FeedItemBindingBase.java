package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.feed.TpThemesViewModel;

/**
 * Base for the theme feed page (ThemeFeedBinding): a retry title and the list. The view model
 * starts null until the fragment assigns it. Three live data fields are observed (error state,
 * loading, themes), so the binding keeps three local field slots.
 */
public abstract class FeedItemBindingBase extends ViewDataBinding {
  public static final int NONE;

  public TpThemesViewModel viewModel;

  public final TextView titleText;

  public final RecyclerView recyclerList;

  static {
    NONE = 0;
  }

  public FeedItemBindingBase(View view, TextView titleText, RecyclerView recyclerList) {
    super(null, view, 3);
    this.titleText = titleText;
    this.recyclerList = recyclerList;
  }
}
