package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Looks up each child by id and throws on the first one missing, so a built binding never holds a
 * null view.
 */
public final class ListToolbarBinding implements ViewBinding {
  public final View divider;

  public final FrameLayout frame;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final ConstraintLayout rootLayout;

  public final Toolbar toolbar;

  public ListToolbarBinding(ConstraintLayout rootLayout, FrameLayout frame, View divider,
      ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.frame = frame;
    this.divider = divider;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root's layout params are not applied.
   * The root is cast to ConstraintLayout unchecked.
   */
  public static ListToolbarBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(2131558435, null, false);
    // id is updated before each lookup, so the exception names the first id that was not found.
    int id = 2131361897;
    missingView: {
      FrameLayout frame = (FrameLayout)ViewBindings.findChildViewById(
            2131361897, view);
      if (frame == null) {
        break missingView;
      }
      id = 2131362294;
      View divider = ViewBindings.findChildViewById(2131362294, view);
      if (divider == null) {
        break missingView;
      }
      id = 2131362757;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(
                2131362757, view);
      if (progressBar == null) {
        break missingView;
      }
      id = 2131363153;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(
                2131363153, view);
      if (recyclerView == null) {
        break missingView;
      }
      id = 2131363371;
      Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(
                2131363371, view);
      if (toolbar != null) {
        return new ListToolbarBinding((ConstraintLayout)view, frame, divider, progressBar, recyclerView, toolbar);
      }
    }
    // Reached only when a lookup returned null. getResourceName turns the numeric id into its name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
