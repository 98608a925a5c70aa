/*
 * A stateless singleton FeedItem: every use is the same instance.
 */
package com.valvobex.wallpaper.data.model

object NativeItemPlaceholder : FeedItem
