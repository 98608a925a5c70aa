/*
 * Binds the main screen's layout to typed view fields. inflate builds the view tree and hands it
 * to bind. bind finds each required child by id and passes them to the constructor, and getRoot
 * returns the root drawer. The local id variable carries state through bind's labelled block, so
 * the throw after it can name whichever view was missing. Every field is final and set once in the
 * constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvobex.wallpaper.R;

import binding.ViewBindingRef;
import util.ViewBindings;

/**
 * View binding of the main screen (activity_main): the drawer root, the toolbar under a fake
 * status bar, the nav host, the two bottom bars (one of them is hidden by remote config) and the
 * drawer's fragment container.
 */
public final class ActivityMainBinding implements ViewBindingRef {
    public final DrawerLayout drawerLayout;
    public final View fakeStatusBar;
    public final Toolbar toolbar;
    public final FragmentContainerView navMain;
    public final BottomNavigationView bottomNavView;
    public final BottomNavigationView bottomNavNew;
    public final FragmentContainerView drawer;
    /** The bar whose menu view gets the floating tab decoration: the same view as bottomNavNew. */
    public final BottomNavigationView bottomNavigation;

    /**
     * Argument order follows the call in bind. The two BottomNavigationViews and the two
     * FragmentContainerViews share types, so a swap compiles but wires the wrong view.
     */
    public ActivityMainBinding(DrawerLayout drawerLayout, View fakeStatusBar, Toolbar toolbar,
                               FragmentContainerView navMain, BottomNavigationView bottomNavView,
                               BottomNavigationView bottomNavNew, FragmentContainerView drawer) {
        this.drawerLayout = drawerLayout;
        this.fakeStatusBar = fakeStatusBar;
        this.toolbar = toolbar;
        this.navMain = navMain;
        this.bottomNavView = bottomNavView;
        this.bottomNavNew = bottomNavNew;
        this.drawer = drawer;
        // bottomNavigation is not a separate view but the same object as bottomNavNew, so
        // decorating one changes the other.
        this.bottomNavigation = bottomNavNew;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params; the root
        // is added to the parent only when the caller asks for it.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id;
        // Each lookup sets id before it searches, so when a check breaks out of this block, id
        // still holds the missing view's id. For example, a layout without a toolbar leaves id at
        // R.id.toolbar, and the message names it. Lookups stop at the first missing view.
        missingId: {
            id = R.id.fake_status_bar;
            View fakeStatusBar = ViewBindings.findChildViewById(id, rootView);
            if (fakeStatusBar == null) break missingId;

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(id, rootView);
            if (toolbar == null) break missingId;

            id = R.id.nav_main;
            FragmentContainerView navMain = (FragmentContainerView) ViewBindings.findChildViewById(id, rootView);
            if (navMain == null) break missingId;

            id = R.id.bottom_nav_view;
            BottomNavigationView bottomNavView = (BottomNavigationView) ViewBindings.findChildViewById(id, rootView);
            if (bottomNavView == null) break missingId;

            id = R.id.bottom_nav_new;
            BottomNavigationView bottomNavNew = (BottomNavigationView) ViewBindings.findChildViewById(id, rootView);
            if (bottomNavNew == null) break missingId;

            id = R.id.drawer;
            FragmentContainerView drawer = (FragmentContainerView) ViewBindings.findChildViewById(id, rootView);
            if (drawer == null) break missingId;

            // The root is cast rather than looked up, so a root that is not a DrawerLayout throws
            // ClassCastException instead of the missing-view error.
            return new ActivityMainBinding((DrawerLayout) rootView, fakeStatusBar, toolbar, navMain,
                    bottomNavView, bottomNavNew, drawer);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return drawerLayout;
    }
}
