package layer

/** Base of the drawable layers: the active flag (handles drawn) and the layer's geometry. */
abstract class AbstractLayer : BaseLayer {
    /** True for the one layer the user is editing; only it draws its border and handles. */
    var active: Boolean = false

    val geometry = LayerGeometry()
}
