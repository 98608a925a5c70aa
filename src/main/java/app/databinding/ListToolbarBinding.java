/*
 * View binding for a toolbar-and-list layout. inflate() builds the layout with no parent, then
 * looks up the ad frame, fake status bar, progress bar, list and toolbar in that order. It wraps
 * them with the root in a new holder, or throws NullPointerException naming the first one that is
 * absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.R;
import util.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ListToolbarBinding implements ViewBinding {
  public final View fakeStatusBar;

  public final FrameLayout adLayout;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final ConstraintLayout rootLayout;

  public final Toolbar toolbar;

  public ListToolbarBinding(ConstraintLayout rootLayout, FrameLayout adLayout, View fakeStatusBar,
      ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.adLayout = adLayout;
    this.fakeStatusBar = fakeStatusBar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public static ListToolbarBinding inflate(LayoutInflater inflater) {
    // The layout is inflated without a parent, so the caller must add getRoot() to a container
    // itself.
    View view = inflater.inflate(R.layout.list_toolbar, null, false);
    // id always names the lookup in progress, so at any break it holds the id that came back null.
    int id = R.id.ad_layout;
    // Each break leaves the labeled block and falls to the throw; only the success path returns.
    // For example, if progress_bar is absent, id is R.id.progress_bar and the message names that
    // resource.
    missingView: {
      FrameLayout adLayout = (FrameLayout)ViewBindings.findChildViewById(
            R.id.ad_layout, view);
      if (adLayout == null) {
        break missingView;
      }
      id = R.id.fake_status_bar;
      View fakeStatusBar = ViewBindings.findChildViewById(R.id.fake_status_bar, view);
      if (fakeStatusBar == null) {
        break missingView;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(
                R.id.progress_bar, view);
      if (progressBar == null) {
        break missingView;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(
                R.id.recycler_view, view);
      if (recyclerView == null) {
        break missingView;
      }
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(
                R.id.toolbar, view);
      if (toolbar != null) {
        // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ListToolbarBinding((ConstraintLayout)view, adLayout, fakeStatusBar, progressBar, recyclerView, toolbar);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
