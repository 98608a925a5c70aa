/*
 * A FeedItem with no members, shared through the single INSTANCE.
 */
package com.valvobex.wallpaper.ui.setas;

import com.valvobex.wallpaper.data.model.FeedItem;

public final class EmptyFeedItem implements FeedItem {
    public static final EmptyFeedItem INSTANCE = new EmptyFeedItem();

}
