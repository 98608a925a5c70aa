/*
 * Inflates the coin progress card layout and looks up each required child by id, returning a
 * binding that holds them or throwing when one is absent. inflate walks the ids in a fixed order
 * inside a labeled block. The first null lookup breaks out with id still naming that child, so the
 * exception reports exactly which view is missing. getRoot returns the constraint-layout root,
 * which the caller attaches itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvobex.wallpaper.R;

import binding.ViewBindingRef;
import util.ViewBindings;

public final class CardProgressBinding implements ViewBindingRef {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.cardview.widget.CardView card;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView titleText;
    public final android.widget.TextView valueText;
    public final android.view.View divider;
    public final android.view.View separator;

    public CardProgressBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout

                   , androidx.cardview.widget.CardView card,android.widget.ProgressBar progressBar
            , android.widget.TextView titleText,android.widget.TextView valueText
            , android.view.View divider,android.view.View separator) {
        this.rootLayout = rootLayout;
        this.card = card;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.valueText = valueText;
        this.divider = divider;
        this.separator = separator;
    }

    public static CardProgressBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // Passing false leaves rootView detached; root only supplies its layout parameters, so the
        // caller must add getRoot() to a parent.
        View rootView = inflater.inflate(R.layout.coin_card_progress, root, false);

        // id is set before each lookup so that after a break it still holds the failing id. For
        // example, with no progress bar, id equals R.id.reward_progress when the exception is
        // built.
        int id;
        missingId: {
            id = R.id.card;
            CardView card = (CardView) ViewBindings.findChildViewById(id, rootView);

            if (card == null)  break missingId;

            id = R.id.cash_image;
            // only checked for presence, not kept
            if ((ImageView) ViewBindings.findChildViewById(id, rootView) == null)  break missingId;

            id = R.id.reward_progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(id, rootView);

            if (progressBar == null)  break missingId;

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(id, rootView);

            if (titleText == null)  break missingId;

            id = R.id.value_text;
            TextView valueText = (TextView) ViewBindings.findChildViewById(id, rootView);

            if (valueText == null)  break missingId;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(id, rootView);

            if (divider == null)  break missingId;

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(id, rootView);

            if (separator == null)  break missingId;

            // Reached only when all seven lookups return non-null. The cast requires the layout's
            // top-level view to be a ConstraintLayout and throws ClassCastException otherwise.
            return new CardProgressBinding((ConstraintLayout) rootView, card, progressBar, titleText, valueText,
                    divider, separator);
        }
        // getResourceName turns the numeric id into its resource name for the message; it throws
        // Resources.NotFoundException for an unknown id.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
