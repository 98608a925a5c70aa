/*
 * Passes the wallpaper captured at construction to the callback when the view is clicked. The
 * clicked view itself is not forwarded.
 */
package com.valvobex.wallpaper.ui.feed;

import android.view.View;

import com.valvobex.wallpaper.data.model.Wallpaper;

import kotlin.jvm.functions.Function1;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int action;
    public final Function1 callback;
    public final Wallpaper wallpaper;

    public WallpaperClickListener(Function1 function1, Wallpaper wallpaper, int action) {
        this.action = action;
        this.callback = function1;
        this.wallpaper = wallpaper;
    }

    @Override
    public final void onClick(View view) {
        // Every action code takes the same path, so the code changes neither which callback runs
        // nor its argument.
        switch (this.action) {
            case 0:
                this.callback.invoke(this.wallpaper);
                return;
            default:
                this.callback.invoke(this.wallpaper);
                return;
        }
    }
}
