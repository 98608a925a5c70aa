/*
 * Handles a feed click by posting a new ValueHolder wrapping true to the feed view model's click
 * event.
 */
package com.valvobex.wallpaper.ui.feed;

import android.view.View;

import com.valvobex.wallpaper.ValueHolder;

public final class WallpaperActionClickListener implements View.OnClickListener {
    public final int action;
    public final FeedAdapter owner;

    public WallpaperActionClickListener(FeedAdapter feedAdapter, int action) {
        this.action = action;
        this.owner = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same thing, so the action code does not change the outcome. A new
        // holder is created on every click.
        switch (this.action) {
            case 0:
                this.owner.feedViewModel.clickEvent.setValue(new ValueHolder(Boolean.TRUE));
                return;
            default:
                this.owner.feedViewModel.clickEvent.setValue(new ValueHolder(Boolean.TRUE));
                return;
        }
    }
}
