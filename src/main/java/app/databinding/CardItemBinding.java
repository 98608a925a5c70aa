/*
 * Wraps a card layout whose sixteen binding slots are filled by mapBindings: the root goes in slot
 * 0 and fifteen id-matched views go in slots 1 to 15, and all are cast and handed to
 * CardItemBaseBinding. No variables or observable fields are bound, so the only state is
 * dirtyFlags. Construction and invalidateAll() set it to 1, and executeBindings() clears it under
 * the object's lock. requestRebind() schedules that pass, and hasPendingBindings() reports whether
 * it is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardItemBinding extends CardItemBaseBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns. The slot numbers must match
     * the indexes the constructor casts, or a view lands in the wrong field or a cast throws
     * ClassCastException.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131362082, 1);
        sViewsWithIds.put(2131362126, 2);
        sViewsWithIds.put(2131362085, 3);
        sViewsWithIds.put(2131362167, 4);
        sViewsWithIds.put(2131362633, 5);
        sViewsWithIds.put(2131362635, 6);
        sViewsWithIds.put(2131361985, 7);
        sViewsWithIds.put(2131362166, 8);
        sViewsWithIds.put(2131362620, 9);
        sViewsWithIds.put(2131362641, 10);
        sViewsWithIds.put(2131363405, 11);
        sViewsWithIds.put(2131362065, 12);
        sViewsWithIds.put(2131363434, 13);
        sViewsWithIds.put(2131362767, 14);
        sViewsWithIds.put(2131362774, 15);
    }

    public CardItemBinding(final View view) {
        // 16 is the array size: slot 0 for the root plus the fifteen slots named in sViewsWithIds.
        this(view, mapBindings(null, view, 16, null, sViewsWithIds));
    }

    private CardItemBinding(final View view, final Object[] bindings) {
        super(view, (View) bindings[7], (FrameLayout) bindings[12], (AppCompatCheckBox) bindings[3], (CardView) bindings[8], (CardView) bindings[4], (AppCompatImageView) bindings[9], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[6], (AppCompatImageView) bindings[10], (ProgressBar) bindings[14], (View) bindings[15], (ConstraintLayout) bindings[0], (TextView) bindings[11], (TextView) bindings[13]);
        final CardView cardView = (CardView) bindings[1];
        final ConstraintLayout contentLayout = (ConstraintLayout) bindings[2];
        // Clears the tag that mapBindings reads while locating views; setRootTag then stores this
        // binding on the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        synchronized (this) {
            // The pending bit makes hasPendingBindings() report true until executeBindings() clears it.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is pushed to views, so a pass only marks the binding clean.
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
            final long d = this.dirtyFlags;
            return d != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
