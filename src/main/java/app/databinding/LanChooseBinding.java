/*
 * Gives the language screen typed access to its ad card, language list and start label. Callers
 * either inflate activity_lan_choose or pass an already inflated tree to bind. bind looks up the
 * three children in a fixed order and builds the binding only when all are present. If one is
 * missing, bind throws instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.R;

import binding.ViewBindingRef;
import util.ViewBindings;

/** View binding of the language screen (activity_lan_choose). */
public final class LanChooseBinding implements ViewBindingRef {
    public final ConstraintLayout rootLayout;
    public final CardView adContainer;
    public final RecyclerView recycler;
    public final TextView startButton;

    public LanChooseBinding(ConstraintLayout rootLayout, CardView adContainer, RecyclerView recycler,
                            TextView startButton) {
        this.rootLayout = rootLayout;
        this.adContainer = adContainer;
        this.recycler = recycler;
        this.startButton = startButton;
    }

    public static LanChooseBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LanChooseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's root, not the parent, before
        // bind casts it; a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.activity_lan_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LanChooseBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so a null result breaks out with id naming the first
        // missing child, for example rv_language when only the list is absent.
        missingId: {
            id = R.id.ad_container;
            CardView adContainer = (CardView) ViewBindings.findChildViewById(id, rootView);
            if (adContainer == null) break missingId;

            id = R.id.rv_language;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(id, rootView);
            if (recycler == null) break missingId;

            id = R.id.tv_lan_start;
            TextView startButton = (TextView) ViewBindings.findChildViewById(id, rootView);
            if (startButton == null) break missingId;

            // A root that is not a ConstraintLayout fails this cast only after all three children
            // were found.
            return new LanChooseBinding((ConstraintLayout) rootView, adContainer, recycler, startButton);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
