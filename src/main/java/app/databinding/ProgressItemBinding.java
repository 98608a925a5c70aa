/*
 * Data binding for a progress item layout with a header, a text view and a progress view, mapped
 * from the root into four slots. viewIds places each child in a fixed slot, and slot 0 holds the
 * RelativeLayout root. No variables are bound. The dirty flag, guarded by the instance lock, is
 * set on construction and by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.R;

public final class ProgressItemBinding extends ProgressBaseBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // Slot numbers must match the private constructor: 1 becomes the divider, 2 the label and
        // 3 the progress bar.
        viewIds.put(R.id.header_view, 1);
        viewIds.put(R.id.text, 2);
        viewIds.put(R.id.progress_view, 3);
    }

    public ProgressItemBinding(View root) {
        // 4 is the array length, one more than the highest slot in viewIds.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, viewIds));
    }

    private ProgressItemBinding(View root, Object[] bindings) {
        super(root, (ProgressBar) bindings[3], (TextView) bindings[2], (View) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nothing is bound from variables, so a rebind only clears the flag.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
