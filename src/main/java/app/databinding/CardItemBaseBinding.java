package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the selectable card item (CardItemBinding). The fourteen views are set once by the
 * subclass and never reassigned; the layout has no variables.
 */
public abstract class CardItemBaseBinding extends ViewDataBinding {
  public static final int NONE;

  public final View overlayView;

  public final FrameLayout contentFrame;

  public final AppCompatCheckBox checkBox;

  public final CardView imageCard;

  public final CardView card;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  public final AppCompatImageView fourthImage;

  public final ProgressBar progressBar;

  public final View divider;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  static {
    NONE = 0;
  }

  /**
   * The two CardViews, the four AppCompatImageViews, the two plain Views and the two TextViews
   * share types, so a swap within a group compiles but wires the wrong view.
   */
  public CardItemBaseBinding(View view, View overlayView, FrameLayout contentFrame,
      AppCompatCheckBox checkBox, CardView imageCard, CardView card, AppCompatImageView firstImage,
      AppCompatImageView secondImage, AppCompatImageView thirdImage, AppCompatImageView fourthImage,
      ProgressBar progressBar, View divider, ConstraintLayout rootLayout, TextView titleText,
      TextView subtitleText) {
    super(null, view, 0);
    this.overlayView = overlayView;
    this.contentFrame = contentFrame;
    this.checkBox = checkBox;
    this.imageCard = imageCard;
    this.card = card;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.progressBar = progressBar;
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
