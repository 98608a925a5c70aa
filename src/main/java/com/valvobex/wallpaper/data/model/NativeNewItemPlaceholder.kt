/*
 * Another stateless singleton FeedItem, kept separate from NativeItemPlaceholder for type checks.
 */
package com.valvobex.wallpaper.data.model

object NativeNewItemPlaceholder : FeedItem
