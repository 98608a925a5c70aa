/*
 * Binds the privacy consent layout and turns clicks into consent decisions. The constructor maps
 * eight slots, clears the tags of the root and the two clickable views, creates two ClickListener
 * objects and raises 0x2. executeBindings() then attaches them, decline to descriptionView and
 * accept to actionView, and onClick() maps source id 1 to submitConsent(false) and 2 to
 * submitConsent(true) on the current view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.ui.privacy.PrivacyViewModel;
import callback.ClickHandler;
import callback.ClickListener;

public final class PrivacyBindingImpl extends PrivacyBinding implements ClickHandler {
    /**
     * Slots 1 and 2 are not listed here; they are filled from layout binding tags and become
     * descriptionView and actionView.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 until the constructor body sets 0x2; executeBindings() returns it to 0.
     */
    public long mDirtyFlags = -1L;
    public final ClickListener acceptClickListener;
    public final ClickListener declineClickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_privacy_guidance, 3);
        sViewsWithIds.put(R.id.privacy_icon, 4);
        sViewsWithIds.put(R.id.privacy_title, 5);
        sViewsWithIds.put(R.id.description_view, 6);
        sViewsWithIds.put(R.id.divider_view, 7);
    }

    public PrivacyBindingImpl(View root) {
        // Eight slots: the root, the two tagged views and five ids.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }

    private PrivacyBindingImpl(View root, Object[] bindings) {
        super(root, (TextView) bindings[6], (View) bindings[5],
                (TextView) bindings[1], (TextView) bindings[2], (View) bindings[3]);
        ImageView privacyIcon = (ImageView) bindings[4];
        Space bottomSpace = (Space) bindings[7];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Their binding tags were consumed by mapBindings and are cleared here, as on the root.
        this.descriptionView.setTag(null);
        this.actionView.setTag(null);
        setRootTag(root);

        // onClick switches on source IDs 2 and 1. executeBindings() reads these fields, so they are assigned
        // before the 0x2 flag is raised.
        acceptClickListener = new ClickListener(this, 2);
        declineClickListener = new ClickListener(this, 1);
        synchronized (this) {
            // Bit 0x2 asks the next executeBindings() pass to attach the listeners.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset share one lock, so a flag raised during the pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Runs on the first pass and after invalidateAll(), the places in this class that raise
        // 0x2.
        if ((dirtyFlags & 0x2L) != 0) {
            this.descriptionView.setOnClickListener(this.declineClickListener);
            this.actionView.setOnClickListener(this.acceptClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Ids other than 1 or 2 do nothing; each case reads the view model field at click time, so
        // a click before it is set is ignored.
        switch (sourceId) {
            case 1: {
                PrivacyViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.submitConsent(false);
                }
                break;
            }
            case 2: {
                PrivacyViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.submitConsent(true);
                }
                break;
            }
        }
    }
}
