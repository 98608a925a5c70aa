package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * Static banner: onFieldChange() observes nothing and executeBindings() only clears the flags, so the views are never
 * updated after construction.
 */
public final class BannerItemBinding extends BannerBinding {
  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Values are views-array slots the constructor casts. Slot 0 is the ConstraintLayout root and
    // has no entry.
    sViewsWithIds.put(2131361895, 8);
    sViewsWithIds.put(2131361985, 2);
    sViewsWithIds.put(2131362400, 6);
    sViewsWithIds.put(2131362621, 7);
    sViewsWithIds.put(2131362634, 1);
    sViewsWithIds.put(2131362650, 3);
    sViewsWithIds.put(2131363432, 4);
    sViewsWithIds.put(2131363522, 5);
  }

  public BannerItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 9, null, sViewsWithIds));
  }

  private BannerItemBinding(View root, Object[] views) {
    super(root, (CardView)views[8], (View)views[2], (IndicatorView)views[6], (AppCompatImageView)views[7], (AppCompatImageView)views[1], (View)views[3], (TextView)views[4], (BannerViewPager)views[5]);
    ConstraintLayout constraintLayout = (ConstraintLayout)views[0];
    constraintLayout.setTag(null);
    setRootTag(root);
    synchronized (this) {
    
    // Any nonzero value makes hasPendingBindings() report pending work until executeBindings() clears it.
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
