package com.google.android.exoplayer2

import android.content.Intent
import android.os.Parcelable

/** App intent helper (not part of ExoPlayer). */
object o_2 {
    /** An Intent for [action] carrying [value] under the extra [key]. */
    @JvmStatic
    fun c(action: String, key: String, value: Parcelable): Intent = Intent(action).putExtra(key, value)
}
