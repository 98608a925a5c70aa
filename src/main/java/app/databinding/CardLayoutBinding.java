/*
 * Holds the views of a card layout, a constraint-layout root and the card inside it, with getRoot
 * returning that root for the caller to attach.
 */
package app.databinding;

import android.view.View;

import binding.ViewBindingRef;

public final class CardLayoutBinding implements ViewBindingRef {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.cardview.widget.CardView card;

    public CardLayoutBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout

                   , androidx.cardview.widget.CardView card, android.widget.TextView label
) {
        this.rootLayout = rootLayout;
        this.card = card;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
