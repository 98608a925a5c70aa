package layer

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size

/** A layer made from an image file; [uri] names that file and ties the layer to its model entry. */
abstract class UriLayerItem : AbstractLayer() {
    @JvmField
    var uri: Uri? = null

    /**
     * Renders the layer alone, as placed on screen, into a [size] bitmap filled with
     * [backgroundColor] (the layer's transform is scaled from the view's area to [size]).
     */
    abstract fun renderBitmap(size: Size, backgroundColor: Int): Bitmap
}
