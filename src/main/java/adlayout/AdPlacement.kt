package adlayout

/**
 * Layout a native ad is drawn into: the layout resource and the id of the view group that takes
 * the ad's media content (-1 when the layout has none). Implemented by AdLayoutVariant.
 */
interface AdPlacement {
    val layoutId: Int
    val extraViewId: Int
}
