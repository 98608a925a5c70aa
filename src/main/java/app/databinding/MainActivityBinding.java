/*
 * Abstract data-binding base for the main screen, storing the twelve views a subclass hands to its
 * constructor and a main view-model field. Each constructor argument goes into a final field of
 * the same name. The view model, adLayout and floatingView are not final and are left null here,
 * so code that uses them must assign them first.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvobex.wallpaper.ui.main.MainViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;

    /**
     * Not set by the constructor; null until assigned.
     */
    public MainViewModel mainViewModel;

    public final android.widget.FrameLayout container;

    public final android.view.View divider;

    public final android.widget.FrameLayout pageContainer;

    public final androidx.appcompat.widget.AppCompatImageView closeIcon;

    public final androidx.constraintlayout.widget.Group group;

    public final android.widget.ImageView icon;

    public final android.widget.ProgressBar progressBar;

    public final com.google.android.material.tabs.TabLayout tabLayout;

    public final com.valvobex.view.SafeViewPager viewPager;

    public final androidx.appcompat.widget.AppCompatImageView tabIcon;

    /**
     * Stored separately from the view passed to super; the constructor does not require the two to
     * be the same object.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.TextView title;

    /** Holds the main bottom banner; not a data-bound view, looked up by id. */
    public android.widget.FrameLayout adLayout;

    /** The coins entry that bobs up and down once the tabs are shown; looked up by id. */
    public android.view.View floatingView;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Parameter order differs from field order. Neighbouring parameters share types (two
     * FrameLayouts, two AppCompatImageViews), so a subclass that swaps two of them still compiles.
     */
    public MainActivityBinding(View view

        , android.widget.FrameLayout container, android.widget.FrameLayout pageContainer, androidx.constraintlayout.widget.Group group

        , android.view.View divider, android.widget.ImageView icon, androidx.appcompat.widget.AppCompatImageView tabIcon

        , androidx.appcompat.widget.AppCompatImageView closeIcon, androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.valvobex.view.SafeViewPager viewPager

        , android.widget.ProgressBar progressBar, android.widget.TextView title, com.google.android.material.tabs.TabLayout tabLayout

        ) {
        // 2 is the number of observable local fields tracked for this binding.
        super(null, view, 2);
        this.container = container;
        this.pageContainer = pageContainer;
        this.group = group;
        this.divider = divider;
        this.icon = icon;
        this.tabIcon = tabIcon;
        this.closeIcon = closeIcon;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.progressBar = progressBar;
        this.title = title;
        this.tabLayout = tabLayout;
    }
}
