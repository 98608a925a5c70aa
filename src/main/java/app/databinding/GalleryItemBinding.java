package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.v_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Nothing is observed: k() always returns false and c() only clears the flags.
 */
public final class GalleryItemBinding extends GalleryBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Values are views-array slots 1 to 3. Slot 0 is the LinearLayout root.
    sViewsWithIds.put(2131362165, 2);
    sViewsWithIds.put(2131362623, 1);
    sViewsWithIds.put(2131363197, 3);
  }

  public GalleryItemBinding(View root) {
    Object[] views = v_2.j(root, 4, sViewsWithIds);
    super(root, (CardView)views[2], (ImageView)views[1], (RecyclerView)views[3]);
    LinearLayout linearLayout = (LinearLayout)views[0];
    linearLayout.setTag(null);
    p(root);
    synchronized (this) {
    
    // The only pending bit after construction, and c() clears it without touching a view.
    this.mDirtyFlags = 1L;
    }
    m();
  }

  @Override
  public final void c() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean g() {
    synchronized (this) {
    
      if (this.mDirtyFlags != 0L) {
      return true;
      }
      return false;
    } 
  }

  @Override
  public final boolean k(int localFieldId, int fieldId, Object object) {
    return false;
  }
}
