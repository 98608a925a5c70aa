package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot returns the rootLayout passed in. No view is looked up or checked here.
 */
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
}
