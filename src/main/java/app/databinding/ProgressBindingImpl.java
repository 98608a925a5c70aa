/*
 * Binds the progress card: contentGroup visibility follows loading, the progress bar follows
 * progressValue and the subtitle follows progressText. The constructor raises only the
 * initial-pass bit and requests a rebind, and setLoading() raises 0x4, notifies property 3 and
 * requests another. Each executeBindings() pass copies the three fields and writes only the views
 * whose mask meets the flags it took.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valvobex.wallpaper.R;
import util.ViewBindings;

/**
 * executeBindings() masks: 0x8 is the initial pass and is in every mask, 0x4 comes from setLoading, 0x2 gates
 * the progress value and 0x1 the subtitle text.
 */
public final class ProgressBindingImpl extends ProgressBinding {
    /**
     * Slots 1 to 3 are not listed; mapBindings fills them from binding tags, giving the progress
     * bar, subtitle and content group.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.start_guide, 4);
        sViewsWithIds.put(R.id.empty_space, 5);
        sViewsWithIds.put(R.id.progress_card_view, 6);
        sViewsWithIds.put(R.id.top_barrier, 7);
    }

    public final Group contentGroup;
    public long dirtyFlags = -1L;

    public ProgressBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }

    private ProgressBindingImpl(View root, Object[] objects) {
        super(root,
                (CardView) objects[6],
                (ProgressBar) objects[1],
                (View) objects[5],
                (View) objects[7],
                (TextView) objects[4],
                (TextView) objects[2]);
        progressBar.setTag(null);
        ((ConstraintLayout) objects[0]).setTag(null);
        // Kept in this class only, since the base class has no field for the group.
        contentGroup = (Group) objects[3];
        contentGroup.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Only the initial-pass bit is set. It is part of every mask below, so the first executeBindings()
            // writes all three views.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isLoading = this.loading;
        int progressValue = this.progressValue;
        String progressText = this.progressText;
        int progressBarVISIBLEContentGroup = 0;

        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if (isLoading) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: loading true gives 0 (View.VISIBLE) for contentGroup, false gives 8
            // (View.GONE).
            progressBarVISIBLEContentGroup = isLoading ? 0 : 8;
        }
        // Example: after setLoading(true) alone the flags are 0x4, so 0x4 & 0xa is 0 and the bar
        // keeps its old progress; only contentGroup changes.
        if ((dirtyFlags & 0xaL) != 0) {
            this.progressBar.setProgress(progressValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.contentGroup.setVisibility(progressBarVISIBLEContentGroup);
        }
        // Writes progressText, null included, on the initial pass or when bit 0x1 is set.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindings.setText(this.subtitleView, progressText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Same bit as construction, so a forced pass rewrites all three views.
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object l, int fieldId) {
        return false;
    }

    @Override
    public final void setLoading(boolean Loading) {
        // The field is written before the flag, so the pass that sees 0x4 reads the new value.
        this.loading = Loading;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Property id 3 is reported on every call, even when the value did not change.
        notifyPropertyChanged(3);
        requestRebind();
    }
}
