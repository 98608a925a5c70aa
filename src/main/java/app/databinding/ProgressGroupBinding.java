/*
 * Pushes three pieces of TaskProgressBinding state into an eight-slot layout: progress into the
 * progress bar, groupVisible into a Group's visibility and valueText into a text view. Each has
 * its own mask in executeBindings(), and bit 0x8 is common to all three, so construction and
 * invalidateAll() refresh everything. Only setGroupVisible() sets a narrower bit. Assigning
 * progress or valueText directly marks nothing dirty, so those values reach the views on the next
 * invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import util.ViewBindings;

public final class ProgressGroupBinding extends TaskProgressBinding {
    /**
     * Maps four view ids to slots 4 to 7. Slots 0 to 3 have no id here and are found through their
     * layout tags, which the constructor then clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final Group groupView;

    static {
        sViewsWithIds.put(2131363454, 4);
        sViewsWithIds.put(2131362049, 5);
        sViewsWithIds.put(2131361891, 6);
        sViewsWithIds.put(2131363376, 7);
    }

    public ProgressGroupBinding(final View view) {
        this(view, mapBindings(null, view, 8, null, sViewsWithIds));
    }

    private ProgressGroupBinding(final View view, final Object[] bindings) {
        super(view, (CardView) bindings[6], (ProgressBar) bindings[1], (View) bindings[5], (View) bindings[7], (TextView) bindings[4], (TextView) bindings[2]);
        this.progressBar.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.groupView = (Group) bindings[3];
        this.groupView.setTag(null);
        this.valueLabel.setTag(null);
        this.setRootTag(view);
        synchronized (this) {
            // Bit 0x8 is in every mask checked by executeBindings(), so the first pass updates progress, group
            // visibility and text.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String valueText = this.valueText;
        final int progress = this.progress;
        final boolean groupVisible = this.groupVisible;
        // Bits 0x4 and 0x8 track changes of groupVisible
        final long n = dirtyFlags & 0xCL;
        // Defaults to VISIBLE. When neither bit is set, the visibility write below is skipped by
        // the same 0xC test.
        int visibility = View.VISIBLE;
        if (n != 0L) {
            if (n != 0L) {
                dirtyFlags |= groupVisible ? 32L : 16L;
            }
            if (!groupVisible) {
                visibility = View.GONE;
            }
        }
        if ((0xAL & dirtyFlags) != 0x0L) {
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0xCL) != 0x0L) {
            this.groupView.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x9L) != 0x0L) {
            ViewBindings.setText(this.valueLabel, valueText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 8L;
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
            final long y = this.dirtyFlags;
            return y != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final void setGroupVisible(final boolean groupVisible) {
        this.groupVisible = groupVisible;
        synchronized (this) {
            // Bit 0x4 makes the next executeBindings() reapply the group's visibility.
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
}
