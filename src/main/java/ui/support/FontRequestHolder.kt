package ui.support

/**
 * Holds one object for a consumer that runs later: a renderer view whose elements are refreshed,
 * or a font callback a retrieved typeface is delivered to. [kind] tells the uses apart; [view] and
 * [callback] both read the held object, and the reader casts it to the type its use expects.
 */
class FontRequestHolder(val target: Any?, val kind: Int) {

    val view: Any?
        get() = target

    val callback: Any?
        get() = target
}
