package androidx.privacysandbox.ads.adservices.java.internal

import android.widget.TextView

/** App helper for the style widget previews (not part of the privacy-sandbox library). */
object a_2 {
    /**
     * Sets [first] to [firstSize] sp and [second] to [secondSize] sp, and returns [ownSize] for the
     * caller to give its own clock view, so one statement sizes all three clocks.
     */
    @JvmStatic
    fun a(ownSize: Float, first: TextView, firstSize: Float, second: TextView, secondSize: Float): Float {
        first.textSize = firstSize
        second.textSize = secondSize
        return ownSize
    }
}
