package app.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan

/** Builders of styled text. */
object SpanUtils {

    /**
     * message with linkText made a link to url in linkColor (underlined). The first occurrence of
     * linkText in message is linked; when message does not contain it, linkText is appended after
     * a space and linked there.
     */
    @JvmStatic
    fun createLinkSpan(linkColor: Int, message: String, linkText: String, url: String): CharSequence {
        val builder = SpannableStringBuilder(message)
        var start = message.indexOf(linkText)
        if (start < 0 || linkText.isEmpty()) {
            if (linkText.isEmpty()) return builder
            if (builder.isNotEmpty()) builder.append(' ')
            start = builder.length
            builder.append(linkText)
        }
        builder.setSpan(object : URLSpan(url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = linkColor
                ds.isUnderlineText = true
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
