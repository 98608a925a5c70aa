package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.coins.NewUserRewardViewModel;

import callback.ClickHandler;
import callback.ClickListener;

/**
 * Item with a single click: thirdText calls claim() on the view model. Nothing is observed, so onFieldChange()
 * always returns false.
 */
public final class CoinsItemBinding extends CoinsBaseBinding implements ClickHandler {
  public static final SparseIntArray sViewsWithIds;

  public final ClickListener clickListener;

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Values are views-array slots. Slots 3, 4, 5 and 9 are only cast in the constructor and are
    // not kept.
    sViewsWithIds.put(2131362054, 3);
    sViewsWithIds.put(2131362115, 9);
    sViewsWithIds.put(2131362116, 8);
    sViewsWithIds.put(2131362133, 5);
    sViewsWithIds.put(2131362151, 6);
    sViewsWithIds.put(2131362293, 7);
    sViewsWithIds.put(2131362775, 2);
    sViewsWithIds.put(2131363366, 4);
  }

  public final FrameLayout frame2;

  public CoinsItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 10, null, sViewsWithIds));
  }

  private CoinsItemBinding(View root, Object[] views) {
    super(root, (TextView)views[8], (TextView)views[6], (TextView)views[1], (FrameLayout)views[7], (View)views[2]);
    // Only type-checked here; these views are not kept.
    ImageView startImage = (ImageView)views[3];
    ImageView endImage = (ImageView)views[9];
    TextView labelText = (TextView)views[5];
    TextView hintText = (TextView)views[4];
    this.thirdText.setTag(null);
    FrameLayout frameLayout = (FrameLayout)views[0];
    this.frame2 = frameLayout;
    frameLayout.setTag(null);
    setRootTag(root);
    // Created before bit 0x2 is set and requestRebind() runs, since executeBindings() attaches it under that bit.
    this.clickListener = new ClickListener(this, 1);
    synchronized (this) {
    
    this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Only the constructor sets bit 0x2, so the listener is attached on the first pass and not
    // again.
    if ((dirtyFlags & 0x2L) != 0L)
      this.thirdText.setOnClickListener(this.clickListener); 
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

  /**
   * The click id is ignored, so every click claims. A null viewModel makes the click a no-op.
   */
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    NewUserRewardViewModel newUserRewardViewModel = this.viewModel;
    if (newUserRewardViewModel != null) {
      newUserRewardViewModel.claim();
      return;
    } 
  }
}
