package com.valvobex.ad.loader

import androidx.constraintlayout.core.parser.CLParsingException
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.Y_2
import kotlinx.coroutines.x_2
import kotlin.coroutines.CoroutineContext

/**
 * Each caseIndex expects its own argument type and casts p1 to it, so a wrong type throws
 * ClassCastException; any unlisted index returns p1 unchanged.
 */
class LoaderFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // True when the ad is no longer fresh; case 1 gives the same result.
            0 -> { val it = p1 as AdModel; !it.isFresh() }
            1 -> { val it = p1 as AdModel; !it.isFresh() }
            2 -> {
                val scope = p1 as androidx.constraintlayout.compose.n_2
                val titleRef = androidx.constraintlayout.compose.d_2("title")
                val navigationIconRef = androidx.constraintlayout.compose.d_2("navigationIcon")
                val actionsRef = androidx.constraintlayout.compose.d_2("actions")
                val container = scope.a

                // title: get or create its constraint object, then link it to the parent on all four sides
                val titleId = titleRef.a
                val titleKey = titleId.toString()
                // An entry is created when the key is missing or holds something other than g_2,
                // so a repeated call reuses the same entry.
                if ((container.v(titleKey) as? androidx.constraintlayout.core.parser.g_2) == null) {
                    container.B(titleKey, androidx.constraintlayout.core.parser.g_2(CharArray(0)))
                }
                val titleElement = container.p(titleKey)
                // This should not happen after the step above; if it does, the error reports the
                // key and what was found there.
                if (titleElement !is androidx.constraintlayout.core.parser.g_2) {
                    throw CLParsingException(
                        "no object found for key <$titleKey>, found [${titleElement.j()}] : $titleElement",
                        container
                    )
                }
                val titleScope = androidx.constraintlayout.compose.c_2(titleId, titleElement)
                val titleParent = titleScope.a
                // The title is linked on all four fields (b, d, c, e); the navigation icon below
                // gets only c and e, and the actions get c, e and d.
                androidx.constraintlayout.compose.e.b(titleScope.b, titleParent.b)
                androidx.constraintlayout.compose.e.b(titleScope.d, titleParent.d)
                androidx.constraintlayout.compose.e.a(titleScope.c, titleParent.c)
                androidx.constraintlayout.compose.e.a(titleScope.e, titleParent.e)

                // navigation icon: linked to the parent horizontally
                val navigationIconId = navigationIconRef.a
                val navigationIconKey = navigationIconId.toString()
                if ((container.v(navigationIconKey) as? androidx.constraintlayout.core.parser.g_2) == null) {
                    container.B(navigationIconKey, androidx.constraintlayout.core.parser.g_2(CharArray(0)))
                }
                val navigationIconElement = container.p(navigationIconKey)
                if (navigationIconElement !is androidx.constraintlayout.core.parser.g_2) {
                    throw CLParsingException(
                        "no object found for key <$navigationIconKey>, found [${navigationIconElement.j()}] : $navigationIconElement",
                        container
                    )
                }
                val navigationIconScope = androidx.constraintlayout.compose.c_2(navigationIconId, navigationIconElement)
                val navigationIconParent = navigationIconScope.a
                androidx.constraintlayout.compose.e.a(navigationIconScope.c, navigationIconParent.c)
                androidx.constraintlayout.compose.e.a(navigationIconScope.e, navigationIconParent.e)

                // actions: linked to the parent horizontally and at the bottom
                val actionsId = actionsRef.a
                val actionsKey = actionsId.toString()
                if ((container.v(actionsKey) as? androidx.constraintlayout.core.parser.g_2) == null) {
                    container.B(actionsKey, androidx.constraintlayout.core.parser.g_2(CharArray(0)))
                }
                val actionsElement = container.p(actionsKey)
                if (actionsElement !is androidx.constraintlayout.core.parser.g_2) {
                    throw CLParsingException(
                        "no object found for key <$actionsKey>, found [${actionsElement.j()}] : $actionsElement",
                        container
                    )
                }
                val actionsScope = androidx.constraintlayout.compose.c_2(actionsId, actionsElement)
                val actionsParent = actionsScope.a
                androidx.constraintlayout.compose.e.a(actionsScope.c, actionsParent.c)
                androidx.constraintlayout.compose.e.a(actionsScope.e, actionsParent.e)
                androidx.constraintlayout.compose.e.b(actionsScope.d, actionsParent.d)
                Unit
            }
            3 -> { val it = p1 as Int; it.toString() }
            // Any non-Success result gives an empty list; a Success whose data is null stays null.
            4 -> { val it = p1 as Result<*>; it.let { r -> if(r is Result.Success) r.data as List<*>? else emptyList<Any>() } }
            5 -> { val it = p1 as Int; it.toString() }
            // Zero and negative numbers give false.
            6 -> { val it = p1 as Int; it > 0 }
            7 -> { val it = p1 as Object?; it == null }
            // A null element, or one of another type, gives null.
            8 -> { val it = p1 as CoroutineContext.Element?; it as? x_2 }
            9 -> { val it = p1 as CoroutineContext.Element?; it as? Y_2 }
            else -> p1
        }
    }
}
