/*
 * Rebuilds the app's parcelable model objects from a Parcel, picking the type by a kind number
 * fixed at construction, and makes typed arrays for them. createFromParcel and newArray switch on
 * the same kind codes. Nested values are read inline (Power, Mask) or through the nested type's
 * CREATOR (elements, layers), so each read must match the write order. Either call throws for an
 * unknown kind.
 */
package androidx.databinding

import android.os.Parcel
import android.os.Parcelable
import com.kk.parallax3d.model.Layer
import com.kk.parallax3d.model.Mask
import com.kk.parallax3d.model.Parallax
import com.kk.parallax3d.model.ParallaxElement
import com.kk.parallax3d.model.ParallaxImage
import com.kk.parallax3d.model.Power
import com.lorvotec.shortcut.compose.ui.model.GuideWidget

/**
 * The app's Parcelable creators, one per [kind] (not part of databinding): 2 GuideWidget,
 * 3 Layer, 4 Mask, 5 Parallax, 6 ParallaxElement, 7 ParallaxImage, 8 Power. Each reads the fields
 * in the order the class's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class n_2<T>(private val kind: Int) : Parcelable.Creator<T> {

    /**
     * The cast to T is unchecked, so a kind that does not match the T the creator is used as fails
     * only where the caller uses the result.
     */
    override fun createFromParcel(source: Parcel): T = when (kind) {
        2 -> GuideWidget(source.readInt(), source.readInt(), source.readString())
        // The !! calls make a null string throw NullPointerException instead of building a Layer.
        3 -> Layer(
            source.readInt(),
            source.readString()!!,
            Power(source.readFloat(), source.readFloat()),
            // A 1 flag means a Mask follows; 0 means the layer has none.
            if (source.readInt() == 1) Mask(source.readString()!!, Power(source.readFloat(), source.readFloat())) else null,
        )
        4 -> Mask(source.readString()!!, Power(source.readFloat(), source.readFloat()))
        // A count int comes first, then that many elements, so a count of 2 reads two
        // string-float-float groups; 0 gives an empty list.
        5 -> Parallax(source.readString()!!, List(source.readInt()) { ParallaxElement.CREATOR.createFromParcel(source) })
        6 -> ParallaxElement(source.readString()!!, source.readFloat(), source.readFloat())
        7 -> ParallaxImage(source.readString()!!, List(source.readInt()) { Layer.CREATOR.createFromParcel(source) })
        8 -> Power(source.readFloat(), source.readFloat())
        else -> throw IllegalArgumentException("No Parcelable creator of kind $kind")
    } as T

    /**
     * Each array is created with the concrete class of its kind, so its runtime type matches T,
     * and every entry starts null.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        2 -> arrayOfNulls<GuideWidget>(size)
        3 -> arrayOfNulls<Layer>(size)
        4 -> arrayOfNulls<Mask>(size)
        5 -> arrayOfNulls<Parallax>(size)
        6 -> arrayOfNulls<ParallaxElement>(size)
        7 -> arrayOfNulls<ParallaxImage>(size)
        8 -> arrayOfNulls<Power>(size)
        else -> throw IllegalArgumentException("No Parcelable creator of kind $kind")
    } as Array<T?>
}
