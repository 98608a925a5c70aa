/*
 * Binds the theme list screen and drives statusView from the view model: its visibility follows
 * the mainPageVisible LiveData and a click posts a new category value. The constructor maps
 * fifteen slots, builds the click listener and sets 0x4 before requesting a rebind.
 * executeBindings() takes and clears the flags under the lock, re-registers the LiveData in slot
 * 0, and writes the listener and visibility by mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.tabs.TabLayout;
import com.valvobex.view.FakeStatusBarView;
import com.valvobex.view.SafeViewPager;
import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.ValueHolder;
import com.valvobex.wallpaper.ui.main.ThemeListViewModel;
import kotlin.Unit;
import callback.ClickHandler;
import callback.ClickListener;

public final class MainBindingImpl extends MainBinding implements ClickHandler {

    /**
     * Slots 0 (root) and 1 (statusView) are not listed; mapBindings fills them from the layout's
     * binding tags, which the constructor then clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fake_status_bar, 2);
        sViewsWithIds.put(R.id.status_padding, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.pager, 5);
        sViewsWithIds.put(R.id.overlay_view, 6);
        sViewsWithIds.put(R.id.logo_view, 7);
        sViewsWithIds.put(R.id.content_layout, 8);
        sViewsWithIds.put(R.id.empty_icon, 9);
        sViewsWithIds.put(R.id.empty_text, 10);
        sViewsWithIds.put(R.id.main_title, 11);
        sViewsWithIds.put(R.id.empty_group, 12);
        sViewsWithIds.put(R.id.loading_bar, 13);
        sViewsWithIds.put(R.id.first_frame, 14);
    }

    public final ClickListener statusViewAndroidViewViewOnClickListener;
    /**
     * Bit 0x4 marks a full pass, from construction or invalidateAll(), and is the only bit that
     * attaches the click listener.
     */
    public long mDirtyFlags = -1L;
    public final TextView statusView;

    public MainBindingImpl(View root) {
        // Fifteen slots: root, the tagged statusView at 1, and ids 2 to 14 from sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 15, null, sViewsWithIds));
    }

    private MainBindingImpl(View root, Object[] bindings) {
        super(root, (FrameLayout) bindings[14], (FrameLayout) bindings[6],
                (Group) bindings[12], (View) bindings[3], (ImageView) bindings[7],
                (ConstraintLayout) bindings[8], (SafeViewPager) bindings[5],
                (ProgressBar) bindings[13], (TextView) bindings[11], (TabLayout) bindings[4]);
        ImageView emptyIcon = (ImageView) bindings[9];
        TextView emptyText = (TextView) bindings[10];
        FakeStatusBarView fakeStatusBar = (FakeStatusBarView) bindings[2];
        ((RelativeLayout) bindings[0]).setTag(null);
        this.statusView = (TextView) bindings[1];
        this.statusView.setTag(null);
        setRootTag(root);

        // Built with this binding as handler and id 1; onClick here does not branch on the id.
        statusViewAndroidViewViewOnClickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Only 0x4 is set, and it lies inside mask 0x7, so the first pass both attaches the
            // listener and computes visibility.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshot and clear happen under one lock, so a bit raised by onFieldChange() during the pass
        // survives.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int statusViewVISIBLEViewModelMainPageVisible = 0;
        androidx.lifecycle.LiveData viewModelMainPageVisible = null;
        ThemeListViewModel viewModel = this.viewModel;
        Boolean viewModelMainPageVisibleGet = null;

        // Runs on the initial pass or when bit 0x1 or 0x2 is set. Bit 0x1 comes from onFieldChange() when the
        // observed mainPageVisible reports a change.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelMainPageVisible = viewModel.getMainPageVisible();
            }
            // Registers the current view model's LiveData as local field 0, replacing one
            // registered by an earlier pass; with a null view model nothing stays observed.
            updateLiveDataRegistration(0, viewModelMainPageVisible);

            if (viewModelMainPageVisible != null) {
                viewModelMainPageVisibleGet = (Boolean) viewModelMainPageVisible.getValue();
            }

            // safeUnbox turns a null Boolean into false, so a missing view model or an unset
            // LiveData hides statusView.
            boolean ViewModelMainPageVisibleGet = safeUnbox(viewModelMainPageVisibleGet);
            if ((dirtyFlags & 0x7L) != 0) {
                if (ViewModelMainPageVisibleGet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Example: value true gives 0 (View.VISIBLE); false or null gives 8 (View.GONE).
            statusViewVISIBLEViewModelMainPageVisible = ViewModelMainPageVisibleGet ? 0 : 8;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // A pass raised only by a LiveData change (0x1) skips this and leaves the listener as
            // it was.
            this.statusView.setOnClickListener(this.statusViewAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.statusView.setVisibility(statusViewVISIBLEViewModelMainPageVisible);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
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
    public final boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        // Index 0 is the slot registered in executeBindings(), and fieldId 0 is the id LiveData
        // change notices carry; returning true makes the base class schedule a rebind.
        if (index == 0) {
            androidx.lifecycle.LiveData viewModelMainPageVisible = (androidx.lifecycle.LiveData) localFieldObj;
            if (fieldId == 0) {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // A click while no view model is set is ignored.
        ThemeListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Each click posts a freshly built ValueHolder, so consecutive clicks never post the
            // same object.
            viewModel.getMutableCategory().setValue(new ValueHolder(Unit.INSTANCE));
        }
    }
}
