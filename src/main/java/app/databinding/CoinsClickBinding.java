/*
 * Binds a four-slot layout whose root FrameLayout forwards clicks into a CoinsCenterViewModel. The
 * constructor creates one ClickListener and sets dirty bit 0x2, so the first executeBindings()
 * attaches it to the root frame. invalidateAll() sets the same bit so the listener is attached
 * again. onClick reads coinsViewModel at click time and posts a ValueHolder wrapping Unit to its
 * clickEvent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import callback.ClickHandler;
import callback.ClickListener;

import com.valvobex.wallpaper.ui.coins.CoinsCenterViewModel;
import com.valvobex.wallpaper.ValueHolder;

public final class CoinsClickBinding extends CoinsBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final FrameLayout rootFrame;
    /**
     * Assigned once per binding and reused on every pass, so re-attaching never creates a new
     * listener object.
     */
    public final ClickListener clickListener;

    static {
        sViewsWithIds.put(2131362378, 1);
        sViewsWithIds.put(2131363366, 2);
        sViewsWithIds.put(2131363500, 3);
    }

    public CoinsClickBinding(final View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private CoinsClickBinding(final View view, final Object[] bindings) {
        super(view, 0, null);
        final ImageView imageView = (ImageView) bindings[1];
        final TextView titleText = (TextView) bindings[2];
        final TextView subtitleText = (TextView) bindings[3];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.setRootTag(view);
        // Must be assigned before executeBindings() runs, because executeBindings() reads it when bit 0x2 is set.
        this.clickListener = new ClickListener(this, 1);
        synchronized (this) {
            // 0x2 is the only bit executeBindings() checks, so the listener is attached on the first pass.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final void onClick(final int n, final View view) {
        // The field is read on each click rather than during binding, so assigning coinsViewModel
        // takes effect on the next click without a rebind. While it is null, the click does
        // nothing.
        final CoinsCenterViewModel coinsViewModel = this.coinsViewModel;
        if (coinsViewModel != null) {
            coinsViewModel.clickEvent.setValue(new ValueHolder(Unit.INSTANCE));
        }
    }

    @Override
    public final void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Reads and resets the mask together under the lock, so a bit another thread sets
            // after this point survives for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.rootFrame.setOnClickListener(this.clickListener);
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
            final long dirtyFlags = this.dirtyFlags;
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
