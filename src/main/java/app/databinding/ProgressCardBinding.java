/*
 * Inflates the progress card layout and gathers its views into a view binding with a
 * ConstraintLayout root. inflate() checks ten views in a fixed order, updating id before each
 * lookup, and throws a NullPointerException naming the first one not found. Two of them,
 * empty_space and top_barrier, must be present but are not kept in the binding. The result is a
 * plain holder: getRoot() returns the root layout and nothing is observed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valvobex.wallpaper.R;
import util.ViewBindings;
import binding.ViewBindingRef;

public final class ProgressCardBinding implements ViewBindingRef {
    public final ConstraintLayout rootLayout;
    public final TextView actionView;
    public final CardView cardView;
    public final Group contentGroup;
    public final View bottomDivider;
    public final View topDivider;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Parameter order differs from field order; every argument is stored as given, without checks.
     */
    public ProgressCardBinding(ConstraintLayout rootView, CardView cardView,
                               Group contentGroup, ProgressBar progressBar,
                               View topDivider, TextView titleView,
                               View bottomDivider, TextView subtitleView,
                               TextView actionView) {
        this.rootLayout = rootView;
        this.cardView = cardView;
        this.contentGroup = contentGroup;
        this.progressBar = progressBar;
        this.topDivider = topDivider;
        this.titleView = titleView;
        this.bottomDivider = bottomDivider;
        this.subtitleView = subtitleView;
        this.actionView = actionView;
    }

    public static ProgressCardBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent) {
        // parent only supplies LayoutParams for the root; attachToRoot is false, so the view is
        // not added to parent here.
        View root = inflater.inflate(R.layout.progress_card, parent, false);
        int id;
        // Assigned before each lookup so the throw can report the id that failed.
        id = R.id.card_view;
        // Each result is cast to its expected type, so a view of the wrong type throws
        // ClassCastException rather than the missing-view error.
        CardView cardView = (CardView) ViewBindings.findChildViewById(R.id.card_view, root);
        if (cardView != null) {
            id = R.id.empty_space;
            // Required: an absent space throws even though the binding has no field for it.
            Space emptySpace = (Space) ViewBindings.findChildViewById(R.id.empty_space, root);
            if (emptySpace != null) {
                id = R.id.content_group;
                Group contentGroup = (Group) ViewBindings.findChildViewById(R.id.content_group, root);
                if (contentGroup != null) {
                    id = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(
                            R.id.progress_bar, root);
                    if (progressBar != null) {
                        id = R.id.top_divider;
                        View topDivider = ViewBindings.findChildViewById(R.id.top_divider, root);
                        if (topDivider != null) {
                            // Example: if title_view is absent, id is R.id.title_view when the
                            // chain stops, later ids are never looked up, and the message names
                            // title_view.
                            id = R.id.title_view;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(
                                    R.id.title_view, root);
                            if (titleView != null) {
                                id = R.id.bottom_divider;
                                View bottomDivider = ViewBindings.findChildViewById(
                                        R.id.bottom_divider, root);
                                if (bottomDivider != null) {
                                    id = R.id.subtitle_view;
                                    TextView subtitleView = (TextView) ViewBindings.findChildViewById(
                                            R.id.subtitle_view, root);
                                    if (subtitleView != null) {
                                        id = R.id.action_view;
                                        TextView actionView = (TextView) ViewBindings.findChildViewById(
                                                R.id.action_view, root);
                                        if (actionView != null) {
                                            id = R.id.top_barrier;
                                            // Like empty_space, top_barrier is only checked and
                                            // then dropped.
                                            Space topBarrier = (Space) ViewBindings.findChildViewById(
                                                    R.id.top_barrier, root);
                                            if (topBarrier != null) {
                                                // Reached only when all ten lookups succeeded; the
                                                // root is cast to ConstraintLayout here.
                                                return new ProgressCardBinding(
                                                        (ConstraintLayout) root, cardView,
                                                        contentGroup, progressBar, topDivider,
                                                        titleView, bottomDivider, subtitleView,
                                                        actionView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders the failing id as package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
