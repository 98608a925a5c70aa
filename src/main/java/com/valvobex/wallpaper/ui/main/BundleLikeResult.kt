package com.valvobex.wallpaper.ui.main

import android.os.Bundle

/**
 * Keys of the like result a detail or push screen returns under "request_detail_code" /
 * "request_push_code".
 */
const val KEY_IS_LIKE_CHANGE = "is_like_change"
const val KEY_IS_LIKED = "is_liked"

/** True when the screen changed the wallpaper's liked state. */
val Bundle.isLikeChange: Boolean
    get() = getBoolean(KEY_IS_LIKE_CHANGE, false)

/** The wallpaper's liked state when the screen closed. */
val Bundle.isLiked: Boolean
    get() = getBoolean(KEY_IS_LIKED, false)
