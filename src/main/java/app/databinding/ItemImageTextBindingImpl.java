/*
 * Binds the icon-and-label item: the constructor maps the two views by id, clears the root's
 * binding tag, sets bit 0x1 and requests a rebind. executeBindings() then clears the bit, so
 * hasPendingBindings() is true only between a constructor or invalidateAll() call and the next
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

/**
 * Icon-and-label binding with no variables, so executeBindings() only clears flags.
 */
public final class ItemImageTextBindingImpl extends ItemImageTextBinding {

    /**
     * Id-to-slot map for mapBindings: icon at slot 1, label at slot 2, with the root at slot 0.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_icon, 1);
        sViewsWithIds.put(R.id.label_view, 2);
    }

    /**
     * Starts with all bits set and is replaced by 1 in the constructor body, which runs after
     * field initializers.
     */
    public long dirtyFlags = -1L;

    public ItemImageTextBindingImpl(View root) {
        // Three slots: root, icon and label.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds));
    }

    private ItemImageTextBindingImpl(View root, Object[] objects) {
        super(root,
                (ImageView) objects[1],
                (TextView) objects[2]);
        ((ConstraintLayout) objects[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Marks one pending pass, even though executeBindings() has nothing to write.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Same single bit as the constructor, so invalidation schedules one empty pass.
            dirtyFlags = 1L;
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object l, int fieldId) {
        return false;
    }
}
