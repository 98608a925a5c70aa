package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

/**
 * Binding with nothing to write: c() only clears flags.
 */
public final class CardLayoutBindingImpl extends CardLayoutBinding2 {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_icon, 1);
    }

    /**
     * Starts at 0 and no constructor raises it, so g() reports no pending work until some bit is
     * set.
     */
    public long dirtyFlags;

    public CardLayoutBindingImpl(View root, ImageView iconView, ConstraintLayout rootLayout) {
        super(root, iconView, rootLayout);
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
