/*
 * Abstract data-binding base for a gallery item that keeps a card, an image and a nested list. It
 * passes zero observable slots, so nothing in it is watched for changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GalleryBinding extends ViewDataBinding {
  public static final int NONE;

  public final CardView card;

  public final ImageView image;

  public final RecyclerView recyclerView;

  static {
    NONE = 0;
  }

  public GalleryBinding(View view, CardView card, ImageView image, RecyclerView recyclerView) {
    super(null, view, 0);
    this.card = card;
    this.image = image;
    this.recyclerView = recyclerView;
  }
}
