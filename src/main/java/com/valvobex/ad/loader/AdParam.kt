package com.valvobex.ad.loader

import adevents.AdEventListener
import com.valvobex.wallpaper.misc.ad.AdId

class AdParam(
    val oid: String,
    val adId: AdId,
    val type: Int,
    val adListener: AdEventListener
) {

    /**
     * adId and adListener are compared by identity, not value, so two params built from equal
     * but distinct objects are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AdParam) return false
        return oid == other.oid
                && adId === other.adId
                && type == other.type
                && adListener === other.adListener
    }

    override fun hashCode(): Int {
        var result = oid.hashCode()
        result = 31 * result + adId.hashCode()
        result = 31 * result + type
        result = 31 * result + adListener.hashCode()
        return result
    }

    override fun toString(): String {
        // type and adListener are left out of this text.
        return "AdParam(oid='$oid', adId=$adId)"
    }
}
