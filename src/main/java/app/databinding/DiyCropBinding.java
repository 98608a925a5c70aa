package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.ui.diy.crop.widget.HorizontalProgressWheelView;
import com.valvobex.wallpaper.ui.diy.views.DiyToolBarView;
import com.yalantis.ucrop.view.UCropView;

import androidx.viewbinding.ViewBinding;

/**
 * Plain holder of eighteen views with no lookup and no null checks. Whoever builds it must pass
 * each view in its parameter position.
 */
public final class DiyCropBinding implements ViewBinding {
  public final AppCompatTextView cancelText;

  public final FrameLayout cropFrame;

  public final UCropView cropView;

  public final AppCompatTextView confirmText;

  public final ImageView backButton;

  public final LinearLayout bottomBar;

  public final ImageView closeButton;

  public final ConstraintLayout contentLayout;

  public final RecyclerView filterList;

  public final ImageView flipButton;

  public final ImageView rotateButton;

  public final HorizontalProgressWheelView rotateWheel;

  public final ConstraintLayout rootLayout;

  public final ImageView scaleButton;

  public final ImageView ratioButton;

  public final DiyToolBarView toolBar;

  public final LinearLayout toolsContainer;

  public final TextView titleView;

  /**
   * Several parameters share a type: six ImageViews, two AppCompatTextViews, two ConstraintLayouts
   * and two LinearLayouts. Swapping two of the same type compiles but binds the wrong view.
   */
  public DiyCropBinding(ConstraintLayout rootLayout, FrameLayout cropFrame, LinearLayout bottomBar,
      UCropView cropView, DiyToolBarView toolBar, ImageView rotateButton, ImageView flipButton,
      ImageView scaleButton, ImageView ratioButton, LinearLayout toolsContainer,
      AppCompatTextView cancelText, AppCompatTextView confirmText, ImageView closeButton,
      TextView titleView, ConstraintLayout contentLayout, ImageView backButton,
      HorizontalProgressWheelView rotateWheel, RecyclerView filterList) {
    this.rootLayout = rootLayout;
    this.cropFrame = cropFrame;
    this.bottomBar = bottomBar;
    this.cropView = cropView;
    this.toolBar = toolBar;
    this.rotateButton = rotateButton;
    this.flipButton = flipButton;
    this.scaleButton = scaleButton;
    this.ratioButton = ratioButton;
    this.toolsContainer = toolsContainer;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.backButton = backButton;
    this.rotateWheel = rotateWheel;
    this.filterList = filterList;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
