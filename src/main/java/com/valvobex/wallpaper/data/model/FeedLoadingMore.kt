/*
 * Memberless singleton feed row, shared as one instance by every list.
 */
package com.valvobex.wallpaper.data.model

object FeedLoadingMore : FeedItem
