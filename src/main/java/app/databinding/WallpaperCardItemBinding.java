package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.v_2;

import com.valvobex.view.RatioImageView;

/**
 * Nothing is observed: k() always returns false and c() only clears the flags, so views are never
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
    Object[] views = v_2.j(root, 9, sViewsWithIds);
    CardView card = (CardView)views[8];
    // Only type-checked here; this view is not kept.
    CardView innerCard = (CardView)views[4];
    super(root, card, (View)views[2], (AppCompatImageView)views[7], (AppCompatImageView)views[1], (RatioImageView)views[6], (RatioImageView)views[5], (View)views[3]);
    ConstraintLayout constraintLayout = (ConstraintLayout)views[0];
    constraintLayout.setTag(null);
    p(root);
    synchronized (this) {
    
    // Bit 0x2 is the only pending bit after construction, and c() clears it without touching any
    // view.
    this.mDirtyFlags = 2L;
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
