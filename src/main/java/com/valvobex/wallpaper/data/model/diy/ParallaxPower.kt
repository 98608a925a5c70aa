/*
 * Stores a pair of float strengths, powerX and powerY, used by a parallax layer. It is parcelled,
 * cloned and compared field by field, and toPower converts it to the parallax library's Power.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcel
import android.os.Parcelable
import com.kk.parallax3d.model.Power

class ParallaxPower() : Parcelable {
    var powerX = 0f
    var powerY = 0f

    /**
     * Reads powerX and then powerY, the order in which writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        powerX = parcel.readFloat()
        powerY = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(powerX)
        parcel.writeFloat(powerY)
    }

    fun clone(): ParallaxPower {
        return ParallaxPower().apply {
            powerX = this@ParallaxPower.powerX
            powerY = this@ParallaxPower.powerY
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParallaxPower) return false

        if (powerX != other.powerX) return false
        if (powerY != other.powerY) return false

        return true
    }

    /**
     * Mixes the two float hashes with factor 31. For powerX = 0f and powerY = 0f both hashes are
     * 0, so the result is 31 * 0 + 0 = 0.
     */
    override fun hashCode(): Int {
        var result = powerX.hashCode()
        result = 31 * result + powerY.hashCode()
        return result
    }

    fun toPower() = Power(powerX, powerY)

    override fun toString(): String {
        return "ParallaxPower(powerX=$powerX, powerY=$powerY)"
    }

    companion object CREATOR : Parcelable.Creator<ParallaxPower> {
        override fun createFromParcel(parcel: Parcel): ParallaxPower {
            return ParallaxPower(parcel)
        }

        override fun newArray(size: Int): Array<ParallaxPower?> {
            return arrayOfNulls(size)
        }
    }
}
