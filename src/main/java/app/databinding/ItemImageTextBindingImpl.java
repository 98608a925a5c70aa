package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

/**
 * Icon-and-label binding with no variables, so c() only clears flags.
 */
public final class ItemImageTextBindingImpl extends ItemImageTextBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 go to the icon and the label; slot 0 is the ConstraintLayout root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_icon, 1);
        sViewsWithIds.put(R.id.label_view, 2);
    }

    public long dirtyFlags = -1L;

    public ItemImageTextBindingImpl(View root) {
        this(root, androidx.databinding.v_2.j(root, 3, sViewsWithIds));
    }

    private ItemImageTextBindingImpl(View root, Object[] objects) {
        super(root,
                (ImageView) objects[1],
                (TextView) objects[2]);
        ((ConstraintLayout) objects[0]).setTag(null);
        p(root);
        synchronized (this) {
            // Marks one pending pass, even though c() has nothing to write.
            dirtyFlags = 1L;
        }
        m();
    }

    @Override
    public final void c() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean g() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean k(int i, int fieldId, Object l) {
        return false;
    }
}
