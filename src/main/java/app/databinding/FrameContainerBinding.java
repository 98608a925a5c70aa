/*
 * Data binding for the frame_container layout, with a single slot for its root. inflate() builds
 * the view unattached and adds it to the parent only when asked. The constructor then clears the
 * root's tag, tags the root with this binding and schedules a pass that only resets dirtyFlags to
 * 0.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.R;

/**
 * Binds only its root FrameLayout. Nothing in executeBindings() pushes data.
 */
public final class FrameContainerBinding extends ViewDataBinding {
    public static final int UNSET;
    public final FrameLayout frameView;
    public long dirtyFlags;

    static {
        UNSET = 0;
    }

    public FrameContainerBinding(final View view) {
        this(view, mapBindings(null, view, 1, null, null));
    }

    public static FrameContainerBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToRoot false, so parent only supplies layout params. attachToParent
        // then decides whether addView runs, and parent must be non-null in that case.
        final View root = inflater.inflate(R.layout.frame_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FrameContainerBinding(root);
    }

    private FrameContainerBinding(final View view, final Object[] bindings) {
        super(null, view, 0);
        this.frameView = (FrameLayout) bindings[0];
        // -1 marks every bit dirty until the synchronized block below narrows the mask to bit 1.
        this.dirtyFlags = -1L;
        this.frameView.setTag(null);
        this.setRootTag(view);
        synchronized (this) {
            // The pending bit keeps hasPendingBindings() true until executeBindings() clears it.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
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
            final long dirtyFlags = this.dirtyFlags;
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
