/*
 * View binding for a progress panel. inflate() builds the layout against the given parent without
 * attaching it, then checks eleven child ids in a fixed order. It builds a holder of nine of them
 * plus the root, or throws NullPointerException naming the first one absent. The two Space views
 * must exist but are not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import util.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ProgressPanelBinding implements ViewBinding {
  public final View divider;

  public final View headerView;

  public final FrameLayout frame;

  public final Group group;

  public final ProgressBar progressBar;

  public final ConstraintLayout rootLayout;

  public final View separator;

  public final TextView subtitleText;

  public final TextView footerText;

  public final TextView titleText;

  public ProgressPanelBinding(ConstraintLayout rootLayout, View headerView, FrameLayout frame,
      Group group, ProgressBar progressBar, View separator, TextView titleText, View divider,
      TextView subtitleText, TextView footerText) {
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.frame = frame;
    this.group = group;
    this.progressBar = progressBar;
    this.separator = separator;
    this.titleText = titleText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public static ProgressPanelBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent supplies layout params only, and with attachToRoot false the caller must add
    // getRoot() to a container itself.
    View view = inflater.inflate(2131558749, parent, false);
    // id holds the lookup in progress, so after any break it names the child that was not found.
    int id = 2131361877;
    // Breaking out skips to the throw below. Example: if the group lookup returns null, id holds
    // the group's value and the message gives that resource's name.
    missingView: {
      View headerView = ViewBindings.findChildViewById(2131361877, view);
      if (headerView == null) {
        break missingView;
      }
      id = 2131361897;
      FrameLayout frame = (FrameLayout)ViewBindings.findChildViewById(
            2131361897, view);
      if (frame == null) {
        break missingView;
      }
      id = 2131362049;
      // This view is checked only for presence; the result is not stored in the holder.
      Space space2 = (Space)ViewBindings.findChildViewById(2131362049, view);
      if (space2 == null) {
        break missingView;
      }
      id = 2131362352;
      Group group = (Group)ViewBindings.findChildViewById(2131362352, view);
      if (group == null) {
        break missingView;
      }
      id = 2131363137;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(
                2131363137, view);
      if (progressBar == null) {
        break missingView;
      }
      id = 2131363235;
      View separator = ViewBindings.findChildViewById(2131363235, view);
      if (separator == null) {
        break missingView;
      }
      id = 2131363236;
      TextView titleText = (TextView)ViewBindings.findChildViewById(
                2131363236, view);
      if (titleText == null) {
        break missingView;
      }
      id = 2131363237;
      View divider = ViewBindings.findChildViewById(2131363237, view);
      if (divider == null) {
        break missingView;
      }
      id = 2131363238;
      TextView subtitleText = (TextView)ViewBindings.findChildViewById(
                2131363238, view);
      if (subtitleText == null) {
        break missingView;
      }
      id = 2131363239;
      TextView footerText = (TextView)ViewBindings.findChildViewById(
                2131363239, view);
      if (footerText == null) {
        break missingView;
      }
      id = 2131363376;
      Space space1 = (Space)ViewBindings.findChildViewById(2131363376, view);
      if (space1 != null) {
        // Reached only when all eleven lookups succeeded; the root must also be a
        // ConstraintLayout, or this cast throws.
        return new ProgressPanelBinding((ConstraintLayout)view, headerView, frame, group, progressBar, separator, titleText, divider, subtitleText, footerText);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
