package androidx.core.view

import android.content.ClipData
import android.view.ContentInfo

/**
 * A platform-backed content payload (the role of ContentInfoCompat's internal Compat):
 * [k] the wrapped [ContentInfo], [n] its clip, plus its source and flags.
 */
interface f_2 {
    fun k(): ContentInfo
    fun n(): ClipData
    fun getSource(): Int
    fun getFlags(): Int
}
