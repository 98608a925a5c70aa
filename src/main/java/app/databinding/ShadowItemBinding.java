package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.lihang.ShadowLayout;

public final class ShadowItemBinding extends ShadowBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts at 0 and the constructor never sets it, so hasPendingBindings() reports nothing pending from the start.
   */
  public long mDirtyFlags;

  static {
    sViewsWithIds.put(2131363396, 1);
  }

  /**
   * Does no view lookup of its own. The caller supplies both views; the binding is kept on the
   * root, where DataBindingUtil.getBinding finds it.
   */
  public ShadowItemBinding(View root, ShadowLayout shadowLayout, TextView label) {
    super(root, shadowLayout, label);
    setRootTag(root);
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

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }
}
