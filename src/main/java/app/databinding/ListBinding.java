/*
 * Holds a LinearLayout root and its RecyclerView as a plain view binding; nothing is looked up or
 * observed, and getRoot() returns the LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import binding.ViewBindingRef;

public final class ListBinding implements ViewBindingRef {
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;

    public ListBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
