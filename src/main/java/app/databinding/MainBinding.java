package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.tabs.TabLayout;
import com.valvobex.view.SafeViewPager;
import com.valvobex.wallpaper.ui.main.ThemeListViewModel;

/**
 * Base for the main screen: tabs, SafeViewPager, empty-state group, loading bar and two frames.
 * viewModel starts null; the implementation checks it before each use.
 */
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
    public ThemeListViewModel viewModel;

    public MainBinding(View _root,
            FrameLayout firstFrame, FrameLayout secondFrame, Group emptyGroup,
            View overlayView, ImageView logoView,
            ConstraintLayout contentLayout, SafeViewPager pager,
            ProgressBar loadingBar, TextView titleView, TabLayout tabLayout) {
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
    }
}
