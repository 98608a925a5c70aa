/*
 * Inflates the empty-list layout and gathers its empty-page view, progress bar and recycler view
 * into one binding, or throws naming the first child it cannot find. inflate checks the three ids
 * in order inside a labeled block. A null lookup breaks out with id still set to the missing
 * child's id. getRoot returns the frame-layout root, which the caller must attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valvobex.wallpaper.R;
import com.valvobex.wallpaper.ui.views.EmptyPageLayout;

import binding.ViewBindingRef;
import util.ViewBindings;

public final class EmptyListBinding implements ViewBindingRef {
    public final android.widget.FrameLayout rootLayout;
    public final com.valvobex.wallpaper.ui.views.EmptyPageLayout emptyLayout;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public EmptyListBinding(android.widget.FrameLayout rootLayout
                   , com.valvobex.wallpaper.ui.views.EmptyPageLayout emptyLayout,android.widget.ProgressBar progressBar
            , androidx.recyclerview.widget.RecyclerView recyclerView
) {
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public static EmptyListBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // false keeps rootView detached; root only shapes its layout parameters.
        View rootView = inflater.inflate(R.layout.empty_list, root, false);

        // Holds the id of the lookup in progress so the exception after the block can name it.
        int id;
        missingId: {
            id = R.id.empty_layout;
            EmptyPageLayout emptyLayout = (EmptyPageLayout) ViewBindings.findChildViewById(id, rootView);

            if (emptyLayout == null)  break missingId;

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(id, rootView);

            if (progressBar == null)  break missingId;

            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(id, rootView);

            if (recyclerView == null)  break missingId;

            // Reached only when all three views were found; the cast requires the layout's
            // top-level view to be a FrameLayout.
            return new EmptyListBinding((FrameLayout) rootView, emptyLayout, progressBar, recyclerView);
        }
        // For example, if the recycler view is absent, id equals R.id.recycler_view here and the
        // message carries that id's resource name.
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }
}
