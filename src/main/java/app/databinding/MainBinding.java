/*
 * Base data binding for the theme list screen, holding the tabs, pager, loading bar, empty-state
 * group and frames plus a view model field. inflate() builds the layout detached, attaches it by
 * hand when asked, and passes the view to bind(), which always builds a new MainBindingImpl that
 * maps the views and fills these fields. The two containers are the only fields this class finds
 * itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.tabs.TabLayout;
import com.valvobex.wallpaper.R;
import com.valvobex.view.SafeViewPager;
import com.valvobex.wallpaper.ui.main.ThemeListViewModel;

abstract public class MainBinding extends androidx.databinding.ViewDataBinding {
    public static final int NO_FLAGS = 0;
    public final ImageView logoView;
    public final ConstraintLayout contentLayout;
    public final Group emptyGroup;
    public final FrameLayout firstFrame;
    public final SafeViewPager pager;
    public final ProgressBar loadingBar;
    public final View overlayView;
    public final FrameLayout secondFrame;
    public final TabLayout tabLayout;
    public final TextView titleView;
    /**
     * Plain field: assigning it schedules no rebind by itself, so a pass reads it only once some
     * flag in that pass's mask is set.
     */
    public ThemeListViewModel viewModel;
    /** The title row around the tabs and the banner frame inside secondFrame, found by id. */
    public final View titleViewContainer;
    public final FrameLayout bannerContainer;

    public MainBinding(View _root,
            FrameLayout firstFrame, FrameLayout secondFrame, Group emptyGroup,
            View overlayView, ImageView logoView,
            ConstraintLayout contentLayout, SafeViewPager pager,
            ProgressBar loadingBar, TextView titleView, TabLayout tabLayout) {
        // One local field slot, which MainBindingImpl uses to observe the mainPageVisible
        // LiveData.
        super(null, _root, 1);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.emptyGroup = emptyGroup;
        this.overlayView = overlayView;
        this.logoView = logoView;
        this.contentLayout = contentLayout;
        this.pager = pager;
        this.loadingBar = loadingBar;
        this.titleView = titleView;
        this.tabLayout = tabLayout;
        // findViewById returns null when the layout has no such id, so both containers may be
        // null.
        this.titleViewContainer = _root.findViewById(R.id.title_view_container);
        this.bannerContainer = _root.findViewById(R.id.banner_container);
    }

    /** Inflates fragment_theme_list and binds it through MainBindingImpl. */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the inflated root, not the parent, is returned and
        // passed to bind().
        View root = inflater.inflate(R.layout.fragment_theme_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View view) {
        return new MainBindingImpl(view);
    }
}
