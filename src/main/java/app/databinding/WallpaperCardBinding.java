/*
 * Abstract data-binding base for a wallpaper card. It keeps the card, background and overlay
 * views, two icons and two ratio images, all found by a subclass in the inflated tree.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valvobex.view.RatioImageView;

public abstract class WallpaperCardBinding extends ViewDataBinding {
  public static final int NONE;

  public final View backgroundView;

  public final CardView card;

  public final AppCompatImageView endIcon;

  public final RatioImageView endImage;

  public final View overlayView;

  public final AppCompatImageView startIcon;

  public final RatioImageView startImage;

  static {
    NONE = 0;
  }

  public WallpaperCardBinding(View view, CardView card, View backgroundView,
      AppCompatImageView startIcon, AppCompatImageView endIcon, RatioImageView startImage,
      RatioImageView endImage, View overlayView) {
    // Zero observable slots are passed, so nothing in this base can report a change that triggers
    // a rebind.
    super(null, view, 0);
    this.card = card;
    this.backgroundView = backgroundView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.startImage = startImage;
    this.endImage = endImage;
    this.overlayView = overlayView;
  }
}
