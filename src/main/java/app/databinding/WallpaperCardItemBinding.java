package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valvobex.view.RatioImageView;

/**
 * Nothing is observed: onFieldChange() always returns false and executeBindings() only clears the flags, so views are never
 * updated after construction.
 */
public final class WallpaperCardItemBinding extends WallpaperCardBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Values are views-array slots cast in the constructor. Slot 0 is the ConstraintLayout root
    // and has no entry here.
    sViewsWithIds.put(2131361895, 8);
    sViewsWithIds.put(2131361982, 4);
    sViewsWithIds.put(2131361985, 2);
    sViewsWithIds.put(2131362621, 7);
    sViewsWithIds.put(2131362634, 1);
    sViewsWithIds.put(2131362647, 6);
    sViewsWithIds.put(2131362648, 5);
    sViewsWithIds.put(2131362650, 3);
  }

  public WallpaperCardItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
  }

  private WallpaperCardItemBinding(View root, Object[] views) {
    super(root, (CardView)views[8], (View)views[2], (AppCompatImageView)views[7], (AppCompatImageView)views[1], (RatioImageView)views[6], (RatioImageView)views[5], (View)views[3]);
    // Only type-checked here; this view is not kept.
    CardView innerCard = (CardView)views[4];
    ConstraintLayout constraintLayout = (ConstraintLayout)views[0];
    constraintLayout.setTag(null);
    setRootTag(root);
    synchronized (this) {
    
    // Bit 0x2 is the only pending bit after construction, and executeBindings() clears it without touching any
    // view.
    this.mDirtyFlags = 2L;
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
      mDirtyFlags = 2L;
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
