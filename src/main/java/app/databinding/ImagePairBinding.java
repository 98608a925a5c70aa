/*
 * Concrete binding for the two-image layout. mapBindings fills three slots: the root FrameLayout
 * in slot 0 and the first and second images in slots 1 and 2, which go up to TwoImageBinding. It
 * binds no variables, so each pass only clears dirtyFlags. Construction and invalidateAll() set
 * bit 1 and call requestRebind().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.valvobex.wallpaper.R;

public final class ImagePairBinding extends TwoImageBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout frameContainer;

    static {
        sViewsWithIds.put(R.id.first_image, 1);
        sViewsWithIds.put(R.id.second_image, 2);
    }

    public ImagePairBinding(final View view) {
        // Three is the slot count: the root plus the two ids in sViewsWithIds.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private ImagePairBinding(final View view, final Object[] bindings) {
        super(view, (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2]);
        this.frameContainer = (FrameLayout) bindings[0];
        // Clears the tag mapBindings used to find the root before setRootTag stores this binding
        // on it.
        this.frameContainer.setTag(null);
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
