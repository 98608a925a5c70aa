/*
 * Data binding for a layout whose single bound view is a card. It declares no variables, so a
 * rebind only clears a dirty flag. The public constructor maps the root into a one-slot array. The
 * private constructor takes slot 0 as the card, marks the binding dirty and schedules a rebind.
 * mDirtyFlags, read and written under the instance lock, is the state every method shares.
 */
package app.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public final class CardItemBinding2 extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    public final CardView card;

    /**
     * Any non-zero value means a rebind is pending; the constructor replaces this initial -1 with
     * 0x1 before requesting the first rebind.
     */
    public long mDirtyFlags = -1L;

    static {
        INITIAL_VALUE = 0;
    }

    public CardItemBinding2(View root) {
        // 1 is the length of the returned array, and the private constructor reads only slot 0.
        this(root, ViewDataBinding.mapBindings(null, root, 1, null, null));
    }

    private CardItemBinding2(View root, Object[] bindings) {
        super(null, root, 0);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            // Setting the flag before requestRebind makes hasPendingBindings report true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
