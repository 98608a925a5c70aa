/*
 * Holds one element of a gravity wallpaper as an image URL, a density and a shape code. It is
 * parcelled, copied and compared field by field, and toElement turns it into the physics library's
 * Element.
 */
package com.valvobex.wallpaper.data.model.diy

import android.os.Parcel
import android.os.Parcelable
import com.valvobex.jbox2d.Element

class GravityElement() : Parcelable {
    var url = ""
    var density = 0f
    var shape = 0

    constructor(parcel: Parcel) : this() {
        // Parcel order is url, density, shape, matching writeToParcel; a null string falls back to
        // "" so url stays non-null.
        url = parcel.readString() ?: ""
        density = parcel.readFloat()
        shape = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeFloat(density)
        parcel.writeInt(shape)
    }

    /**
     * Copies all three fields into a new instance, so later edits to the copy leave this one
     * untouched.
     */
    fun clone(): GravityElement {
        return GravityElement().apply {
            url = this@GravityElement.url
            density = this@GravityElement.density
            shape = this@GravityElement.shape
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GravityElement) return false

        if (url != other.url) return false
        if (density != other.density) return false
        if (shape != other.shape) return false

        return true
    }

    /**
     * Built from the same three fields as equals, so equal elements share a hash.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + density.hashCode()
        result = 31 * result + shape
        return result
    }

    fun toElement() = Element(url, density, shape)

    override fun toString(): String {
        return "GravityElement(url=$url, density=$density, shape=$shape)"
    }

    companion object CREATOR : Parcelable.Creator<GravityElement> {
        override fun createFromParcel(parcel: Parcel): GravityElement {
            return GravityElement(parcel)
        }

        override fun newArray(size: Int): Array<GravityElement?> {
            return arrayOfNulls(size)
        }
    }
}
