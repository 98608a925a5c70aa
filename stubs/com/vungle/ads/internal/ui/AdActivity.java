// Stand-in for com.vungle.ads.internal.ui.AdActivity (Vungle SDK): only its window-insets listener (shrunk
// name a) is called. The full-screen ad draws edge to edge, so the system bars' and display cutout's
// insets become the root view's padding, and the insets are consumed.
package com.vungle.ads.internal.ui;

import android.view.View;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class AdActivity {
    private AdActivity() {
    }

    public static WindowInsetsCompat a(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
