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
        sViewsWithIds.put(2131362640, 1);
    }

    public ImageLayoutBinding(final View view) {
        final Object[] bindings = j(view, 2, sViewsWithIds);
        super(view, (ImageView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.p(view);
        synchronized (this) {
            // The pending bit keeps g() true until c() runs.
            this.dirtyFlags = 1L;
        }
        this.m();
    }

    @Override
    public final void c() {
        // Nothing is bound here, so c() only clears the flags.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean g() {
        synchronized (this) {
            final long x = this.dirtyFlags;
            return x != 0L;
        }
    }

    @Override
    public final boolean k(final int n, final int n2, final Object o) {
        // Ignores every argument and always returns false.
        return false;
    }
}
