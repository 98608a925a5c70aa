/*
 * Base data binding for a progress card, holding the card, progress bar, dividers and two text
 * views plus three plain state fields. Only loading has a setter, declared abstract here; the
 * subclass uses it to raise a flag and request a rebind, while progressValue and progressText are
 * read on the next pass whose flags cover them.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

abstract public class ProgressBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;

    public final CardView cardView;
    public final View firstDivider;
    public final ProgressBar progressBar;
    public final View secondDivider;
    public final TextView subtitleView;
    public final TextView titleView;
    public boolean loading;
    public int progressValue;
    public String progressText;

    public ProgressBinding(View _root,
                           CardView cardView, ProgressBar progressBar,
                           View firstDivider, View secondDivider,
                           TextView titleView, TextView subtitleView) {
        // No local field slots; state changes reach the binding only through flags the subclass
        // raises.
        super(null, _root, 0);
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setLoading(boolean loading);
}
