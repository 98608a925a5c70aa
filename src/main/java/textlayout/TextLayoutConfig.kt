package textlayout

import android.text.TextUtils

/** How a single-paragraph text is laid out when it does not fit: where it is ellipsized, in how many lines. */
data class TextLayoutConfig(
    val ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END,
    val maxLines: Int = Int.MAX_VALUE,
)

object TextLayoutDefaults {
    /** Ellipsize at the end, no line limit. */
    @JvmStatic
    val defaultConfig = TextLayoutConfig()
}
