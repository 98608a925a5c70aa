package kotlinx.coroutines.internal

/**
 * App callback for the emoji processor in com.valvobex.ad.loader.LoaderHelper (not part of
 * kotlinx.coroutines): marks the emoji that spells exactly [text] as excluded (flag bit 4), so
 * the processor leaves it to the system font. [type] 2 is the only role so far.
 */
class t_2(private val text: String, private val type: Int) : t0.k_2 {

    override fun b(text: CharSequence, start: Int, end: Int, emoji: t0.s_2): Boolean {
        if (end - start == this.text.length && this.text.contentEquals(text.subSequence(start, end))) {
            emoji.c = emoji.c or 4
            // The whole text is this one emoji: nothing more to look for.
            return false
        }
        return true
    }

    override fun getResult(): Any = this
}
