/*
 * Binds the info layout: the constructor maps its views by id into the base fields, marks one pass
 * pending and requests a rebind, and that pass only clears the flags. hasPendingBindings() is true
 * from construction or invalidateAll() until executeBindings() runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

/**
 * Binding with no variables, so executeBindings() only clears flags because there is nothing to write.
 */
public final class InfoBindingImpl extends InfoBinding {

    /**
     * Maps each view id to its slot in the mapBindings array; slot 0 is the layout root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_title, 1);
        sViewsWithIds.put(R.id.info_subtitle, 2);
        sViewsWithIds.put(R.id.info_icon, 3);
    }

    public long dirtyFlags = -1L;

    public InfoBindingImpl(View root) {
        // Four slots: the root plus the three ids in sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }

    private InfoBindingImpl(View root, Object[] objects) {
        super(root,
                (ImageView) objects[3],
                (TextView) objects[1],
                (TextView) objects[2]);
        ((ConstraintLayout) objects[0]).setTag(null);
        // The root's binding tag was consumed by mapBindings and is cleared above before this
        // binding is attached to the root view.
        setRootTag(root);
        synchronized (this) {
            dirtyFlags = 2L;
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
            dirtyFlags = 2L;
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
