/*
 * View binding for the crop editing screen: inflate() creates the layout and hands its root to
 * bind(), which looks up every required child by id and builds the holder. The constructor also
 * points aspectRatioLayout and shapeRecyclerView at bottomBar and filterList. bind() fills
 * pathGroup, rotationLayout and adLayout afterwards, so those three stay null on an instance built
 * directly with the constructor.
 */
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

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.valvobex.wallpaper.R;
import util.ViewBindings;

/**
 * Holder of eighteen views (bind() looks them up by id). Whoever builds it by hand must pass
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

  /** The ratio row: the same view as bottomBar (its items' index picks the free ratio). */
  public final LinearLayout aspectRatioLayout;

  /** The shape list: the same view as filterList. */
  public final RecyclerView shapeRecyclerView;

  /** Set by bind(): the path tab's buttons, the rotation panel and the banner container. */
  public LinearLayout pathGroup;

  public LinearLayout rotationLayout;

  public FrameLayout adLayout;

  /**
   * Arguments are positional, and several share a type (ImageView, AppCompatTextView,
   * ConstraintLayout), so swapping two of them compiles but binds the wrong view.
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
    // These are aliases, not copies: aspectRatioLayout and bottomBar are one object, as are
    // shapeRecyclerView and filterList.
    this.aspectRatioLayout = bottomBar;
    this.shapeRecyclerView = filterList;
  }

  public static DiyCropBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DiyCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the parent only supplies layout
    // params. Attaching happens through addView() before bind(), and a null parent skips attaching
    // even when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_diy_crop, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first required view the layout lacks. */
  public static DiyCropBinding bind(View rootView) {
    // Arguments are evaluated left to right, so when several ids are absent the exception names
    // the first in this list. rootView must itself be a ConstraintLayout, or the cast throws
    // ClassCastException.
    DiyCropBinding binding = new DiyCropBinding((ConstraintLayout) rootView,
        req(rootView, R.id.crop_frame), req(rootView, R.id.bottom_bar), req(rootView, R.id.crop_view),
        req(rootView, R.id.tool_bar), req(rootView, R.id.rotate_button), req(rootView, R.id.flip_button),
        req(rootView, R.id.scale_button), req(rootView, R.id.ratio_button), req(rootView, R.id.tools_container),
        req(rootView, R.id.cancel_text), req(rootView, R.id.confirm_text), req(rootView, R.id.close_button),
        req(rootView, R.id.title_view), req(rootView, R.id.content_layout), req(rootView, R.id.back_button),
        req(rootView, R.id.rotate_wheel), req(rootView, R.id.filter_list));
    // These three are looked up only after the constructor has run; if one is missing, bind()
    // still throws and the new holder is discarded.
    binding.pathGroup = req(rootView, R.id.path_group);
    binding.rotationLayout = req(rootView, R.id.rotation_layout);
    binding.adLayout = req(rootView, R.id.ad_layout);
    return binding;
  }

  /**
   * T is inferred from the target type at each call, so a view of the wrong class passes this null
   * check and then fails with ClassCastException at the caller.
   */
  private static <T extends View> T req(View rootView, int id) {
    T view = ViewBindings.findChildViewById(id, rootView);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
