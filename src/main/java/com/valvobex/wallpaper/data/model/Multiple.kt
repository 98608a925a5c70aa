package com.valvobex.wallpaper.data.model

/**
 * A row of a list that mixes several row kinds; viewType tells the adapter which layout to use.
 */
interface Multiple {
    val viewType: Int
}
