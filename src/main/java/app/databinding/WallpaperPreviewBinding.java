package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvobex.wallpaper.R;

import util.ViewBindings;

/**
 * Binding of activity_wallpaper_preview: the full-screen preview card with its image, the back and
 * download buttons and the native ad container. inflate checks every view before building it.
 */
public final class WallpaperPreviewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CardView previewCard;

  public final ImageView previewImage;

  public final ImageView backButton;

  public final TextView downloadButton;

  public final FrameLayout adContainer;

  public WallpaperPreviewBinding(ConstraintLayout rootView, CardView previewCard,
      ImageView previewImage, ImageView backButton, TextView downloadButton,
      FrameLayout adContainer) {
    this.rootView = rootView;
    this.previewCard = previewCard;
    this.previewImage = previewImage;
    this.backButton = backButton;
    this.downloadButton = downloadButton;
    this.adContainer = adContainer;
  }

  /**
   * Inflates with no parent and attachToRoot false; the activity sets the root as its content view.
   */
  public static WallpaperPreviewBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.activity_wallpaper_preview, null, false);
    // id is set before each lookup, so the exception names the first view that is absent.
    int id;
    missingId: {
      id = R.id.preview_card;
      CardView previewCard = ViewBindings.findChildViewById(id, view);
      if (previewCard == null) break missingId;
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(id, view);
      if (previewImage == null) break missingId;
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(id, view);
      if (backButton == null) break missingId;
      id = R.id.download_button;
      TextView downloadButton = ViewBindings.findChildViewById(id, view);
      if (downloadButton == null) break missingId;
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(id, view);
      if (adContainer == null) break missingId;
      return new WallpaperPreviewBinding((ConstraintLayout) view, previewCard, previewImage,
          backButton, downloadButton, adContainer);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
