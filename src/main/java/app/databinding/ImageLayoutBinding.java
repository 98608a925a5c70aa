package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes one image from slot 1. The ConstraintLayout at slot 0 has no ID entry.
 */
public final class ImageLayoutBinding extends ImageBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(com.valvobex.wallpaper.R.id.image_view, 1);
    }

    public ImageLayoutBinding(final View view) {
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private ImageLayoutBinding(final View view, final Object[] bindings) {
        super(view, (ImageView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(view);
        synchronized (this) {
            // The pending bit keeps hasPendingBindings() true until executeBindings() runs.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound here, so executeBindings() only clears the flags.
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            final long x = this.dirtyFlags;
            return x != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Ignores every argument and always returns false.
        return false;
    }
}
