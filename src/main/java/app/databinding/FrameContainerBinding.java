package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.v_2;

/**
 * Binds only its root FrameLayout. Nothing in c() pushes data.
 */
public final class FrameContainerBinding extends v_2 {
    public static final int UNSET;
    public final FrameLayout frameView;
    public long dirtyFlags;

    static {
        UNSET = 0;
    }

    public FrameContainerBinding(final View view) {
        // The only slot is the root itself, so no ID map is passed.
        final FrameLayout frameLayout = (FrameLayout) j(view, 1, null)[0];
        super(view, 0, null);
        this.frameView = frameLayout;
        this.dirtyFlags = -1L;
        this.frameView.setTag(null);
        this.p(view);
        synchronized (this) {
            // The pending bit keeps g() true until c() clears it.
            this.dirtyFlags = 1L;
        }
        this.m();
    }

    @Override
    public final void c() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean g() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean k(final int n, final int n2, final Object o) {
        return false;
    }
}
