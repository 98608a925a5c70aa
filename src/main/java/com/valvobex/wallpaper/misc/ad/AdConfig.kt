/*
 * Gson maps JSON onto this config: a list of `AdPosition` from `ad_positions` and a string map
 * from `ad_shares`. Either is null when absent.
 */
package com.valvobex.wallpaper.misc.ad

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AdConfig(
    @SerializedName("ad_positions")
    val adPositions: List<AdPosition>?,

    @SerializedName("ad_shares")
    val adShares: Map<String, String>?,
)
