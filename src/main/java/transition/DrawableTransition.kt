package transition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Glide transition options for drawables: a cross-fade, or none at all. */
object DrawableTransition {
    /** Options that show the loaded drawable at once, with no animation. */
    @JvmStatic
    fun withNoTransition(): DrawableTransitionOptions = DrawableTransitionOptions().dontTransition()

    /** Options that cross-fade from the placeholder to the loaded drawable (Glide's default duration). */
    @JvmStatic
    fun withCrossFade(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
