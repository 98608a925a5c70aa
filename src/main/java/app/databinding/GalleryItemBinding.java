package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Nothing is observed: onFieldChange() always returns false and executeBindings() only clears the flags.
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
    this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
  }

  private GalleryItemBinding(View root, Object[] views) {
    super(root, (CardView)views[2], (ImageView)views[1], (RecyclerView)views[3]);
    LinearLayout linearLayout = (LinearLayout)views[0];
    linearLayout.setTag(null);
    setRootTag(root);
    synchronized (this) {
    
    // The only pending bit after construction, and executeBindings() clears it without touching a view.
    this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated for this binding: its variables are set through their fields.
    return false;
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
    
      if (this.mDirtyFlags != 0L) {
      return true;
      }
      return false;
    } 
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
