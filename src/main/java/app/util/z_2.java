package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvobex.wallpaper.R;

/**
 * App helpers for fragments, dialog windows and touch tests (not part of kotlin-reflect; Java
 * because Kotlin sources may not declare the kotlin package).
 */
public final class z_2 {
    private z_2() {
    }

    /**
     * True when [fragment] may no longer touch its activity or views: it is not added, is being
     * removed or detached, or its activity is gone or finishing.
     */
    public static boolean H(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        return activity == null || activity.isFinishing() || !fragment.isAdded()
                || fragment.isDetached() || fragment.isRemoving();
    }

    /** Tells the user, with a short toast, that the request needs a network connection. */
    public static void X(Fragment fragment) {
        Context context = fragment.getContext();
        if (context != null) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** Lets a dialog window fill the screen over a background of [color] (0 = transparent). */
    public static void b0(Window window, int color) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Lays [activity] out behind a transparent status bar and sizes [fakeStatusBar] to the status
     * bar height, so the view stands in for the bar at the top of the layout.
     */
    public static void a0(Activity activity, View fakeStatusBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
        if (params != null) {
            params.height = height;
            fakeStatusBar.setLayoutParams(params);
        } else {
            fakeStatusBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * True when the point ([x], [y]) lies inside the quadrilateral with corners (x1, y1) to
     * (x4, y4), given in order around the shape (even-odd ray casting, so rotated and flipped
     * shapes work too).
     */
    public static boolean K(float x1, float y1, float x2, float y2, float x3, float y3,
                            float x4, float y4, float x, float y) {
        float[] xs = {x1, x2, x3, x4};
        float[] ys = {y1, y2, y3, y4};
        boolean inside = false;
        for (int i = 0, j = 3; i < 4; j = i++) {
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
