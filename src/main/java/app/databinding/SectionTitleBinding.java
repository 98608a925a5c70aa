package app.databinding;

import android.view.View;
import android.widget.TextView;

import util.ViewBindings;
import com.valvobex.wallpaper.data.model.SectionItem;

/**
 * Writes a SectionItem title into titleView. dirtyFlags starts at 0 and no constructor raises it,
 * so nothing is written until a flag is set.
 */
public final class SectionTitleBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public long dirtyFlags;
    public final TextView titleView;
    public SectionItem sectionItem;

    public SectionTitleBinding(TextView titleView, View rootView) {
        super(null, rootView, 0);
        this.titleView = titleView;
    }

    /**
     * Sets the section to show and schedules a rebind (the setter the binding compiler generates:
     * flag 0x1, then a property-change notice for the variable, then a rebind request).
     */
    public void setSectionItem(SectionItem sectionItem) {
        this.sectionItem = sectionItem;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshot and clear happen under one lock, so a flag raised during the pass is kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SectionItem sectionItem = this.sectionItem;
        // Either bit 0x1 or 0x2 triggers the title write. A null sectionItem writes a null title.
        String titleViewSectionItemTitle = ((dirtyFlags & 0x3L) != 0)
                ? (sectionItem != null ? sectionItem.getTitle() : null)
                : null;

        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.setText(this.titleView, titleViewSectionItemTitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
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
    public final boolean onFieldChange(int index, Object valueObj, int fieldId) {
        return false;
    }
}
