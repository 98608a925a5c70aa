/*
 * Describes one parallax layer as a position index, an image URL and a ParallaxPower. It is
 * parcelled with the power nested inside, deep-copied by clone, and converted to the parallax
 * library's Layer by toLayer.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcel
import android.os.Parcelable
import com.kk.parallax3d.model.Layer

class ParallaxLayer() : Parcelable {
    var index = 0
    var url = ""
    var power: ParallaxPower = emptyParallaxPower()

    constructor(parcel: Parcel) : this() {
        index = parcel.readInt()
        url = parcel.readString() ?: ""
        // The power comes back through its own CREATOR using ParallaxPower's class loader. A null
        // read is replaced by emptyParallaxPower(), so power is never null.
        power = parcel.readParcelable<ParallaxPower>(ParallaxPower::class.java.classLoader)
            ?: emptyParallaxPower()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(url)
        parcel.writeParcelable(power, flags)
    }

    fun clone(): ParallaxLayer {
        return ParallaxLayer().apply {
            index = this@ParallaxLayer.index
            url = this@ParallaxLayer.url
            // Clones the power as well, so changing the copy's power values does not change this
            // layer.
            power = this@ParallaxLayer.power.clone()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParallaxLayer) return false

        if (index != other.index) return false
        if (url != other.url) return false
        // Compares power by value through ParallaxPower.equals, not by reference.
        if (power != other.power) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + url.hashCode()
        result = 31 * result + power.hashCode()
        return result
    }

    fun toLayer(): Layer {
        // Passes index, url and the converted power, with null as the fourth argument.
        return Layer(index, url, power.toPower(), null)
    }

    override fun toString(): String {
        return "ParallaxLayer(index=$index, url=$url, power=$power)"
    }

    companion object CREATOR : Parcelable.Creator<ParallaxLayer> {
        override fun createFromParcel(parcel: Parcel): ParallaxLayer {
            return ParallaxLayer(parcel)
        }

        override fun newArray(size: Int): Array<ParallaxLayer?> {
            return arrayOfNulls(size)
        }
    }
}
