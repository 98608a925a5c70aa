package com.valvobex.wallpaper

/**
 * A change of the coin balance for screens that animate it: [change] pairs the balance before the
 * change with the amount added (e.g. 100 to 20 for a reward of 20 on a balance of 100).
 */
class CoinsUpdateEvent(val change: Pair<Int, Int>) {
    val oldBalance: Int
        get() = change.first

    val added: Int
        get() = change.second

    val newBalance: Int
        get() = change.first + change.second
}
