package layer

import android.graphics.RectF

/** The area a layer lives in: the content rect of its make view, kept in step by onSizeChanged. */
class LayerGeometry {
    val rect = RectF()
}
