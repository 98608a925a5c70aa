package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

/**
 * Binding with nothing to write: executeBindings() only clears flags.
 */
public final class CardLayoutBindingImpl extends CardLayoutBinding2 {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_icon, 1);
    }

    /**
     * Starts at 0 and no constructor raises it, so hasPendingBindings() reports no pending work until some bit is
     * set.
     */
    public long dirtyFlags;

    public CardLayoutBindingImpl(View root, ImageView iconView, ConstraintLayout rootLayout) {
        super(root, iconView, rootLayout);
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
