/*
 * Converts text sizes between sp and dp by interpolating over two paired tables, where
 * fromSpValues[i] corresponds to toDpValues[i]. toDp and toSp pass the same tables to LookupTable
 * in opposite order. Equality, hashing and toString go by array contents rather than identity.
 */
package app.fontscale

import interpolation.LookupTable
import java.util.Arrays

class FontScaleConverter(@JvmField val fromSpValues: FloatArray, @JvmField val toDpValues: FloatArray) :
    TextScaleConverter {

    init {
        // Arrays of sizes 3 and 4 fail here, and so do two empty arrays.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun toDp(sp: Float): Float {
        return LookupTable.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun toSp(dp: Float): Float {
        return LookupTable.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (other !is FontScaleConverter) {
            return false
        }
        return Arrays.equals(fromSpValues, other.fromSpValues) && Arrays.equals(toDpValues, other.toDpValues)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(fromSpValues) * 31 + Arrays.hashCode(toDpValues)
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=" + Arrays.toString(fromSpValues) +
            ", toDpValues=" + Arrays.toString(toDpValues) + "}"
    }
}
