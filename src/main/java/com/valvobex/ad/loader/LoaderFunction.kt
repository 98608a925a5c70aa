/*
 * Packs several small lambda bodies into one Function1, with the body picked by the case index
 * given at construction. Each case casts its argument to the type it expects, so a mismatched
 * argument throws ClassCastException.
 */
package com.valvobex.ad.loader

import androidx.constraintlayout.compose.ConstraintSetScope
import com.valvobex.wallpaper.data.model.Result
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class LoaderFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Any index outside 0 to 9 returns the argument unchanged.
        return when (caseIndex) {
            // True when isFresh returns false.
            0 -> { val it = p1 as AdModel; !it.isFresh() }
            1 -> { val it = p1 as AdModel; !it.isFresh() }
            2 -> {
                // The top app bar's constraint set: the title fills the bar, the navigation icon is
                // centred vertically at its start, and the actions are centred vertically at its end.
                val scope = p1 as ConstraintSetScope
                val titleRef = scope.createRefFor("title")
                val navigationIconRef = scope.createRefFor("navigationIcon")
                val actionsRef = scope.createRefFor("actions")
                scope.constrain(titleRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                scope.constrain(navigationIconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                scope.constrain(actionsRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                Unit
            }
            3 -> { val it = p1 as Int; it.toString() }
            // On Success, the data is cast to a nullable list, so null data is returned as null;
            // any other Result gives an empty list.
            4 -> { val it = p1 as Result<*>; it.let { r -> if(r is Result.Success) r.data as List<*>? else emptyList<Any>() } }
            5 -> { val it = p1 as Int; it.toString() }
            6 -> { val it = p1 as Int; it > 0 }
            7 -> { val it = p1 as Object?; it == null }
            // Gives null for a null element or one that is not a ThreadContextElement, so callers
            // can filter on the result.
            8 -> { val it = p1 as CoroutineContext.Element?; it as? ThreadContextElement<*> }
            9 -> { val it = p1 as CoroutineContext.Element?; it as? CopyableThreadContextElement<*> }
            else -> p1
        }
    }
}
