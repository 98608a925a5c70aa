/*
 * Data binding for an item layout with a name, an image, a level text and a check icon, mapped
 * from the root into five slots. The static viewIds table fixes which slot each child lands in,
 * and slot 0 holds the root layout. No variables are bound, so the dirty flag is the only state.
 * It is set on construction and by invalidateAll, and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.R;

public final class ItemDetailBinding extends RelativeItemBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        // These slot numbers must match the indices the private constructor reads: slot 1 is cast
        // to View, slot 2 to ImageView, slot 3 to TextView and slot 4 to ImageView.
        viewIds.put(R.id.name_text, 1);
        viewIds.put(R.id.image, 2);
        viewIds.put(R.id.level_text, 3);
        viewIds.put(R.id.check_icon, 4);
    }

    public ItemDetailBinding(View root) {
        // 5 is the array length, one more than the highest slot in viewIds.
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, viewIds));
    }

    private ItemDetailBinding(View root, Object[] bindings) {
        // Slots go to the superclass in the order 2, 0, 3, 1, so slot 0 is the RelativeLayout that
        // the superclass exposes as container.
        super(root, (ImageView) bindings[2], (RelativeLayout) bindings[0], (TextView) bindings[3], (View) bindings[1]);
        // cast kept so a wrong view type still fails here
        ImageView checkIcon = (ImageView) bindings[4];
        container.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * With no bound variables, a rebind only resets the flag, which makes hasPendingBindings
     * return false.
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
