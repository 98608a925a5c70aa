/*
 * Abstract data-binding base for a coins reward layout. It keeps three text views, a frame and a
 * divider, plus a mutable view model reference that subclasses read when handling clicks.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.coins.NewUserRewardViewModel;

public abstract class CoinsBaseBinding extends ViewDataBinding {
  public static final int NONE;

  public final View divider;

  public final FrameLayout frame;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  /**
   * This is a plain field. CoinsItemBinding reads it on each click and does nothing while it is
   * null.
   */
  public NewUserRewardViewModel viewModel;

  static {
    NONE = 0;
  }

  public CoinsBaseBinding(View view, TextView firstText, TextView secondText, TextView thirdText,
      FrameLayout frame, View divider) {
    super(null, view, 0);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.frame = frame;
    this.divider = divider;
  }
}
