/*
 * Concrete binding over RelativeBaseBinding that takes its three views directly instead of mapping
 * them from the root. No variables are bound. mDirtyFlags starts at 0 and the constructor requests
 * no rebind, so hasPendingBindings stays false until invalidateAll sets the flag. executeBindings
 * only clears the flag again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvobex.wallpaper.R;

public final class RelativeItemBinding2 extends RelativeBaseBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    /**
     * Defaults to 0 because neither an initializer nor the constructor sets it.
     */
    public long mDirtyFlags;

    static {
        viewIds.put(R.id.header_view, 1);
        viewIds.put(R.id.content_layout, 2);
        viewIds.put(R.id.text_view, 3);
    }

    public RelativeItemBinding2(View root, View divider, RelativeLayout container, View separator) {
        super(root, divider, container, separator);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value is enough for hasPendingBindings to return true.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
