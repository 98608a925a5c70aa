/*
 * View binding for an image-and-divider layout. inflate() always inflates with attachToRoot false
 * and, when asked, adds the root to the parent itself before bind() wraps it. bind() throws
 * NullPointerException naming whichever of the two ids it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.valvobex.wallpaper.R;

import util.ViewBindings;

public final class PreviewItemBinding implements ViewBinding {
  public final AppCompatImageView imageView;

  public final View divider;

  public final ConstraintLayout rootLayout;

  public PreviewItemBinding(ConstraintLayout rootLayout, AppCompatImageView imageView,
      View divider) {
    this.rootLayout = rootLayout; this.imageView = imageView; this.divider = divider;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static PreviewItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView(), so bind()
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_chat_wallpaper_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** The root must be a ConstraintLayout holding image_view and divider. */
  public static PreviewItemBinding bind(View rootView) {
    // id tracks the current lookup, so the exception names image_view if that view is absent, and
    // divider otherwise.
    int id = R.id.image_view;
    AppCompatImageView imageView = ViewBindings.findChildViewById(id, rootView);
    if (imageView != null) {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(id, rootView);
      if (divider != null) {
        return new PreviewItemBinding((ConstraintLayout) rootView, imageView, divider);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
