package math

/**
 * A quaternion stored as (x, y, z, w) in [values], starting as the identity rotation (w = 1).
 * [scratch] is a second 4-float buffer for products that overwrite [values] in place.
 * [kind] is the type tag callers pass when building one; it does not affect the state.
 */
class Quaternion(@JvmField val kind: Int) {
    @JvmField
    val values: FloatArray = floatArrayOf(0f, 0f, 0f, 1f)

    @JvmField
    val scratch: FloatArray = FloatArray(4)

    /** Back to the identity rotation (0, 0, 0, 1); [scratch] is only a work buffer and is cleared too. */
    fun reset() {
        values[0] = 0f
        values[1] = 0f
        values[2] = 0f
        values[3] = 1f
        scratch.fill(0f)
    }
}
