/*
 * Describes one ad slot that Gson parses: an oid, ad ids grouped in lists and read from the "ads"
 * key, and optional display settings.
 */
package com.valvobex.wallpaper.misc.ad

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdPosition(
    val oid: String,
    @SerializedName("ads") val adIds: List<List<AdId>>,
    val format: Int? = null,
    val count: Int = 1,
    val refill: Int = 0,
)
